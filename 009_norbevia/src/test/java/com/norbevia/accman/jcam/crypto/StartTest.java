/*
 * Checks the start order: after a reset, initializing as a service is refused. Once configured()
 * has run, the keystores and the two CSK stores exist under ../configuration and an encrypting
 * session round-trips data. A system protection session must also return its own sealed bytes and
 * refuse them after a single bit changes.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

/**
 * The start: a service can't initialize before the configuration tool has configured the keys;
 * configure creates the keystores and the CSK, after which a service initializes.
 */
public class StartTest
{
	@Test
	public void configureThenInitializeAsService() throws Exception
	{
		// The reset clears the earlier configuration, so the service initialization below finds no
		// keys.
		Install.reset();
		try
		{
			new CAMFactory().initialize(Install.SERVICE_CAM.getBytes());
			fail("a service initialized before any configure");
		}
		catch (CAMCryptoException expected)
		{
		}

		CAMFactory factory = Install.configured();
		// Paths are relative to ../configuration from the working directory.
		for (String f : new String[] {"signkeypair/jCAKeystore", "signkeypair/jSignKeystore", "encryptkeypair/jEncKeystore",
				"csk/jCSKKeystore", "csk/cCSKKeystore"})
			assertTrue(f, new File("../configuration/" + f).isFile());

		byte[] data = "start".getBytes();
		EncryptingSession session = factory.createEncryptingSession();
		assertArrayEquals(data, session.decryptData(session.encryptData(data)));
	}

	@Test
	public void systemProtectionRoundTripsAndRefusesTamperedData() throws Exception
	{
		SystemProtectionSession session = new CAMFactory().createSystemProtectionSession();
		byte[] secret = session.encryptData("machine bound".getBytes());
		assertArrayEquals("machine bound".getBytes(), session.decryptData(secret));
		// Flips the lowest bit of the last byte, which must make decryption fail rather than
		// return altered data.
		secret[secret.length - 1] ^= 1;
		try
		{
			session.decryptData(secret);
			fail("tampered cipher text was accepted");
		}
		catch (CAMCryptoException expected)
		{
		}
	}
}
