/*
 * Holds a system name, a subsystem name and a Vector of CtrlfCenarioVO scenarios, and converts
 * itself to and from XML with XStream under the aliases CtrlF and Cenario. toString produces the
 * document that JCtrlF stores. parseXML reads one back with only CtrlfVO, CtrlfCenarioVO, Vector,
 * String, null and primitive types allowed.
 */
package com.selsafen.util.ctrlf;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Vector;

public class CtrlfVO
{
  private String sistema;
  private String subSistema;
  private Vector cenarios;

  /**
   * When the field is set, this returns that Vector itself, so callers change it in place. When it
   * is unset, it returns a new empty Vector that is not kept, which is why addCenario calls
   * setCenarios afterward.
   */
  public Vector getCenarios()
  {
    Vector vetRetorno = new Vector();
    if(cenarios != null) {
      vetRetorno = cenarios;
    }
    return vetRetorno;
  }

  public void setCenarios(Vector cenarios)
  {
    this.cenarios = cenarios;
  }

  public String getSistema()
  {
    return sistema;
  }

  public void setSistema(String string)
  {
    sistema = string;
  }

  public String getSubSistema()
  {
    return subSistema;
  }

  public void setSubSistema(String string)
  {
    subSistema = string;
  }

  /**
   * The aliases make the root element CtrlF and each scenario element Cenario, and the XML
   * declaration is added by hand.
   */
  public String toString()
  {
    XStream xstream = new XStream();
    xstream.alias("Cenario", CtrlfCenarioVO.class);
    xstream.alias("CtrlF", CtrlfVO.class);
    
    return "<?xml version='1.0'?>\n" + xstream.toXML(this);
  }

  /**
   * Uses the same aliases as toString so its output can be read back. It returns null after
   * printing the message if the XML is invalid or names a type outside the allowed list.
   */
  public static CtrlfVO parseXML(String xml)
  {
    XStream xstream = new XStream();
    // NONE clears every permission first, so only the types added next can be deserialized.
    xstream.addPermission(NoTypePermission.NONE);
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xstream.allowTypes(new Class[] { CtrlfVO.class, CtrlfCenarioVO.class, Vector.class, String.class });
    xstream.alias("Cenario", CtrlfCenarioVO.class);
    xstream.alias("CtrlF", CtrlfVO.class);

    CtrlfVO ordem = null;

    try {
      ordem = (CtrlfVO) xstream.fromXML(xml);
    }
    catch(Exception e) {
      System.out.println("Erro de parser. XML inválido!\n" + e.getMessage());
    }
    return ordem;
  }
  
  /**
   * The first call on an object with no scenarios creates and stores the Vector.
   */
  public void addCenario(String parametro, String valor)
  {
    CtrlfCenarioVO cenario = new CtrlfCenarioVO();
    cenario.setDescricao(parametro);
    cenario.setValor(valor);
    
    Vector vetCenarios = getCenarios();
    vetCenarios.add(cenario);
    setCenarios(vetCenarios);
  }
  
  public void addCenario(String parametro, String valor, String responsavel)
  {
    CtrlfCenarioVO cenario = new CtrlfCenarioVO();
    cenario.setDescricao(parametro);
    cenario.setValor(valor);
    cenario.setResponsavel(responsavel);
    
    Vector vetCenarios = getCenarios();
    vetCenarios.add(cenario);
    setCenarios(vetCenarios);
  }    
}
