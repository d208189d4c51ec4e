/*
 * Round-trips a fixed multi-line text through symmetric encryption and then asymmetric encryption
 * with an EncryptingSession. It returns 1 when both round trips match and -1 on any failure,
 * including exceptions.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;

import java.security.cert.X509Certificate;

public class EncryptingSessionUnitTest
{
	/**
	 * Verifies that {@link EncryptingSession#encryptData} +
	 * {@link EncryptingSession#decryptData} and
	 * {@link EncryptingSession#encryptAsymmetric} +
	 * {@link EncryptingSession#decryptAsymmetric}
	 * round-trip the plaintext.
	 */
	public int testEncryptingSession()
	{
		try
		{
			CAMFactory cf = new CAMFactory();
			try
			{
				cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("\n");
				return -1;
			}

			EncryptingSession es = null;
			System.out.print("EncryptingSessionUnitTest: Creating encrypting session... ");
			try {
				es = cf.createEncryptingSession();
			} catch (CAMCryptoException e) {
				System.out.println();
				e.printStackTrace();
				System.out.println("\n");
				return -1;
			}
			System.out.println("OK!");

			// Consecutive and trailing newlines make the comparison cover blank lines and the end
			// of the text as well.
			byte[] plaintext = "line1\nline2\nline3\n\n\nline5\n".getBytes();
			byte[] ciphertext = es.encryptData(plaintext);
			byte[] plaintext2 = es.decryptData(ciphertext);
			// Both byte arrays become Strings in the platform default charset, so identical bytes
			// compare equal.
			String expected = new String(plaintext);
			String actual = new String(plaintext2);
			if ( !expected.equals(actual) )
			{
				System.out.println("EncryptingSessionUnitTest: Symmetric enc/dec FAILED!");
				return -1;
			}
			System.out.println("EncryptingSessionUnitTest: Symmetric enc/dec OK!");

			// The KeyStoreReader certificate is the only recipient, and decryptAsymmetric receives
			// only the ciphertext.
			X509Certificate cert = (X509Certificate) KeyStoreReader.getEncryptionCertificate();
			X509Certificate[] certs = {cert};
			ciphertext = es.encryptAsymmetric(plaintext, certs);
			plaintext2 = es.decryptAsymmetric(ciphertext);
			expected = new String(plaintext);
			actual = new String(plaintext2);
			if ( !expected.equals(actual) )
			{
				System.out.println("EncryptingSessionUnitTest: Asymmetric enc/dec FAILED!");
				return -1;
			}
			System.out.println("EncryptingSessionUnitTest: Asymmetric enc/dec OK!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println();
			return -1;
		}

		System.out.println("EncryptingSessionUnitTest: Testing completed successfully!\n\n");
		return 1;
	}
}
