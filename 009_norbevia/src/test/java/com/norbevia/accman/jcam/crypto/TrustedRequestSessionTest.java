/*
 * Marks the SOAP request read from bibus.xml with the CSK and tests the result. The marked request
 * must verify and give back its service ID. A change to the body or the service ID, or a request
 * that was never marked, must not verify. Requests that can't be marked are refused with a
 * specific error code. The session and the request text are made once and shared by all tests.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbevia.accman.jcam.crypto.test.TrustedRequestMultipleFormatTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trusted SOAP requests: a request marked under the CSK verifies and gives back its service id;
 * any change to it makes it untrusted; requests that can't be marked are refused.
 */
public class TrustedRequestSessionTest
{
	/**
	 * The opening envelope tag with the SOAP namespace, used to build requests with a missing or
	 * empty header.
	 */
	private static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">";

	private static TrustedRequestSession session;
	private static String soap;

	@BeforeClass
	public static void setUp() throws Exception
	{
		session = Install.configured().createTrustedSession();
		// bibus.xml is read from the working directory as UTF-8.
		soap = new String(Files.readAllBytes(new File("bibus.xml").toPath()), "UTF-8");
	}

	@Test
	public void markedRequestIsTrustedAndGivesItsServiceID() throws Exception
	{
		byte[] trusted = session.setMessageTrust("JCAM_TEST", soap.getBytes("UTF-8"));
		assertTrue(session.isTrusted(trusted));
		assertEquals("JCAM_TEST", session.getServiceID(trusted));
	}

	@Test
	public void changedRequestIsNotTrusted() throws Exception
	{
		String trusted = new String(session.setMessageTrust("JCAM_TEST", soap.getBytes("UTF-8")), "UTF-8");
		// Changes one character in a path inside the body.
		assertFalse("changed body", session.isTrusted(trusted.replace("/directory", "/dirextory").getBytes("UTF-8")));
		assertFalse("changed service id", session.isTrusted(trusted.replace(">JCAM_TEST<", ">CM<").getBytes("UTF-8")));
		assertFalse("never marked", session.isTrusted(soap.getBytes("UTF-8")));
	}

	@Test
	public void unmarkableRequestsAreRefused() throws Exception
	{
		byte[] trusted = session.setMessageTrust("JCAM_TEST", soap.getBytes("UTF-8"));
		// A request that is already marked can't be marked again.
		assertRefused("CAM-CRP-1095", trusted);
		// An envelope with no header is refused with 1154; an empty header and body is refused
		// with 1155.
		assertRefused("CAM-CRP-1154", (ENVELOPE + "<SOAP-ENV:Body/></SOAP-ENV:Envelope>").getBytes("UTF-8"));
		assertRefused("CAM-CRP-1155", (ENVELOPE + "<SOAP-ENV:Header/><SOAP-ENV:Body/></SOAP-ENV:Envelope>").getBytes("UTF-8"));
	}

	@Test
	public void selfTestTrustsBothShippedFormats()
	{
		// The self-test must return 1 for the two request files under ../bin.
		assertEquals(1, new TrustedRequestMultipleFormatTest().testTrustedRequestMultipleFormats("../bin/bibus.xml", "../bin/bibus_alt.xml"));
	}

	private static void assertRefused(String error, byte[] request)
	{
		try
		{
			session.setMessageTrust("JCAM_TEST", request);
			fail("marked although " + error);
		}
		catch (CAMCryptoException expected)
		{
			// The refusal must name the expected error code in its message.
			assertTrue(expected.getMessage(), expected.getMessage().contains(error));
		}
	}
}
