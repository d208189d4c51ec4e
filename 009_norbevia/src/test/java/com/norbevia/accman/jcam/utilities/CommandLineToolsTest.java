/*
 * Before any test, a throwaway RSA CA is made and its certificate is written as PEM into a
 * temporary folder for the whole class. The tests then run the tools through run, which starts a
 * child JVM with this JVM's java binary, class path and native library path, waits up to five
 * minutes and asserts its exit status. The certificate tests pass file paths on the command line
 * and check the results by parsing the PEM output, by opening keystores with load, or by comparing
 * with certificates made by issue. Each test takes fresh folders from the class rule, so keystores
 * made by one test are not seen by another, while caKeys, caCert and caPem are shared by all.
 */
package com.norbevia.accman.jcam.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbevia.accman.jcam.crypto.Install;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bouncycastle145.asn1.x509.BasicConstraints;
import org.bouncycastle145.asn1.x509.X509Extensions;
import org.bouncycastle145.asn1.x509.X509Name;
import org.bouncycastle145.jce.PKCS10CertificationRequest;
import org.bouncycastle145.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tools as their users run them from bin/, each in a child JVM because their
 * mains may end the process: ThirdPartyCertificateTool on files made here (a test CA issues the
 * certificates), JCAMToolbox, and the exit status of the self-test driver.
 */
public class CommandLineToolsTest
{
	/**
	 * A class rule, so the CA files made in createCA last for every test; each test still creates
	 * its own folders in it.
	 */
	@ClassRule
	public static final TemporaryFolder tmp = new TemporaryFolder();

	private static final String TOOL = ThirdPartyCertificateTool.class.getName();
	private static final X509Name CA_DN = new X509Name("CN=Test CA,O=Test");
	/**
	 * caKeys signs every certificate that issue makes, the CA's own included, so the CA
	 * certificate is self-signed.
	 */
	private static KeyPair caKeys;
	private static X509Certificate caCert;
	private static String caPem;

	@BeforeClass
	public static void createCA() throws Exception
	{
		Install.configured();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		caKeys = generator.generateKeyPair();
		// Only the CA certificate gets the critical basic-constraints extension marking it as a
		// CA.
		caCert = issue(CA_DN, caKeys.getPublic(), true);
		caPem = writePem(caCert, tmp.newFile("ca.pem"));
	}

	@Test
	public void createsKeyPairAndRequest() throws Exception
	{
		String ks = tmp.newFolder().getPath();
		File csr = new File(ks, "enc.csr");
		// The assertions check that the request lands at the -r path with the -d subject, and that
		// jEncKeystore appears in the -D folder.
		run(0, TOOL, "-c", "-e", "-d", "CN=enc,O=Test", "-r", csr.getPath(), "-D", ks, "-p", "pw");
		PKCS10CertificationRequest request = readRequest(csr);
		// verify checks the request's own signature, which proves the request was signed with the
		// private key matching its public key.
		assertTrue(request.verify());
		assertEquals(new X509Name("CN=enc,O=Test"), request.getCertificationRequestInfo().getSubject());
		assertTrue(new File(ks, "jEncKeystore").isFile());
	}

	@Test
	public void importsIssuedCertificateAndExportsIt() throws Exception
	{
		String ks = tmp.newFolder().getPath();
		File csr = new File(ks, "sign.csr");
		run(0, TOOL, "-c", "-s", "-d", "CN=sign,O=Test", "-r", csr.getPath(), "-D", ks, "-p", "pw");
		PKCS10CertificationRequest request = readRequest(csr);
		// The test CA answers the request with a certificate for the request's subject and public
		// key.
		X509Certificate issued = issue(request.getCertificationRequestInfo().getSubject(), request.getPublicKey(), false);
		String reply = writePem(issued, new File(ks, "reply.pem"));

		// The issued certificate goes in with -r and the CA certificate with -t; the export that
		// follows must give back a certificate equal to the one issued.
		run(0, TOOL, "-i", "-s", "-r", reply, "-t", caPem, "-D", ks, "-p", "pw");
		File out = new File(ks, "out.pem");
		run(0, TOOL, "-E", "-s", "-r", out.getPath(), "-D", ks, "-p", "pw");
		assertEquals(issued, readCert(out));
	}

