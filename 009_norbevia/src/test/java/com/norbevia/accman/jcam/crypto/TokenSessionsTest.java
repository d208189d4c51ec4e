/*
 * Tests each token-making session of one configured factory: the token is made with one call and
 * checked against the matching input, then against other input or an altered token. An altered
 * token either verifies as false or is refused with CAMCryptoException, and the tests pin which of
 * the two happens for each byte changed. flip and refused come from CskSessionsTest. Tokens are
 * base64, so they are decoded, altered at the first or last byte, or cut, and then encoded again.
 */
package com.norbevia.accman.jcam.crypto;

import static com.norbevia.accman.jcam.crypto.CskSessionsTest.flip;
import static com.norbevia.accman.jcam.crypto.CskSessionsTest.refused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.xml.GenericTrustedSession;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that make and check tokens: secure state, report specification protection, password
 * HMAC, DS service access and the XML trust token.
 */
public class TokenSessionsTest
{
	/**
	 * Configured once for the class and shared by every test.
	 */
	static CAMFactory factory;

	@BeforeClass
	public static void start() throws Exception
	{
		factory = Install.configured();
	}

	@Test
	public void secureStateTokenFitsItsPassportOnly() throws Exception
	{
		byte[] passport = "passport-1".getBytes();
		SecureStateSession maker = factory.createSecureStateSession(passport);
		maker.setRequestValidated(true);
		maker.setRequestExternal(false);
		byte[] token = maker.getSecureStateToken();

		SecureStateSession checker = factory.createSecureStateSession(passport, token);
		assertTrue(checker.verifySecureStateToken());
		assertTrue(checker.getRequestValidated());
		assertFalse(checker.getRequestExternal());

		// The same token under another passport verifies as false; it is not refused.
		assertFalse(factory.createSecureStateSession("passport-2".getBytes(), token).verifySecureStateToken());
		byte[] raw = CryptoWrapper.decodeBase64(token);
		byte[] tampered = CryptoWrapper.encodeBase64(flip(raw, raw.length - 1));
		// A change at the last byte makes verification false. A change at byte 0 makes the session
		// constructor refuse the token.
		assertFalse(factory.createSecureStateSession(passport, tampered).verifySecureStateToken());
		refused("a token of another version",
			() -> factory.createSecureStateSession(passport, CryptoWrapper.encodeBase64(flip(raw, 0))));
		try
		{
			// An 8-byte token is refused when the session is made, before any verification.
			factory.createSecureStateSession(passport, CryptoWrapper.encodeBase64(Arrays.copyOf(raw, 8)));
			fail("a cut token was accepted");
		}
		catch (CAMCryptoException expected)
		{
		}
	}

	@Test
	public void reportSpecProtectionDetectsChangedSpecs() throws Exception
	{
		byte[] spec = "<report><query>sales</query></report>".getBytes();
		ReportSpecProtectionSession maker = factory.createReportSpecProtectionSession();
		maker.setSpec(spec);
		byte[] protectedSpec = maker.protectData();

		ReportSpecProtectionSession checker = factory.createReportSpecProtectionSession();
		checker.setSpec(protectedSpec);
		assertTrue(checker.isProtected());
		assertTrue(checker.verifyData());

		byte[] changed = protectedSpec.clone();
		// Changing byte 10 keeps the spec recognized as protected, but verifyData fails.
		changed[10] = 'X';
		checker.setSpec(changed);
		assertTrue(checker.isProtected());
		assertFalse(checker.verifyData());

		// The original spec, never protected, is not recognized as protected.
		checker.setSpec(spec);
		assertFalse(checker.isProtected());
	}

	@Test
	public void passwordHmacVerifiesOnlyWithItsDataAndPassword() throws Exception
	{
		byte[] data = "some data".getBytes();
		GenericHMACSession session = factory.createGenericHMACSession("secret".getBytes());
		byte[] hmac = session.protectData(data);
		assertTrue(session.verifyData(hmac, data));
		assertFalse(session.verifyData(hmac, "other data".getBytes()));
		assertFalse(session.verifyData(flip(hmac, 0), data));
		// The three-argument form checks with the given password instead of the session's
		// password.
		assertFalse(session.verifyData(hmac, data, "wrong".getBytes()));
		// Protecting the same data with the same password gives the same bytes again.
		assertArrayEquals(hmac, session.protectData(data, "secret".getBytes()));
		refused("an empty password", () -> factory.createGenericHMACSession(new byte[0]));
	}

	@Test
	public void dsServiceTokenProvesThePassword() throws Exception
	{
		SystemProtectionSession sps = factory.createSystemProtectionSession();
		byte[] password = CryptoWrapper.encodeBase64(sps.encryptData("dsPassword".getBytes()));
		byte[] other = CryptoWrapper.encodeBase64(sps.encryptData("another".getBytes()));
		DSServiceAccessSession session = factory.createDSServiceAccessSession();
		byte[] token = session.getToken(password);
		assertTrue(session.verifyToken(password, token));
		assertFalse(session.verifyToken(other, token));
		byte[] raw = CryptoWrapper.decodeBase64(token);
		assertFalse(session.verifyToken(password, CryptoWrapper.encodeBase64(flip(raw, raw.length - 1))));
		// A token shortened by 4 bytes verifies as false rather than throwing.
		assertFalse(session.verifyToken(password, CryptoWrapper.encodeBase64(Arrays.copyOf(raw, raw.length - 4))));
		refused("a password not sealed with the system key", () -> session.getToken("plain".getBytes()));
	}

	/**
	 * Mixes an unprefixed item and a prefixed item with an attribute, joined by a newline; the
	 * canonical form below drops the prefix, the attribute and the newline.
	 */
	static final String CAPABILITIES = "<bus:userCapabilities xmlns:bus=\"urn:bus\">"
		+ "<item>canUseQueryStudio</item>\n<bus:item kind=\"a\">canUseViewer</bus:item></bus:userCapabilities>";

	@Test
	public void trustTokenFitsItsXmlOnly() throws Exception
	{
		GenericTrustedSession session = factory.createGenericTrustedSession();
		byte[] xml = CAPABILITIES.getBytes();
		byte[] token = session.createTrustToken(xml);
		assertTrue(session.verifyTrustToken(token, xml));
		assertFalse(session.verifyTrustToken(token, CAPABILITIES.replace("Viewer", "Admin").getBytes()));

		byte[] raw = CryptoWrapper.decodeBase64(token);
		assertFalse(session.verifyTrustToken(CryptoWrapper.encodeBase64(flip(raw, raw.length - 1)), xml));
		refused("a token of another version", () -> session.verifyTrustToken(CryptoWrapper.encodeBase64(flip(raw, 0)), xml));
		// Byte 0 is read as a version and byte 1 as the CSK digest field; changing either is
		// refused, not just reported as false.
		refused("a token with a broken CSK digest field", () -> session.verifyTrustToken(CryptoWrapper.encodeBase64(flip(raw, 1)), xml));

		// the canonicalizer keeps the item tags and their text only
		assertEquals("<userCapabilities><item>canUseQueryStudio</item><item>canUseViewer</item></userCapabilities>",
			new String(session.c14nCanonicalizer(xml)));
		refused("XML that does not parse", () -> session.c14nCanonicalizer("<a><b></a>".getBytes()));
	}
}
