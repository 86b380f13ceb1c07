/*
 * Checks that TextUtil appends each text as its own line and reads a file back as one string or as
 * an iterator of lines, and that a missing file reads as empty.
 */
package com.selsafen.util.file;

import static org.junit.Assert.*;

import com.selsafen.util.log4j.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Test;

public class TextUtilTest {

	@Test
	public void appendsAndReadsBack() throws Exception {
		Logger.init("teste");
		File file = new File(Files.createTempDirectory("texto").toFile(), "log.txt");
		TextUtil.exportTo(file.getPath(), "primeira");
		TextUtil.exportTo(file.getPath(), "segunda");

		String sep = System.lineSeparator();
		// importFrom ends every line, the last included, with the platform line separator, while
		// the iterator's lines carry none.
		assertEquals("primeira" + sep + "segunda" + sep, TextUtil.importFrom(file.getPath()));
		Iterator it = TextUtil.importToIterator(file);
		assertEquals("primeira", it.next());
		assertEquals("segunda", it.next());
		assertFalse(it.hasNext());
	}

	@Test
	public void aMissingFileGivesAnEmptyResult() {
		Logger.init("teste");
		File file = new File("nao/existe.txt");
		// A missing file gives an empty string and an empty iterator, not an exception.
		assertEquals("", TextUtil.importFrom(file));
		assertFalse(TextUtil.importToIterator(file).hasNext());
	}
}