	@Test
	public void importsCACertificateAndRefusesFileWithoutOne() throws Exception
	{
		String ks = tmp.newFolder().getPath();
		run(0, TOOL, "-i", "-T", "-r", caPem, "-D", ks);
		// The trust keystore is opened with an empty password, since this import was given no -p.
		assertNotNull(load(new File(ks, "jCAKeystore"), "").getCertificateAlias(caCert));

		// a PEM file whose END line has no line feed after it
		String other = tmp.newFolder().getPath();
		File cut = new File(other, "cut.pem");
		// trim removes the line feed after the END line, so the tool has to parse a file that ends
		// right at the marker.
		Files.write(cut.toPath(), new String(Files.readAllBytes(new File(caPem).toPath()), "US-ASCII").trim().getBytes());
		run(0, TOOL, "-i", "-T", "-r", cut.getPath(), "-D", other);
		assertNotNull(load(new File(other, "jCAKeystore"), "").getCertificateAlias(caCert));

		File none = new File(ks, "none.pem");
		Files.write(none.toPath(), "no certificate here".getBytes());
		// The import must end with status 255; a tool that skips the file and exits 0 fails run's
		// status assertion.
		run(255, TOOL, "-i", "-T", "-r", none.getPath(), "-D", ks);
	}

	@Test
	public void exportsTheInstallsCACertificate() throws Exception
	{
		File out = tmp.newFile();
		// Reads the install's signing keystore folder with the CA key password from Configuration,
		// and the export must equal the CA certificate that KeyStoreReader returns.
		run(0, TOOL, "-E", "-T", "-r", out.getPath(), "-D", "../configuration/signkeypair", "-p", Configuration.getInstance().getCAKeyPassword());
		assertEquals(KeyStoreReader.getCACertificate(), readCert(out));
	}

