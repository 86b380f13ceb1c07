/*
 * Checks splitFirstValue and splitFirstValueToLong, which keep the text before the first split
 * mark, and toNumber and toBigDecimal, which read pt-BR numbers; every bad or missing input must
 * give a default, not an exception.
 */
package com.selsafen.util.string;

import static org.junit.Assert.*;

import com.selsafen.util.log4j.Logger;

import java.math.BigDecimal;

import org.junit.Test;

public class StringTransformationTest {

	@Test
	public void takesThePartBeforeTheSplitMark() {
		Logger.init("teste");
		assertEquals(12, StringTransformation.splitFirstValueToLong("12", "-"));
		// "12 - Doze" splits to "12 ", which reads as 12, so the part is trimmed; without a mark
		// the whole string is used.
		assertEquals(12, StringTransformation.splitFirstValueToLong("12 - Doze", "-"));
		assertEquals("12", StringTransformation.splitFirstValue("12 - Doze", "-"));
		assertEquals("Doze", StringTransformation.splitFirstValue("Doze", "-"));

		assertEquals(0, StringTransformation.splitFirstValueToLong("", "-"));
		assertEquals(0, StringTransformation.splitFirstValueToLong(null, "-"));
		assertEquals(0, StringTransformation.splitFirstValueToLong("Doze", "-"));
		// The part before the mark is "Doze ", which is no number, so the result is 0.
		assertEquals(0, StringTransformation.splitFirstValueToLong("Doze - 12", "-"));
		// A blank string gives null, while a string without the mark comes back whole.
		assertNull(StringTransformation.splitFirstValue(" ", "-"));
		assertNull(StringTransformation.splitFirstValue(null, "-"));
	}

	@Test
	public void readsNumbersInPtBr() {
		Logger.init("teste");
		assertEquals(1.5, StringTransformation.toNumber("1,5").doubleValue(), 0);
		assertEquals(1.5, StringTransformation.toNumber("1.5").doubleValue(), 0);
		// A whole number comes back as a Long, while the two decimals above are compared as
		// doubles.
		assertEquals(1234L, StringTransformation.toNumber("1234"));
		assertNull(StringTransformation.toNumber("abc"));
		assertNull(StringTransformation.toNumber(null));

		assertEquals(new BigDecimal("1.5"), StringTransformation.toBigDecimal("1,5"));
		// toBigDecimal turns an unreadable or null input into zero where toNumber gives null.
		assertEquals(new BigDecimal(0), StringTransformation.toBigDecimal("abc"));
		assertEquals(new BigDecimal(0), StringTransformation.toBigDecimal(null));
	}
}
