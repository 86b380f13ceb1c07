/*
 * Instantiates a DQApp subclass through its public no-argument constructor, which reports the
 * start, then runs start and stop in order. A null, unrelated or uninstantiable class exits with
 * status -1.
 */
package com.selsafen.util.main;

public class DefaultMainApplication {
	public static void run(@SuppressWarnings("rawtypes") Class dqAppClass, String[] args) {
		DQApp application = null;
		if ((dqAppClass != null) && (DQApp.class.isAssignableFrom(dqAppClass))) {
			try {
				application = (DQApp) dqAppClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				System.exit(-1);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				System.exit(-1);
			}
		}

		if (application != null) {
			application.start(args);
			application.stop();
		} else {
			System.err.println("Nenhuma classe do tipo DQApp encontrada!");
			System.exit(-1);
		}
	}
}
