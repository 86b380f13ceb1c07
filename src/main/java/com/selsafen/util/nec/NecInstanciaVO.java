/*
 * Holds a phone number split into three parts, together with technology, category and order type,
 * for XML serialization inside ServiceConfiguration.
 */
package com.selsafen.util.nec;

public class NecInstanciaVO {
	
	private String telNbrNpa;
	private String telNbrNxx;
	private String telNbrLineRange;
	private String tecnologia;
	private String categoria;
	private String orderType;
	
	/**
	 * instancia must have at least 10 characters, or substring throws, and characters past the
	 * tenth are dropped. For example, 1234567890 gives NPA 123, NXX 456 and line range 7890.
	 */
	public NecInstanciaVO(String instancia, String tecnologia, String categoria){
		this.telNbrNpa = instancia.substring(0,3);
		this.telNbrNxx = instancia.substring(3, 6);
		this.telNbrLineRange = instancia.substring(6,10);
		this.tecnologia = tecnologia;
		this.categoria = categoria;
		// Order type starts as POS for every instance and changes only through setOrderType.
		this.orderType = "POS";
	}
	
	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getTecnologia() {
		return tecnologia;
	}

	public void setTecnologia(String tecnologia) {
		this.tecnologia = tecnologia;
	}
	
	public String getTelNbrLineRange() {
		return telNbrLineRange;
	}
	public void setTelNbrLineRange(String telNbrLineRange) {
		this.telNbrLineRange = telNbrLineRange;
	}
	public String getTelNbrNpa() {
		return telNbrNpa;
	}
	public void setTelNbrNpa(String telNbrNpa) {
		this.telNbrNpa = telNbrNpa;
	}
	public String getTelNbrNxx() {
		return telNbrNxx;
	}
	public void setTelNbrNxx(String telNbrNxx) {
		this.telNbrNxx = telNbrNxx;
	}
	
	

}
