/*
 * Checks SimultaneousRingPersonal's XML conversion and its clone. toXml writes a document in the
 * Xsi namespace, and read() fills a new object from the parsed root element. The helper read
 * parses text exactly as a response would be parsed, so each write can be checked by reading it
 * back. clone must copy the location list and its elements rather than share them.
 */
package com.lanvino.common.util.broadworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvino.common.util.broadworks.object.SimRingLocation;
import com.lanvino.common.util.broadworks.object.SimultaneousRingPersonal;

import org.junit.Test;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** The XML conversion the Xsi requests rest on. */
public class BroadWorksObjectTest {

	private static SimultaneousRingPersonal read(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// toXml puts its elements in the Xsi default namespace, and a namespace-aware parser keeps
		// that namespace on the elements read() receives.
		factory.setNamespaceAware(true);
		SimultaneousRingPersonal object = new SimultaneousRingPersonal();
		object.read(factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
		return object;
	}

	@Test
	public void writtenDocumentReadsBackWithItsList() throws Exception {
		SimultaneousRingPersonal ring = new SimultaneousRingPersonal();
		ring.setActive(true);
		// The address contains &, < and >, which must survive escaping in toXml and unescaping in
		// read.
		ring.getSimRingLocations().add(new SimRingLocation("A&B <1>", true));

		String xml = ring.toXml();
		assertTrue(xml.contains("xmlns=\"http://schema.broadsoft.com/xsi\""));
		// A value never set is left out of the XML and reads back as null.
		assertFalse("unset values are left out", xml.contains("incomingCalls"));

		SimultaneousRingPersonal back = read(xml);
		assertTrue(back.isActive());
		assertNull(back.getIncomingCalls());
		assertEquals("A&B <1>", back.getSimRingLocations().get(0).getAddress());
		assertTrue(back.getSimRingLocations().get(0).isAnswerConfirmationRequired());
	}

	@Test
	public void cloneIsDeep() {
		SimultaneousRingPersonal ring = new SimultaneousRingPersonal();
		ring.getSimRingLocations().add(new SimRingLocation("100", false));

		// clone returns SimultaneousRingPersonal directly, so no cast is needed.
		SimultaneousRingPersonal copy = ring.clone();
		copy.getSimRingLocations().get(0).setAddress("200");
		copy.getSimRingLocations().add(new SimRingLocation("300", false));
		copy.setActive(true);

		// Changing the copy's element, its list and its flag leaves the original untouched.
		assertEquals("100", ring.getSimRingLocations().get(0).getAddress());
		assertEquals(1, ring.getSimRingLocations().size());
		assertFalse(ring.isActive());
	}
}
