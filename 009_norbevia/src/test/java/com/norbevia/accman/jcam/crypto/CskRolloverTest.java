package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.KeyExpiryChecker;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreManager;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreWriter;

import java.util.Arrays;

import org.junit.Test;

/**
 * Key rollover: a new CSK, made on demand or when the old one expires, becomes the current one
 * while what was made under the old CSKs stays readable, also for a service started afterwards.
 */
public class CskRolloverTest
{
	/**
	 * Reads the CSK without the expiry check, so taking a digest never triggers a rollover. Only
	 * the configuration changes and updateCSK below decide when the key changes.
	 */
	static byte[] digest() throws Exception
	{
		return CAMCryptoUtilities.digestCSK(KeyStoreReader.getCSKWithoutExpiryCheck());
	}

	@Test
	public void dataMadeUnderOldCsksStaysReadable() throws Exception
	{
		CAMFactory factory = Install.configured();
		byte[] data = CskSessionsTest.DATA;
		byte[] xml = TokenSessionsTest.CAPABILITIES.getBytes();
		byte[] first = digest();
		byte[] sealed = factory.createEncryptingSession().encryptData(data);
		byte[] trustToken = factory.createGenericTrustedSession().createTrustToken(xml);
		SecureStateSession state = factory.createSecureStateSession("passport".getBytes());
		state.setRequestValidated(false);
		state.setRequestExternal(true);
		byte[] stateToken = state.getSecureStateToken();

		// The CSK from configure() is not expired yet, so the change checked below comes from
		// updateCSK alone.
		assertFalse(KeyExpiryChecker.checkForCSKExpiry());
		KeyStoreWriter.updateCSK();
		byte[] second = digest();
		assertFalse(Arrays.equals(first, second));
		byte[] sealedSecond = factory.createEncryptingSession().encryptData(data);

		// a lifetime of 0 days makes the current CSK expired: the next use rolls it over
		String config = Install.startupConfig();
		new CAMFactory().initialize(config.replace(">365<", ">0<"));
		assertTrue(KeyExpiryChecker.checkForCSKExpiry());
		// The expiry check itself rolled the key over, so the digest now differs from the second
		// one too.
		assertFalse(Arrays.equals(second, digest()));

		// The shipped lifetime is back, so the third CSK stays current and is not rolled over
		// again.
		new CAMFactory().initialize(config);
		assertFalse(KeyExpiryChecker.checkForCSKExpiry());

		// the old CSKs were saved with the new one: read them back from the keystore file
		KeyStoreManager.getInstance().resetcskKeyStore();
		CAMFactory service = new CAMFactory();
		service.initialize(Install.SERVICE_CAM.getBytes());
		EncryptingSession es = service.createEncryptingSession();
		// sealed and the tokens were made under the first CSK, two rollovers back; sealedSecond
		// under the second.
		assertArrayEquals(data, es.decryptData(sealed));
		assertArrayEquals(data, es.decryptData(sealedSecond));
		assertTrue(service.createGenericTrustedSession().verifyTrustToken(trustToken, xml));
		assertTrue(service.createSecureStateSession("passport".getBytes(), stateToken).verifySecureStateToken());
	}
}
