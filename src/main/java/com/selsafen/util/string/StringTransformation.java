/*
 * Converts strings to numbers or to the text before a separator. The split helpers take the
 * trimmed text before the first separator. toNumber parses a grouped decimal after turning dots
 * into commas, and toBigDecimal builds on toNumber. Failures are logged at debug and come back as
 * 0, null or zero.
 */
package com.selsafen.util.string;

import com.selsafen.util.log4j.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

public class StringTransformation {
	
	public static long splitFirstValueToLong(String value, String split) {

		// Stays 0 for null, blank or unparseable input, so callers can't tell a failure from a
		// real 0.
		long retorno = 0;
		String firstValue = null;

		if (value != null && value.trim().length() > 0) {
			try {
				// The whole value is tried first, untrimmed: "42" gives 42, while "42 - X" with
				// split "-" fails here and yields 42 from the trimmed prefix.
				retorno = Long.parseLong(value);
			} catch (NumberFormatException e1) {
				if (value.indexOf(split) != -1) {
					firstValue = value.substring(0, value.indexOf(split)).trim();
					try {
						retorno = Long.parseLong(firstValue);
					} catch (NumberFormatException e2) {
						Logger.debug("N\u00e3o foi poss\u00edvel fazer split no valor: "
								+ firstValue);
					}
				} else {
					Logger.debug("Split (" + split + ") n\u00e3o encontrado na string "
							+ value);
				}
			}
		}

		return retorno;

	}

	public static String splitFirstValue(String value, String split) {

		// Null for null or blank input; without the separator the value comes back untrimmed.
		String firstValue = null;

		if (value != null && value.trim().length() > 0) {
			if (value.indexOf(split) != -1) {
				firstValue = value.substring(0, value.indexOf(split)).trim();
			} else {
				firstValue = value;
			}
		}

		return firstValue;
	}

	public static Number toNumber(String value) {

		DecimalFormat numberFormat = new DecimalFormat("#,##0.00;(#,##0.00)");
        // Define the decimal mark to be always showed
        numberFormat.setDecimalSeparatorAlwaysShown(true);
        Number numberValue = null;
        if (value != null) {
			// Every dot becomes a comma, so "1.5" turns into "1,5"; a string whose only dot is at
			// index 0, as in ".5", is left alone.
			if(value.lastIndexOf(".") > 0)
				value = value.replace('.',',');
        	try {
        		numberValue = numberFormat.parse(value);
        	} catch (ParseException e) {
				Logger.debug("Nao foi possivel converter " + value + " para Number!");
			}
        }
        return numberValue;
	}

	public static BigDecimal toBigDecimal(String value) {

        Number numberValue = toNumber(value);
        // Null or unparseable input gives zero, never null.
        BigDecimal bigDecimal = new BigDecimal(0);
        if(numberValue != null)
            bigDecimal = new BigDecimal(numberValue.doubleValue());
        return bigDecimal;
	}

}
