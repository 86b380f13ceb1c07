/*
 * Base class for applications whose runs are reported to the control service. Constructing an
 * instance gathers a random execution ID, the start time, host name, code location and OS user,
 * and sends them through ControlFAPIWSFacade.startApp. Subclasses put their work in start, and
 * stop records the end time and sends endApp under the same execution ID.
 */
package com.selsafen.util.main;

import java.io.File;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

public abstract class DQApp {
	private UUID executionId = null;
	private Calendar startTime = null;
	private Calendar endTime = null;
	private String machine = null;
	private String applicationPath = null;
	private String userName = null;

	public DQApp() {
		executionId = UUID.randomUUID();
		startTime = new GregorianCalendar();
		startTime.setTime(new Date());
		machine = getComputerName();
		// getClass here yields the runtime subclass, so the path is the location that subclass was
		// loaded from.
		applicationPath = getCurrentJarFileName(getClass());
		userName = System.getProperty("user.name");
		ControlFAPIWSFacade.startApp(executionId.toString(), startTime, machine, applicationPath, userName);
	}

	public abstract void start(String[] args);

	public void stop() {
		endTime = new GregorianCalendar();
		endTime.setTime(new Date());
		ControlFAPIWSFacade.endApp(executionId.toString(), endTime);
	}

	/**
	 * Returns null when the local host name cannot be resolved.
	 */
	private String getComputerName() {
		String computername = null;
		try {
			computername = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {

		}
		return computername;
	}

	/**
	 * Turns the class's code source location into an absolute file path, or returns null if the
	 * location is not a valid URI.
	 */
	private static String getCurrentJarFileName(@SuppressWarnings("rawtypes") Class clazz) {
		String jarFileName = null;
		try {
			File jarFile = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
			jarFileName = jarFile.getAbsolutePath();
		} catch (URISyntaxException e) {
		}
		return jarFileName;
	}

	public UUID getExecutionId() {
		return executionId;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public String getApplicationPath() {
		return applicationPath;
	}

	public String getMachine() {
		return machine;
	}

	public String getUserName() {
		return userName;
	}
}
