/*
 * Checks the XML ServiceConfiguration writes: the ten-digit number split 3, 3 and 4 into 413, 333
 * and 4444, a fixed order type POS, and a ConfigItems block once an item is set, where an empty
 * NecParamVO becomes an empty ConfigValues element.
 */
package com.selsafen.util.nec;

import static org.junit.Assert.*;

import org.junit.Test;

public class ServiceConfigurationTest {

	@Test
	public void writesTheConfigurationAsAnXmlDocument() {
		ServiceConfiguration config = new ServiceConfiguration("4133334444", "ADSL", "RES");
		String telefone = "xml=<?xml version='1.0'?>\n<ServiceConfiguration>\n  <ConfigTelNumber>\n"
				+ "    <telNbrNpa>413</telNbrNpa>\n    <telNbrNxx>333</telNbrNxx>\n    <telNbrLineRange>4444</telNbrLineRange>\n"
				+ "    <tecnologia>ADSL</tecnologia>\n    <categoria>RES</categoria>\n    <orderType>POS</orderType>\n  </ConfigTelNumber>\n";
		assertEquals(telefone + "</ServiceConfiguration>", config.toString());

		NecElementoVO item = new NecElementoVO("SPEC1", 2);
		item.setConfigValues(new NecParamVO());
		config.setConfigItems(item);
		assertEquals(telefone + "  <ConfigItems>\n    <specGrpIDSiebel>SPEC1</specGrpIDSiebel>\n    <activityCD>2</activityCD>\n"
				+ "    <ConfigValues/>\n  </ConfigItems>\n</ServiceConfiguration>", config.toString());
	}

	@Test(expected = StringIndexOutOfBoundsException.class)
	public void anInstanciaShorterThanTenCharactersThrows() {
		// Nine characters fail because the split reads up to the tenth character.
		new ServiceConfiguration("413333444", "ADSL", "RES");
	}
}
