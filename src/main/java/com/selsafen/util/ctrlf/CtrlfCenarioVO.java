/*
 * Holds one scenario's description, value and responsible party, which have setters and no
 * getters, so they are read back only through the XML written from the fields.
 */
package com.selsafen.util.ctrlf;

/**
 * One scenario of a ControlF log. The field names are the element names written inside each
 * Cenario of the CtrlfVO XML.
 */
public class CtrlfCenarioVO
{
  private String descricao;
  private String valor;
  private String responsavel;

  public void setDescricao(String string)
  {
    descricao = string;
  }

  public void setValor(String string)
  {
    valor = string;
  }

  public void setResponsavel(String string)
  {
    responsavel = string;
  }
}
