/*
 * Tests run against an install set up once by Install.configured, with the content store pointed
 * at ../temp/contentstore after its crypto and ca folders are emptied. The first test syncs the
 * CSK keystore with the empty store, then plants a newer master key and checks that it is adopted,
 * that the store then holds two entries and that sessions still round-trip data. The second fills
 * the CA cache and drives one CARequestHandler with requests built by both message classes. It
 * checks that a tampered request throws, and that an added certificate raises freshness by one
 * before it is deleted again.
 */
package com.norbevia.accman.jcam.crypto.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.Install;
import com.norbevia.accman.jcam.crypto.casync.CARequestHandler;
import com.norbevia.accman.jcam.crypto.casync.CaCacheMessaging;
import com.norbevia.accman.jcam.crypto.casync.CaCacheMessagingV1;
import com.norbevia.accman.jcam.crypto.casync.CaCacheWrapper;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;
import com.norbevia.cm.store.CMCADataStore;
import com.norbevia.cm.store.CMCryptoDataStore;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The content manager's side with its content store (the store stand-in under ../temp): the CSK
 * keystore is merged with the store, and the CA cache requests are served from it.
 */
public class ContentStoreTest
{
	/**
	 * Set once in startContentManager; both tests use it for encrypting sessions and for the CA
	 * request handler.
	 */
	private static CAMFactory factory;

	@BeforeClass
	public static void startContentManager() throws Exception
	{
		factory = Install.configured();
		File store = new File("../temp/contentstore");
		for (String part : new String[] {"crypto", "ca"})
		{
			// listFiles gives null for a folder that does not exist yet, which the loop condition
			// allows for, so a fresh tree starts without error.
			File[] entries = new File(store, part).listFiles();
			for (int i = 0; entries != null && i < entries.length; i++)
				entries[i].delete();
		}
		// Set only after the folders are cleared, so the store opened by a test starts with no
		// entries; the first test counts store entries and relies on this.
		System.setProperty("com.norbevia.cm.store", store.getPath());
	}

	@Test
	public void cskKeystoreIsMergedWithTheContentStore() throws Exception
	{
		Configuration config = Configuration.getInstance();
		CMCryptoDataStore store = CMCryptoDataStore.get();
		// Because the store starts empty, the sync has to push the local master CSK into it; the
		// next assert reads that entry back under the CSK alias and compares the keys.
		KeyStoreWriter.syncCSKKeystoreWithCM();
		assertTrue(KeyStoreWriter.haveSyncedSuccessfully());
		SecretKey master = KeyStoreReader.getCSKWithoutExpiryCheckButWithNoRemoteRequest();
		assertEquals(master, new EncodedCSK(store.getData(config.getCSKAlias())).getKey());

		// a newer master CSK in the store is taken over, and the replaced one is kept on both sides
		KeyGenerator kg = KeyGenerator.getInstance(config.getCSKAlgorithm());
		kg.init(config.getCSKSize());
		SecretKey newer = kg.generateKey();
		// The entry is stamped one minute ahead, which makes it newer than the local key, so the
		// next sync is expected to take it over.
		store.setData(config.getCSKAlias(), new EncodedCSK(new Date(System.currentTimeMillis() + 60000), newer).getEncoded());
		KeyStoreWriter.syncCSKKeystoreWithCM();
		assertEquals(newer, KeyStoreReader.getCSKWithoutExpiryCheckButWithNoRemoteRequest());
		// Two keys are expected: the newer master under the CSK alias and the replaced one kept
		// beside it.
		assertEquals(2, store.getAllDataKeys().length);
		// Encrypting and decrypting in two separate sessions shows that both use the merged
		// keystore.
		byte[] blob = factory.createEncryptingSession().encryptData("after the merge".getBytes());
		assertEquals("after the merge", new String(factory.createEncryptingSession().decryptData(blob)));
	}

	@Test
	public void caCacheRequestsAreServedFromTheStore() throws Exception
	{
		// the content manager puts its CA certificates into the cache
		CaSyncHandler.getInstance().synchronizeCaCerts();
		CaCacheWrapper cache = CaCacheWrapper.getInstance();
		byte[] caCert = KeyStoreReader.getCACertificate().getEncoded();
		assertTrue(contains(cache.getAllData(), caCert));
		// Captured once, because it is compared with what each message version reports and with
		// the value after an add.
		Integer freshness = cache.freshness();
		assertTrue(freshness.intValue() > 0);

		CARequestHandler handler = factory.createCARequestHandler();
		// The same handler answers both message formats, and both must report the same freshness
		// value.
		assertEquals(freshness, CaCacheMessaging.parseFreshnessResponse(handler.handleCARequest(CaCacheMessaging.createFreshnessRequest())));
		assertEquals(freshness, CaCacheMessagingV1.parseFreshnessResponse(handler.handleCARequest(CaCacheMessagingV1.createFreshnessRequest())));
		assertTrue(CaCacheMessaging.parseGetResponse(handler.handleCARequest(CaCacheMessaging.createGetRequest())).contains(KeyStoreReader.getCACertificate()));
		assertTrue(CaCacheMessagingV1.parseGetResponse(handler.handleCARequest(CaCacheMessagingV1.createGetRequest())).contains(KeyStoreReader.getCACertificate()));

		// requests whose digest was made without the CA service password are refused
		for (byte[] request : new byte[][] {CaCacheMessaging.createFreshnessRequest(), CaCacheMessagingV1.createFreshnessRequest()})
		{
			byte[] raw = CryptoWrapper.decodeBase64(request);
			// Flipping one bit of the last decoded byte keeps the request well-formed Base64 but
			// no longer matching its digest, so the handler must throw CAMCryptoException instead
			// of answering.
			raw[raw.length - 1] ^= 1;
			try
			{
				// The plain parser is used for both versions, because the call is expected to
				// throw before any response exists to parse.
				CaCacheMessaging.parseFreshnessResponse(handler.handleCARequest(CryptoWrapper.encodeBase64(raw)));
				fail("a request with a wrong digest was served");
			}
			catch (CAMCryptoException expected)
			{
			}
		}

		// a certificate another server adds is cached and freshens the cache
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		KeyPair kp = kpg.generateKeyPair();
		// A self-signed certificate under a fresh 1024-bit RSA key plays the part of a certificate
		// sent by another server.
		byte[] other = CryptoWrapper.createSelfSignedCertificate(kp, "CN=other,O=Norbevia,C=CA", null, 1).getEncoded();
		assertTrue(CaCacheMessaging.parseAddResponse(handler.handleCARequest(CaCacheMessaging.createAddRequest(other))));
		assertTrue(contains(cache.getAllData(), other));
		// An add raises freshness by exactly one; for example 3 becomes 4.
		assertEquals(freshness.intValue() + 1, cache.freshness().intValue());
		// the certificate goes again, so that the install trusts no stranger
		String key = new String(CryptoWrapper.encodeBase64(MessageDigest.getInstance("SHA1").digest(other)));
		assertTrue(CMCADataStore.get().deleteData(key));
		// The deletion made directly in CMCADataStore must already be visible through the cache.
		assertFalse(contains(cache.getAllData(), other));
	}

	/**
	 * Compares contents with Arrays.equals, since equals on byte[] only tests identity.
	 */
	private static boolean contains(Vector data, byte[] wanted)
	{
		for (int i = 0; i < data.size(); i++)
			if (Arrays.equals((byte[]) data.get(i), wanted))
				return true;
		return false;
	}
}
