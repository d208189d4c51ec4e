package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.entrust.toolkit.util.SecureStringBuffer;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.ExportEntrustKeystore;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreWriter;
import com.norbevia.accman.res.MessageSet;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.junit.Test;

/**
 * The Entrust provider path (cryptoProvider Entrust) on the Entrust toolkit stand-in, which has
 * no JCA provider and reaches no Entrust manager: the factory stops at registering the Entrust
 * provider; the keystore writer writes the Entrust keystore file and stops at loading it; the
 * export of the Entrust credentials checks the DN, logs in (which fails) and stops at writing
 * the PKCS#12 file.
 */
public class EntrustTest
{
	/**
	 * Must equal identityFileDN in the configuration; the second export changes only that value to
	 * get the DN refusal.
	 */
	private static final String DN = "CN=server,O=Norbevia,C=CA";

	@Test
	public void entrustPathRunsAsFarAsTheToolkitStandInLets() throws Exception
	{
		Install.configured();
		// Canonical, so the paths written into the configuration are absolute and contain no "..".
		File dir = new File("../temp/entrust").getCanonicalFile();
		dir.mkdirs();
		Files.write(new File(dir, "server.epf").toPath(), "profile".getBytes("UTF-8"));
		Files.write(new File(dir, "entrust.ini").toPath(), "[Entrust Settings]\nServer=localhost+389\nAuthority=localhost+829\n".getBytes("UTF-8"));
		// (?s) lets .* run across lines, and the greedy match reaches the last </crn:instance>.
		// Everything from the Norbevia instance on becomes one Entrust instance.
		String config = Install.startupConfig().replaceFirst("(?s)<crn:instance name=\"Norbevia\".*</crn:instance>",
			"<crn:instance name=\"Entrust\" class=\"Entrust\">" + value("entrustINILocation", dir + "/entrust.ini") + value("entrustIdentityLocation", dir + "/server.epf")
			+ value("signKeyFile", dir + "/sign") + value("encryptKeyFile", dir + "/encrypt") + value("identityFileDN", DN) + value("identityFilePassword", "entrustPassword")
			+ "<crn:parameter name=\"useEntrustServerLogin\"><crn:value xsi:type=\"xsd:boolean\">false</crn:value></crn:parameter></crn:instance>");

		try
		{
			new CAMFactory().initialize(config);
			fail("the factory initialized without the Entrust provider");
		}
		catch (CAMCryptoException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains(MessageSet.getMessage("CAM_CRP_provider_check_error")));
		}

		// The factory failed before initializing, so the configuration is loaded here for the
		// writer and export steps.
		Configuration.getInstanceWithConfig(config);
		try
		{
			KeyStoreWriter.createEntrustEncryptionKeystore();
			fail("an Entrust keystore loaded");
		}
		catch (CAMCryptoException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains(MessageSet.getMessage("CAM_CRP_couldnt_load_entrust_keystore")));
			// The keystore file is written before loading fails.
			assertTrue(new File(dir, "encrypt/jEncKeystore.kst").isFile());
		}

		// an Entrust keystore as the provider would give it: the encryption key of the identity
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		KeyPair kp = kpg.generateKeyPair();
		KeyStore entrust = KeyStore.getInstance("PKCS12");
		entrust.load(null, null);
		// Uses the same password as identityFilePassword and the same DN as identityFileDN.
		entrust.setKeyEntry("encryption", kp.getPrivate(), "entrustPassword".toCharArray(),
			new Certificate[] {CryptoWrapper.createSelfSignedCertificate(kp, DN, null, 1)});
		SecureStringBuffer pwd = new SecureStringBuffer(new StringBuffer("entrustPassword"));
		// The DN matches here, so the failure comes later, at writing the credentials.
		export(entrust, pwd, "CAM_CRP_failure_exporting_entrust_cert");
		Configuration.getInstanceWithConfig(config.replace(DN, "CN=other,O=Norbevia,C=CA"));
		export(entrust, pwd, "CAM_CRP_bad_entrust_dn");
	}

	private static void export(KeyStore entrust, SecureStringBuffer pwd, String error) throws Exception
	{
		try
		{
			ExportEntrustKeystore.exportKeystore(new File("../temp/entrust/encrypt").getCanonicalPath(), pwd, entrust, true, false);
			fail("Entrust credentials were exported");
		}
		catch (CAMCryptoException expected)
		{
			// Only the first 12 characters of the message text are compared, so messages sharing
			// that prefix are not told apart.
			assertTrue(expected.getMessage(), expected.getMessage().contains(MessageSet.getMessage(error).substring(0, 12)));
		}
	}

	/**
	 * Inserts value without XML escaping; paths and DNs passed here must not contain < or &.
	 */
	private static String value(String name, String value)
	{
		return "<crn:parameter name=\"" + name + "\"><crn:value xsi:type=\"xsd:string\">" + value + "</crn:value></crn:parameter>";
	}
}
