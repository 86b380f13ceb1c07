/*
 * Stand-in for the ControlF web service, which can't be reached here. It runs in process and keeps
 * the executions that were started, so that an end is accepted only for a started execution.
 */
package com.selsafen.services.eai;

import bo.services.gvt.com.ControlFProcAPIOut;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ControlFAPIWS {
	private static final Map<String, Calendar> running = new HashMap<String, Calendar>();

	public ControlFProcAPIOut startApp(String execId, Calendar startDate, String machine, String path, String osuser) throws RemoteException {
		synchronized (running) {
			if (execId == null || startDate == null) {
				return new ControlFProcAPIOut(0, "startApp: execId and startDate are required");
			}
			if (running.containsKey(execId)) {
				return new ControlFProcAPIOut(0, "startApp: execution " + execId + " was already started");
			}
			running.put(execId, startDate);
			return new ControlFProcAPIOut(1, null);
		}
	}

	public ControlFProcAPIOut endApp(String execId, Calendar endDate) throws RemoteException {
		synchronized (running) {
			if (execId == null || endDate == null) {
				return new ControlFProcAPIOut(0, "endApp: execId and endDate are required");
			}
			if (running.remove(execId) == null) {
				return new ControlFProcAPIOut(0, "endApp: execution " + execId + " was never started");
			}
			return new ControlFProcAPIOut(1, null);
		}
	}
}
