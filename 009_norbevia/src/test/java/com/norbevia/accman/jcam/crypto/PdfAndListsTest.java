/*
 * Checks PDF encryption against what a PDF reader computes on its own, for each PDF algorithm the
 * configuration can select, and checks the lists that the configuration tool gets from CAMFactory.
 * The first test re-initializes the factory once per algorithm from the startup configuration with
 * one value replaced. It then derives the document key with its own MD5 steps and decrypts one
 * object through the JCE, so the library must agree with the standard key derivation. The second
 * test reads the value attributes of the returned enum elements and checks that an unknown
 * provider or a null argument is refused.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.pdf.Encryption;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.dom4j.Element;
import org.junit.Test;

/**
 * PDF encryption for each algorithm the configuration allows, and the lists the configuration
 * tool offers.
 */
public class PdfAndListsTest
{
	/**
	 * Exactly 16 bytes; the same array goes into Encryption and into the test's own MD5
	 * computation, so both sides hash identical file IDs.
	 */
	static final byte[] FILE_ID = "0123456789abcdef".getBytes();

	/**
	 * Every instance gets the same file ID and copy flag, so two instances made here differ only
	 * in their passwords.
	 */
	static Encryption pdf(String user, String owner) throws Exception
	{
		Encryption e = new Encryption();
		e.setFileId(FILE_ID);
		e.setUserPassword(user);
		e.setOwnerPassword(owner);
		e.setAllowCopyContent(false);
		return e;
	}

	@Test
	public void pdfEncryptionFollowsTheConfiguredAlgorithm() throws Exception
	{
		// The configuration text is read once so that each loop pass can start again from it and
		// change a single value.
		String config = Install.startupConfig();
		Install.configured();
		for (String alg : new String[] {"RC4-40", "RC4", "AES"})
		{
			// The match covers the value written just before the digestAlgorithm parameter,
			// including the newline and two tabs. If the layout differs, nothing is replaced, AES
			// stays configured and the RC4-40 key length check fails.
			new CAMFactory().initialize(config.replace(">AES</crn:value></crn:parameter>\n\t\t\t<crn:parameter name=\"digestAlgorithm\"",
				">" + alg + "</crn:value></crn:parameter>\n\t\t\t<crn:parameter name=\"digestAlgorithm\""));
			Encryption e = pdf("user", "owner");
			// RC4-40 gives 5 key bytes (40 bits); RC4 and AES give 16 bytes (128 bits).
			assertEquals(alg, alg.equals("RC4-40") ? 5 : 16, e.getKeyLength());
			// O is made before U and the key because the derivation below hashes O.
			byte[] o = e.createOvalue();
			byte[] u = e.createUvalue();
			byte[] key = e.createEncryptionKey("user");

			// another user password gives another key and U value: a reader refuses the wrong one
			Encryption wrong = pdf("other", "owner");
			// Called only so that O exists before U and the key are derived, in the same order as
			// above.
			wrong.createOvalue();
			assertFalse(Arrays.equals(u, wrong.createUvalue()));
			assertFalse(Arrays.equals(key, wrong.createEncryptionKey("other")));

			// a PDF reader derives the key from the user password, O, P and the file ID (revision 4)
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update("user".getBytes());
			// "user" is 4 bytes, so 28 pad bytes bring the password to the standard 32 bytes.
			md5.update(Encryption.pad, 0, 28);
			md5.update(o);
			int p = e.getPermissions();
			// P is hashed low byte first; for example P = -4 (0xFFFFFFFC) gives FC FF FF FF.
			md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
			md5.update(FILE_ID);
			// For revision 4 the standard appends four 0xFF bytes when document metadata is not
			// encrypted.
			byte[] k = md5.digest(new byte[] {-1, -1, -1, -1});
			// Revision 3 and later hash the first n bytes 50 more times, where n is 5 or 16 here.
			for (int i = 0; i < 50; i++)
			{
				md5.update(k, 0, key.length);
				k = md5.digest();
			}
			assertArrayEquals(alg, Arrays.copyOf(k, key.length), key);

			// an object is encrypted with the first min(n+5, 16) bytes of MD5(key, object number,
			// generation[, "sAlT" for AES]) as its key; AES output is a 16-byte IV and CBC text
			byte[] text = "BT /F1 12 Tf (Hello) Tj ET".getBytes();
			byte[] sealed = e.encrypt(text, 7, 0);
			md5.update(key);
			// Object number 7 as three low-order-first bytes (7, 0, 0), then generation 0 as two
			// bytes.
			md5.update(new byte[] {7, 0, 0, 0, 0});
			if (alg.equals("AES"))
				md5.update("sAlT".getBytes());
			// RC4-40 gives min(5+5, 16) = 10 bytes; RC4 and AES give min(21, 16) = 16.
			byte[] objectKey = Arrays.copyOf(md5.digest(), Math.min(key.length + 5, 16));
			if (alg.equals("AES"))
			{
				Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				// The first 16 bytes of the sealed output are the IV, and the rest is CBC text.
				c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(objectKey, "AES"), new IvParameterSpec(sealed, 0, 16));
				assertArrayEquals(alg, text, c.doFinal(sealed, 16, sealed.length - 16));
				// AES is fully checked here; the RC4 decryption below applies only to the two RC4
				// variants.
				continue;
			}
			Cipher c = Cipher.getInstance("RC4");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(objectKey, "RC4"));
			assertArrayEquals(alg, text, c.doFinal(sealed));
		}
	}

	/**
	 * Collects the value attribute of each enum child in document order; an enum without that
	 * attribute adds null.
	 */
	static List<String> values(Element list)
	{
		List<String> values = new ArrayList<String>();
		for (Object e : list.elements("enum"))
			values.add(((Element) e).attributeValue("value"));
		return values;
	}

	@Test
	public void configurationToolListsWhatThisRuntimeSupports() throws Exception
	{
		Install.configured();
		List<String> suites = values(CAMFactory.getCiphersuites("NorbeviaCrypto", Locale.US));
		assertTrue(suites.toString(), suites.contains("RSA-RSA-AES(128)CBC-SHA") && suites.contains("DH-RSA-AES(128)CBC-SHA"));
		// For this provider the list must be exactly these two suites, in this order.
		assertEquals(Arrays.asList("RSA-RSA-DES(168)CBC3-SHA", "RSA-RSA-DES(56)CBC-SHA"),
			values(CAMFactory.getCiphersuites("Entrust", Locale.US)));

		Element symmetric = CAMFactory.getSymmetricCryptoAlgorithms("NorbeviaCrypto", Locale.US);
		assertTrue(values(symmetric).containsAll(Arrays.asList("AES", "3DES", "DES")));
		assertEquals("AES (128 bit)", ((Element) symmetric.selectSingleNode("enum[@value='AES']")).attributeValue("label"));
		// Order matters: the PDF list must be RC4, RC4-40, AES.
		assertEquals(Arrays.asList("RC4", "RC4-40", "AES"), values(CAMFactory.getPDFCryptoAlgorithms("NorbeviaCrypto", Locale.US)));

		// An unknown provider, a null locale and a null provider must each be refused.
		for (CskSessionsTest.Job job : new CskSessionsTest.Job[] {
				() -> CAMFactory.getCiphersuites("Other", Locale.US),
				() -> CAMFactory.getCiphersuites("NorbeviaCrypto", null),
				() -> CAMFactory.getSymmetricCryptoAlgorithms(null, Locale.US)})
			CskSessionsTest.refused("a bad parameter", job);
	}
}