	@Test
	public void buildsPublisherKeystoreFromTrustAnchorsAndPemFolder() throws Exception
	{
		File pemDir = tmp.newFolder();
		writePem(caCert, new File(pemDir, "test-ca.pem"));
		String ks = tmp.newFolder().getPath();
		run(0, TOOL, "-P", "-r", pemDir.getPath(), "-D", ks);

		KeyStore jre = KeyStore.getInstance(KeyStore.getDefaultType());
		// The JRE's cacerts is opened with its usual default password.
		jre.load(new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts"), "changeit".toCharArray());
		KeyStore publisher = load(new File(ks, "jCAPublisherKeystore"), "changeit");
		assertNotNull(publisher.getCertificateAlias(caCert));
		// The publisher keystore must hold every JRE trust anchor plus the one PEM from the
		// folder; for example, 140 anchors give 141 entries.
		assertEquals(jre.size() + 1, publisher.size());
	}

	@Test
	public void toolboxPrintsJsseAndJcamSuites() throws Exception
	{
		String out = run(0, JCAMToolbox.class.getName(), "-ciphersuites", "all");
		assertTrue(out, out.contains("JSSE Default cipher suites:") && out.contains("JSSE Supported cipher suites:"));
		// The line right after the JCAM heading must start with six spaces and TLS_, so at least
		// one suite is listed in that form.
		assertTrue(out, out.contains("JCAM Supported cipher suites:\n      TLS_"));
	}

	@Test
	public void selfTestExitsWithNumberOfFailures() throws Exception
	{
		String driver = "com.norbevia.accman.jcam.crypto.test.JCAMCryptoTest";
		// With the capabilities file the driver prints a userCapabilities item and exits 0; with a
		// missing file it exits 1 and reports one failure, so the status follows the failure
		// count.
		assertTrue(run(0, driver, "32", "28", "capabilities.xml").contains("<userCapabilities><item>"));
		run(0, driver, "32", "23");
		assertTrue(run(1, driver, "32", "28", "missing.xml").contains("failed: 1"));
		String threads = run(0, driver, "32", "8");
		// (?s) lets .* match across line breaks, so the thread line is found anywhere in the
		// output.
		assertTrue(threads, threads.matches("(?s).*THREAD KeyStoreManager Thread\\d+ OK!.*"));
		File trusted = new File(tmp.getRoot(), "t10.xml");
		// The driver is given an output path, and the file is read back afterwards for its
		// content.
		run(0, driver, "32", "10", "bibus.xml", trusted.getPath(), "false");
		assertTrue(new String(Files.readAllBytes(trusted.toPath()), "UTF-8").contains("CAMProtect"));
		assertTrue(run(0, driver, "32", "19", "localhost", "0").contains("passed: 1"));
		// A loopback listener is kept open while the driver runs so that it has a port to connect
		// to; finally closes it even when the assertion fails.
		ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		try
		{
			assertTrue(run(0, driver, "32", "20", "localhost", "" + listener.getLocalPort()).contains("passed: 1"));
		}
		finally
		{
			listener.close();
		}
	}

	/** Runs a main in a child JVM started in the install's bin/ and returns its output. */
	private static String run(int status, String main, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Djava.library.path=" + System.getProperty("java.library.path"), main));
		cmd.addAll(Arrays.asList(args));
		File log = tmp.newFile();
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		// A child still running after 300 seconds is killed and the test fails, so a hung tool
		// cannot block the run.
		if (!p.waitFor(300, TimeUnit.SECONDS))
		{
			p.destroyForcibly();
			fail(cmd + " did not end");
		}
		String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The message includes the command and the whole output, so a wrong status shows what the
		// tool printed.
		assertEquals(cmd + "\n" + out, status, p.exitValue());
		return out;
	}

	private static KeyStore load(File file, String password) throws Exception
	{
		// Keystores are opened as type PKCS12-DEF from the CAMCryptoBC provider, the same type for
		// every keystore these tests read.
		KeyStore ks = KeyStore.getInstance("PKCS12-DEF", "CAMCryptoBC");
		ks.load(new FileInputStream(file), password.toCharArray());
		return ks;
	}

	private static X509Certificate issue(X509Name subject, PublicKey key, boolean ca) throws Exception
	{
		X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
		// nanoTime gives distinct serial numbers to certificates issued in the same run.
		generator.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		generator.setIssuerDN(CA_DN);
		generator.setSubjectDN(subject);
		// Validity runs from one minute ago to 86,400,000 ms (24 hours) ahead, so each certificate
		// is valid as soon as it is made.
		generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		generator.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		generator.setPublicKey(key);
		generator.setSignatureAlgorithm("SHA256withRSA");
		if (ca)
			generator.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(true));
		return generator.generate(caKeys.getPrivate());
	}

	private static String writePem(X509Certificate cert, File file) throws Exception
	{
		FileOutputStream out = new FileOutputStream(file);
		// The MIME encoder breaks the Base64 into lines; the line feed after END is the one the
		// cut-file test trims off.
		out.write(("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(cert.getEncoded())
				+ "\n-----END CERTIFICATE-----\n").getBytes());
		out.close();
		return file.getPath();
	}

	private static PKCS10CertificationRequest readRequest(File pem) throws Exception
	{
		String text = new String(Files.readAllBytes(pem.toPath()), "US-ASCII");
		assertTrue(text, text.startsWith("-----BEGIN NEW CERTIFICATE REQUEST-----"));
		// The regex removes both marker lines, and the MIME decoder skips the line breaks left
		// behind.
		return new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", "")));
	}

	private static X509Certificate readCert(File pem) throws Exception
	{
		// CertificateFactory reads the PEM text directly, taking the Base64 between the BEGIN and
		// END markers.
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Files.readAllBytes(pem.toPath())));
	}
}
