/*
 * Checks that Logger writes to the log4j category named in init, an error followed by its stack
 * trace, and that EmailGVTLayout formats exactly as HTMLLayout while declaring a US-ASCII content
 * type.
 */
package com.selsafen.util.log4j;

import static org.junit.Assert.*;

import java.io.StringWriter;

import org.apache.log4j.Category;
import org.apache.log4j.HTMLLayout;
import org.apache.log4j.Level;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggerTest {

	@Test
	public void logsToTheCategoryGivenToInit() {
		StringWriter out = new StringWriter();
		Category category = Category.getInstance("teste.logger");
		// The appender is attached before init so every line Logger writes to this category is
		// captured; startsWith lets the stack frames after the exception line vary.
		category.addAppender(new WriterAppender(new SimpleLayout(), out));
		category.setLevel(Level.DEBUG);

		Logger.init("teste.logger");
		Logger.info("um");
		Logger.debug("dois");
		Logger.error("tres", new IllegalStateException("falha"));
		assertTrue(out.toString().replace(System.lineSeparator(), "\n")
				.startsWith("INFO - um\nDEBUG - dois\nERROR - tres\njava.lang.IllegalStateException: falha\n"));
	}

	@Test
	public void emailLayoutFormatsAsHtmlInUsAscii() {
		LoggingEvent event = new LoggingEvent(getClass().getName(), Category.getInstance("email"), Level.WARN, "atencao <b>", null);
		EmailGVTLayout layout = new EmailGVTLayout();
		assertEquals("text/html; charset=us-ascii;", layout.getContentType());
		assertEquals(new HTMLLayout().format(event), layout.format(event));
		// The message text is HTML-escaped inside its table cell.
		assertTrue(layout.format(event).contains("<td title=\"Message\">atencao &lt;b&gt;</td>"));
	}
}
