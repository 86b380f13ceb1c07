/*
 * Static wrapper sending info, debug and error messages to one log4j category chosen by init.
 */
package com.selsafen.util.log4j;

import org.apache.log4j.Category;

public class Logger {
	/**
	 * Null until init runs, so init must come before any logging call.
	 */
	private static Category log;
	
	public static void init(String logInstance) {
		log = Category.getInstance(logInstance);
	}
	
	public static void info(String strMsg) {
		log.info(strMsg);
	}
	
	public static void debug(String strMsg) {
		log.debug(strMsg);
	}
	
	public static void error(String strMsg, Throwable ex) {
		log.error(strMsg, ex);
	}
}
