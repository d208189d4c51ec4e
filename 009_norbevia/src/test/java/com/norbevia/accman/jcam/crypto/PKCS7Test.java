/*
 * Loads the configured encryption certificate and signing chain once, then checks the library
 * against BouncyCastle CMS in both directions, for envelopes and for signatures. Refusals are
 * checked by the error code in the exception's message or cause. The interop test writes files in
 * the working directory and removes them afterwards, and the DSA test runs main in a child JVM
 * over a copied install.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.test.CppInteropTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignatureEncryptionAlgorithmFinder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * PKCS#7 under the shipped configuration: data enveloped to certificates opens with the own
 * encryption key, signatures and HMACs verify, both read and written as standard CMS (current
 * BouncyCastle, default JCA providers), only from a trusted signer; the self-test's interop files
 * are written and read back.
 */
public class PKCS7Test
{
	private static final byte[] DATA = "PKCS#7 test data".getBytes(StandardCharsets.UTF_8);

	private static CAMFactory factory;
	private static X509Certificate encCert;
	private static X509Certificate[] signChain;

	@BeforeClass
	public static void setUp() throws Exception
	{
		factory = Install.configured();
		encCert = (X509Certificate) KeyStoreReader.getEncryptionCertificate();
		// Arrays.copyOf with a target type yields an X509Certificate[] that can go to standardCMS
		// and into a recipient array.
		signChain = Arrays.copyOf(KeyStoreReader.getSigningCertificateChain(), KeyStoreReader.getSigningCertificateChain().length, X509Certificate[].class);
	}

