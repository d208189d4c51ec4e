/*
 * Checks that after a rollover the previous private key can still be read from the keystore by the
 * issuer name and serial number of its own certificate. A keystore file in a temporary folder is
 * created and loaded. It is given a first self-signed RSA key and certificate, then rolled over to
 * a second pair from another issuer. Lookup by the first issuer and serial 7 must return the first
 * key's encoding.
 */
package com.norbevia.accman.jcam.crypto.misc;

import static org.junit.Assert.assertArrayEquals;

import com.norbevia.accman.jcam.crypto.Install;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Date;

import org.bouncycastle145.asn1.x509.X509Name;
import org.bouncycastle145.x509.X509V3CertificateGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A key pair replaced by one from another issuer stays in the keystore for what was encrypted
 * for it, and is found by the issuer and serial of its own certificate.
 */
public class CAMKeyStoreTest
{
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so the keystore file
	 * never outlives the test.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void archivedKeyOfAnotherIssuerIsFound() throws Exception
	{
		// Called before the configuration is read; the keystore takes its encryption format and
		// provider name from it.
		Install.configured();
		Configuration config = Configuration.getInstance();
		CAMKeyStore store = new CAMKeyStore(new File(m_folder.getRoot(), "enc").getPath(), "pw", "encryption",
				config.getEncryptionFormat(), config.getAsymmKeystoreProviderName());
		store.loadKeyStore();
		KeyPair first = keyPair();
		store.setCert(new Certificate[] {selfSigned("CN=First CA,O=Test", 7, first)}, first.getPrivate());
		KeyPair second = keyPair();
		store.rolloverCert(new Certificate[] {selfSigned("CN=Second CA,O=Test", 9, second)}, second.getPrivate(), true);

		// Issuer and serial match the first certificate (serial 7), not the current one (serial
		// 9), so only the kept first entry can satisfy the lookup; encodings are compared rather
		// than key objects.
		PrivateKey archived = store.getPrivateKey(new X509Name("CN=First CA,O=Test"), BigInteger.valueOf(7));
		assertArrayEquals(first.getPrivate().getEncoded(), archived.getEncoded());
	}

	private static KeyPair keyPair() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// 1024 bits keeps key generation quick, and RSA matches the SHA256withRSA signature used
		// below.
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/**
	 * Issuer and subject are the same name and the certificate is signed by its own private key,
	 * so it is self-signed; it is valid from one minute ago to one day ahead (86400000 ms).
	 */
	private static Certificate selfSigned(String dn, long serial, KeyPair keys) throws Exception
	{
		X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
		generator.setSerialNumber(BigInteger.valueOf(serial));
		generator.setIssuerDN(new X509Name(dn));
		generator.setSubjectDN(new X509Name(dn));
		generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		generator.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		generator.setPublicKey(keys.getPublic());
		generator.setSignatureAlgorithm("SHA256withRSA");
		return generator.generate(keys.getPrivate());
	}
}
