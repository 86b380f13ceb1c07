/*
 * Pairs a phone-number instance with an optional configuration item and renders both as XML text.
 */
package com.selsafen.util.nec;

import com.thoughtworks.xstream.XStream;

public class ServiceConfiguration {

	private NecInstanciaVO ConfigTelNumber = null;

	private NecElementoVO ConfigItems = null;

	public ServiceConfiguration (String instancia, String tecnologia, String categoria){
		this.ConfigTelNumber = new NecInstanciaVO(instancia, tecnologia, categoria);
	}
	
	/**
	 * Builds a new XStream on each call, and the aliases give each class a short element name. The
	 * result is prefixed with xml= and an XML declaration. Fields left null, such as ConfigItems
	 * before setConfigItems, are omitted from the output.
	 */
	@Override
	public String toString() {
		XStream xstream = new XStream();
        xstream.alias("ServiceConfiguration", ServiceConfiguration.class);
        xstream.alias("ConfigTelNumber", NecInstanciaVO.class);
        xstream.alias("ConfigItems", NecElementoVO.class);
        xstream.alias("ConfigValues", NecParamVO.class);
		return "xml=<?xml version='1.0'?>\n" + xstream.toXML(this); 
	}

	public NecInstanciaVO getConfigTelNumber() {
		return ConfigTelNumber;
	}

	public void setConfigTelNumber(NecInstanciaVO configTelNumber) {
		ConfigTelNumber = configTelNumber;
	}

	public NecElementoVO getConfigItems() {
		return ConfigItems;
	}

	public void setConfigItems(NecElementoVO configItems) {
		ConfigItems = configItems;
	}

}