	@Test
	public void envelopeOpensWithOwnKeyAndAsStandardCMS() throws Exception
	{
		EncryptingSession session = factory.createEncryptingSession();
		byte[] envelope = session.encryptAsymmetric(DATA, new X509Certificate[] {encCert});
		assertArrayEquals(DATA, session.decryptAsymmetric(envelope));

		JceKeyTransEnvelopedRecipient ownKey = new JceKeyTransEnvelopedRecipient(KeyStoreReader.getEncryptionPrivateKey());
		// BouncyCastle picks the recipient matching encCert and opens it with the own private key,
		// so the envelope is plain CMS.
		assertArrayEquals(DATA, new CMSEnvelopedData(envelope).getRecipientInfos().get(new JceKeyTransRecipientId(encCert)).getContent(ownKey));

		CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
		generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(encCert));
		// The reverse: an AES-128-CBC envelope built by BouncyCastle for encCert must open in the
		// library.
		byte[] cms = generator.generate(new CMSProcessableByteArray(DATA), new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build()).getEncoded();
		assertArrayEquals(DATA, session.decryptAsymmetric(cms));
	}

	@Test
	public void signVerifyHashAndHmac() throws Exception
	{
		SigningSession session = factory.createSigningSession();
		byte[] signed = session.signData(DATA);
		assertTrue(session.verifyData(signed));
		// hash must equal a plain SHA-256 digest of the data.
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(DATA), session.hash(DATA));
		assertTrue(session.hmacVerify(session.hmac(DATA), DATA));

		SignerInformation signer = new CMSSignedData(signed).getSignerInfos().iterator().next();
		// The signer's certificate is taken from those embedded in the signed data, matched by its
		// signer id.
		X509CertificateHolder cert = (X509CertificateHolder) new CMSSignedData(signed).getCertificates().getMatches(signer.getSID()).iterator().next();
		assertTrue("standard CMS verifies the library's signature", signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));

		// Signed with the own signing key and carrying the own chain, which the library must
		// accept.
		assertTrue("the library verifies a standard CMS signature", session.verifyData(standardCMS(KeyStoreReader.getSigningPrivateKey(), signChain)));
	}

	@Test
	public void dataSignedByAnOutsideSelfSignedKeyIsRefused() throws Exception
	{
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair stranger = kpg.generateKeyPair();
		X509Certificate cert = CryptoWrapper.createSelfSignedCertificate(stranger, "CN=localhost,O=Stranger,C=CA", null, 1);
		byte[] signed = standardCMS(stranger.getPrivate(), cert);
		// The signature itself is sound, but the signer is not trusted, so verifyData throws
		// instead of returning false.
		CAMCryptoException e = assertThrows(CAMCryptoException.class, () -> factory.createSigningSession().verifyData(signed));
		assertTrue(String.valueOf(e.getCause()), e.getCause().getMessage().contains("CAM-CRP-1042"));
	}

	/** Signed data as PKCS#7 peers write it: rsaEncryption as the digest encryption algorithm, no signed attributes. */
	private static byte[] standardCMS(PrivateKey key, X509Certificate... chain) throws Exception
	{
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		// Ignores the signature algorithm and always names rsaEncryption with NULL parameters.
		CMSSignatureEncryptionAlgorithmFinder rsaEncryption = sigAlg -> new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
		// A direct signature leaves out signed attributes, so the signature is made over the
		// content itself; the first chain entry is the signer.
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build(), rsaEncryption).setDirectSignature(true)
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(key), chain[0]));
		// The chain is embedded so a verifier can find the signer's certificate.
		generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
		return generator.generate(new CMSProcessableByteArray(DATA), true).getEncoded();
	}

	@Test
	public void alteredSignedDataAndHmacFailToVerify() throws Exception
	{
		SigningSession session = factory.createSigningSession();
		byte[] signed = session.signData(DATA);
		// ISO-8859-1 maps each byte to one char, so the string index of test data is its byte
		// index in the embedded content; the altered data must give false, not an exception.
		signed[new String(signed, StandardCharsets.ISO_8859_1).indexOf("test data")] ^= 1;
		assertFalse(session.verifyData(signed));
		// The HMAC of DATA is checked against text that differs only in its last byte.
		assertFalse(session.hmacVerify(session.hmac(DATA), "PKCS#7 test dat4".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void envelopeForAnotherRecipientOrTruncatedDERIsRefused() throws Exception
	{
		EncryptingSession session = factory.createEncryptingSession();
		byte[] toSigningCert = session.encryptAsymmetric(DATA, new X509Certificate[] {signChain[0]});
		// Sealed to the signing certificate, which the own encryption key does not fit.
		assertRefused("CAM-CRP-1092", () -> session.decryptAsymmetric(toSigningCert));
		byte[] envelope = session.encryptAsymmetric(DATA, new X509Certificate[] {encCert});
		// Half of the DER is cut off, so the structure is incomplete.
		assertRefused("CAM-CRP-1118", () -> session.decryptAsymmetric(Arrays.copyOf(envelope, envelope.length / 2)));
		byte[] signed = factory.createSigningSession().signData(DATA);
		assertRefused("CAM-CRP-1038", () -> factory.createSigningSession().verifyData(Arrays.copyOf(signed, signed.length / 2)));
	}

	/** The self-test's interop step writes csk.out, p7enc.out, hmac.out, p7sign.out and cmdrt_pp.out, then reads them back. */
	@Test
	public void selfTestWritesAndChecksInteropFiles() throws Exception
	{
		File data = new File("Data.txt");
		// Data.txt is written only if absent and removed afterwards only if written here, so an
		// existing copy is kept.
		boolean made = !data.exists();
		if (made)
			Files.write(data.toPath(), "Data shared with the C++ tests.\n".getBytes(StandardCharsets.UTF_8));
		String[] outputs = {"csk.out", "p7enc.out", "hmac.out", "p7sign.out", "cmdrt_pp.out"};
		try
		{
			CppInteropTest interop = new CppInteropTest();
			assertTrue(interop.doInteropGenerate(false, false));
			for (String f : outputs)
				assertTrue(f, new File(f).length() > 0);
			assertTrue(interop.doInteropCheck(false, false));
		}
		finally
		{
			// Removed even when an assertion fails, so the working directory is left as found.
			for (String f : outputs)
				new File(f).delete();
			if (made)
				data.delete();
		}
	}

	/** DSA signing keys: a child JVM configures an install whose signingKeyPairAlgorithm is DSA, then signs and verifies (main below). */
	@Test
	public void dsaSigningKeysSignAndVerify() throws Exception
	{
		Path root = new File("../temp/dsa").toPath();
		if (Files.exists(root))
			Files.walk(root).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		// bin and configuration side by side, so from the child's working directory bin the
		// relative ../configuration paths used by Install point into this copy.
		Files.createDirectories(root.resolve("bin"));
		Files.createDirectories(root.resolve("configuration"));
		// Every element whose text is exactly RSA becomes DSA.
		Files.write(root.resolve("configuration/cogstartup.xml"), Install.startupConfig().replace(">RSA<", ">DSA<").getBytes(StandardCharsets.UTF_8));
		File log = root.resolve("run.log").toFile();
		// Same class path and native library path as this JVM; the child runs this class's main.
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + System.getProperty("java.library.path"), PKCS7Test.class.getName())
				.directory(root.resolve("bin").toFile()).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue("child JVM finished", child.waitFor(180, TimeUnit.SECONDS));
		assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8), 0, child.exitValue());
	}

	public static void main(String[] args) throws Exception
	{
		// The copy has no CSK keystore yet, so Install.configured first configures its keys from
		// the DSA configuration.
		SigningSession session = Install.configured().createSigningSession();
		byte[] signed = session.signData(DATA);
		String alg = KeyStoreReader.getSigningPrivateKey().getAlgorithm();
		System.out.println("signing key " + alg + ", verified " + session.verifyData(signed));
		// Exits 0 only when the signing key is DSA and the signature verifies; any other outcome
		// fails the parent test.
		System.exit("DSA".equals(alg) && session.verifyData(signed) ? 0 : 1);
	}

	private static void assertRefused(String error, ThrowingRunnable call)
	{
		// assertThrows accepts CAMCryptoException or a subclass and returns it, so the code can be
		// checked in its message.
		CAMCryptoException e = assertThrows(CAMCryptoException.class, call);
		assertTrue(e.getMessage(), e.getMessage().contains(error));
	}
}
