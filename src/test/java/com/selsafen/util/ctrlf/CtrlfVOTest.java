/*
 * Checks that CtrlfVO writes itself as XML and that parseXML reads that text back into an equal
 * object, while refusing text it cannot or may not read.
 */
package com.selsafen.util.ctrlf;

import static org.junit.Assert.*;

import org.junit.Test;

public class CtrlfVOTest
{
  @Test
  public void writesAndParsesBack()
  {
    CtrlfVO vo = new CtrlfVO();
    vo.setSistema("FATURA");
    vo.setSubSistema("CARGA");
    vo.addCenario("arquivo", "f.txt");
    vo.addCenario("registros", "120", "joao");
    String xml = vo.toString();
    assertTrue(xml.startsWith("<?xml version='1.0'?>\n<CtrlF>"));
    // The expected text fixes the prolog with single quotes, a newline before the root, and a
    // six-space indent for a scenario's child elements.
    assertTrue(xml.contains("<Cenario>\n      <descricao>registros</descricao>\n      <valor>120</valor>\n      <responsavel>joao</responsavel>"));

    CtrlfVO lido = CtrlfVO.parseXML(xml);
    assertEquals("FATURA", lido.getSistema());
    assertEquals("CARGA", lido.getSubSistema());
    assertEquals(2, lido.getCenarios().size());
    // Comparing the rewritten text with the original covers every field, including the scenario
    // that has no responsible party.
    assertEquals(xml, lido.toString());
  }

  @Test
  public void refusesMalformedXmlAndTypesOutsideTheAllowedOnes()
  {
    assertNull(CtrlfVO.parseXML("<CtrlF><sistema>X</CtrlF>"));
    // Well-formed XML that names a type outside those the parser allows also gives null, not an
    // object of that type.
    assertNull(CtrlfVO.parseXML("<CtrlF><cenarios><java.io.File>/etc</java.io.File></cenarios></CtrlF>"));
  }
}
