/*
 * Checks that DefaultMainApplication.run creates the DQApp subclass, calls start with the
 * arguments and records an end time with nothing printed on standard error, and that ending an
 * execution never started prints the service's error.
 */
package com.selsafen.util.main;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;

public class DefaultMainApplicationTest {
	/**
	 * Saved when the test object is built and restored after each test, since the tests redirect
	 * System.err to capture it.
	 */
	private final PrintStream err = System.err;

	public static class App extends DQApp {
		/**
		 * start stores the instance here because run creates it and gives the test no reference to
		 * it.
		 */
		static App last;
		String[] args;

		public void start(String[] args) {
			this.args = args;
			last = this;
		}
	}

	private ByteArrayOutputStream captureErr() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		return out;
	}

	@After
	public void restoreErr() {
		System.setErr(err);
	}

	@Test
	public void runStartsAndStopsATrackedApplication() {
		ByteArrayOutputStream out = captureErr();
		DefaultMainApplication.run(App.class, new String[] { "a", "b" });
		assertArrayEquals(new String[] { "a", "b" }, App.last.args);
		assertNotNull(App.last.getEndTime());
		assertEquals("", out.toString());
	}

	@Test
	public void endOfAnExecutionNeverStartedPrintsTheServiceError() {
		ByteArrayOutputStream out = captureErr();
		ControlFAPIWSFacade.endApp("nunca-iniciada", new GregorianCalendar());
		assertTrue(out.toString().contains("nunca-iniciada was never started"));
	}
}
