/*
 * Stand-in for the ControlF web service client's locator: it hands out the in-process service.
 */
package com.selsafen.services.eai;

import javax.xml.rpc.ServiceException;

public class ControlFAPIWSServiceLocator {
	public ControlFAPIWS getControlFAPIWSSoapPort() throws ServiceException {
		return new ControlFAPIWS();
	}
}
