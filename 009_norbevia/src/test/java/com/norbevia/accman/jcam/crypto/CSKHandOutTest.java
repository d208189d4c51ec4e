/*
 * Builds CSK requests with the library's request builders and passes them to the content manager's
 * CSKRequestHandler, then decodes the answers. setUp runs once and captures the configured
 * factory, the handler, this install's encryption certificate encoding and the current CSK, which
 * every answer is compared against. The requests carry this install's own encryption certificate,
 * so answers encrypted to the requester can be decrypted here with its private key. The refusal
 * test corrupts the signed content or the certificate of a request and checks whether the handler
 * throws or answers with status 9.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.misc.CSKRequestUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.EncodedCSKRequest;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7SignedData;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CSK hand-out (content manager side): a signed request carrying the requester's encryption
 * certificate gets the current CSK back, RSA-encrypted or enveloped to that certificate; requests
 * without a valid signature are refused.
 */
public class CSKHandOutTest
{
	/**
	 * Four loopback address bytes; their length feeds the offset arithmetic in pkcs7Request.
	 */
	private static final byte[] IP = {127, 0, 0, 1};
	private static final byte[] LOCALE = "en".getBytes(StandardCharsets.US_ASCII);

	private static CAMFactory factory;
	private static CSKRequestHandler handler;
	private static byte[] encCert;
	private static byte[] csk;

	@BeforeClass
	public static void setUp() throws Exception
	{
		factory = Install.configured();
		handler = factory.createCSKRequestHandler();
		encCert = KeyStoreReader.getEncryptionCertificate().getEncoded();
		// The CSK the handler is expected to hand out; answers are compared byte for byte with it.
		csk = KeyStoreReader.getEncodedCSKWithExpiryCheck(null);
	}

	@Test
	public void signedRequestsGetTheCSK() throws Exception
	{
		// new format: [version 2][0][CSK encrypted to the requester's key]
		byte[] answer = decode(handler.handleCSKRequest(trustedValue(CSKRequestUtilities.createRequest(LOCALE, IP, encCert, null))));
		assertEquals(2, answer[0]);
		assertEquals(0, answer[1]);
		// The answer after its two leading bytes is RSA-decrypted with this install's own
		// encryption key, since encCert is this install's certificate.
		assertArrayEquals(csk, rsaDecrypt(Arrays.copyOfRange(answer, 2, answer.length)));

		// version 1, as KeyStoreWriter asks a peer: the CSK encrypted to the requester's key
		assertArrayEquals(csk, rsaDecrypt(decode(handler.handleCSKRequest(trustedValue(CSKRequestUtilities.createV1Request(IP, encCert, null))))));

		// new format asking for PKCS#7: the CSK enveloped to the requester's encryption certificate
		answer = decode(handler.handleCSKRequest(CryptoWrapper.encodeBase64(sign(pkcs7Request()))));
		assertEquals(0, answer[1]);
		// The enveloped answer is opened by the factory's encrypting session with this install's
		// encryption key.
		assertArrayEquals(csk, factory.createEncryptingSession().decryptAsymmetric(Arrays.copyOfRange(answer, 2, answer.length)));
	}

	@Test
	public void requestsWithoutAValidSignatureAreRefused() throws Exception
	{
		byte[] request = pkcs7Request();
		// A request with no signature at all throws CAMCryptoException rather than producing an
		// error reply.
		assertThrows("unsigned", CAMCryptoException.class, () -> handler.handleCSKRequest(CryptoWrapper.encodeBase64(request)));

		byte[] signed = sign(request);
		// ISO-8859-1 maps each byte to one char, so indexOf gives the byte offset of the first
		// copy of encCert. Flipping the low bit 100 bytes into that copy changes the signed
		// content, so the signature no longer verifies.
		signed[new String(signed, StandardCharsets.ISO_8859_1).indexOf(new String(encCert, StandardCharsets.ISO_8859_1)) + 100] ^= 1;
		byte[] answer = decode(handler.handleCSKRequest(CryptoWrapper.encodeBase64(signed)));
		// A bad signature gives a reply whose status byte, answer[1], is 9, not an exception.
		assertEquals("error reply", 9, answer[1]);

		byte[] v1 = decode(trustedValue(CSKRequestUtilities.createV1Request(IP, encCert, null)));
		v1[new String(v1, StandardCharsets.ISO_8859_1).indexOf(new String(encCert, StandardCharsets.ISO_8859_1)) + 100] ^= 1;
		answer = decode(handler.handleCSKRequest(CryptoWrapper.encodeBase64(v1)));
		assertEquals(9, answer[1]);
		// The error reply carries UTF-8 text from offset 2, which must include the given message
		// code.
		assertTrue(new String(answer, 2, answer.length - 2, StandardCharsets.UTF_8).contains("CAM-CRP-1212"));
	}

	/** A new-format request whose certificate is marked PKCS#7 (type 5) rather than PKCS#1. */
	private static byte[] pkcs7Request() throws Exception
	{
		byte[] request = new EncodedCSKRequest(LOCALE, IP, encCert, null).genCSKRequest();
		// With a two-byte locale and a four-byte IP the offset is 1 + 2 + 2 + 2 + 4 = 11; that
		// byte is set to 5.
		request[1 + 2 + LOCALE.length + 2 + IP.length] = 5;
		return request;
	}

	private static byte[] sign(byte[] content) throws Exception
	{
		PrivateKey key = KeyStoreReader.getSigningPrivateKey();
		// copyOf with X509Certificate[].class turns the stored chain into the array type
		// PKCS7SignedData.sign takes.
		X509Certificate[] chain = Arrays.copyOf(KeyStoreReader.getSigningCertificateChain(), KeyStoreReader.getSigningCertificateChain().length, X509Certificate[].class);
		// The digest algorithm is the one configured for signing with this key's algorithm.
		return PKCS7SignedData.sign(content, key, chain, Configuration.getInstance().getDigestAlgorithmForSigning(key.getAlgorithm()));
	}

	/** The base64 request inside the SOAP envelope CSKRequestUtilities builds. */
	private static byte[] trustedValue(String soap)
	{
		String head = "xsd:base64Binary\">";
		// Takes the text between the first base64Binary type attribute's closing '>' and the first
		// "</trustedValue", that is, the base64 request without its envelope.
		return soap.substring(soap.indexOf(head) + head.length(), soap.indexOf("</trustedValue")).getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] decode(byte[] base64) throws Exception
	{
		return CryptoWrapper.decodeBase64(base64);
	}

	private static byte[] rsaDecrypt(byte[] encrypted) throws Exception
	{
		// PKCS#1 v1.5 RSA with this install's encryption private key undoes the handler's
		// encryption to encCert.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, KeyStoreReader.getEncryptionPrivateKey());
		return cipher.doFinal(encrypted);
	}
}
