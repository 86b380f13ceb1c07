/*
 * Reports an execution's start and end to a SOAP control service, creating a fresh service locator
 * and port on each call. A returned status other than 1 prints the service's error message to
 * standard error. Service lookup and remote failures print a stack trace and are swallowed, so
 * callers carry on either way.
 */
package com.selsafen.util.main;

import bo.services.gvt.com.ControlFProcAPIOut;

import com.selsafen.services.eai.ControlFAPIWS;
import com.selsafen.services.eai.ControlFAPIWSServiceLocator;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.rpc.ServiceException;

public class ControlFAPIWSFacade {

	public static void startApp(String execId, Calendar startDate, String machine, String path, String osuser) {
		ControlFAPIWSServiceLocator soap = new ControlFAPIWSServiceLocator();
		try {
			ControlFAPIWS ws = soap.getControlFAPIWSSoapPort();
			ControlFProcAPIOut out = ws.startApp(execId, startDate, machine, path, osuser);
			if (out.getStatus() != 1) {
				System.err.println(out.getErrMsg());
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void endApp(String execId, Calendar endDate) {
		ControlFAPIWSServiceLocator soap = new ControlFAPIWSServiceLocator();
		try {
			ControlFAPIWS ws = soap.getControlFAPIWSSoapPort();
			ControlFProcAPIOut out = ws.endApp(execId, endDate);
			if (out.getStatus() != 1) {
				System.err.println(out.getErrMsg());
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
