package com.norbevia.accman.autoca.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.Install;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreWriter;
import com.norbevia.pogo.host.Dispatcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A server that is not the content manager (a second install, run in a child JVM) creates its
 * signing and encryption keys: CaClient asks its own dispatcher with the finder action, and
 * autoCAFinder relays the request to the CA service in the content manager's dispatcher (here).
 */
public class AutoCAFinderTest
{
	private static final String PATH = "/p2pd/servlet/dispatch";

	@Test
	public void nonCMServerGetsItsCertificatesFromTheCAThroughTheRelay() throws Exception
	{
		Install.configured();
		Dispatcher cm = new Dispatcher();
		// Port 0 lets the dispatcher take a free port, and the child's configuration names that
		// port as its content manager.
		int cmPort = cm.start("127.0.0.1", 0, PATH);
		// The second install sits in a fixed directory and is wiped first, so keys from an earlier
		// run are not reused.
		File home = new File("../../noncm").getCanonicalFile();
		try
		{
			if (home.exists())
				Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			new File(home, "bin").mkdirs();
			new File(home, "configuration").mkdirs();
			int port;
			// This finds a free port by binding and then closing a socket; the child binds the
			// port later.
			try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
			{
				port = s.getLocalPort();
			}
			// The edit turns cmIsEnabled off, adds a contentManager parameter pointing at this
			// test's dispatcher, and moves the child's dispatcher off the default port 9300.
			String config = Install.startupConfig()
				.replaceFirst("(name=\"cmIsEnabled\"><crn:value[^>]*>)true(</crn:value></crn:parameter>)",
					"$1false$2\n\t<crn:parameter name=\"contentManager\"><crn:value xsi:type=\"xsd:anyURI\">http://127.0.0.1:" + cmPort + "/p2pd/servlet</crn:value></crn:parameter>")
				.replace("http://localhost:9300" + PATH, "http://127.0.0.1:" + port + PATH);
			Files.write(new File(home, "configuration/cogstartup.xml").toPath(), config.getBytes(StandardCharsets.UTF_8));

			// The child runs main() of this class with the same class and library paths, starting
			// from the new install's bin directory.
			Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
					"-Djava.library.path=" + System.getProperty("java.library.path"), AutoCAFinderTest.class.getName())
				.directory(new File(home, "bin")).redirectErrorStream(true).redirectOutput(new File(home, "out.txt")).start();
			boolean ended = child.waitFor(120, TimeUnit.SECONDS);
			// This stops the child if it outlived the wait, and has no effect if it already ended.
			child.destroyForcibly();
			List<String> out = Files.readAllLines(new File(home, "out.txt").toPath());
			// The child's whole output goes into the failure message.
			assertTrue(out.toString(), ended && child.exitValue() == 0);

			X509Certificate ca = (X509Certificate) KeyStoreReader.getCACertificate();
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// The last three lines printed are the signing, encryption and CA certificates. The
			// first two must be issued and signed by this install's CA.
			for (int i = out.size() - 3; i < out.size() - 1; i++)
			{
				X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(out.get(i))));
				assertEquals(ca.getSubjectX500Principal(), cert.getIssuerX500Principal());
				cert.verify(ca.getPublicKey());
			}
			assertEquals(ca, cf.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(out.get(out.size() - 1)))));
		}
		finally
		{
			cm.stop();
		}
	}

	/**
	 * The non-CM server: initialized as the configuration API service (which may start before its
	 * keys exist), its dispatcher at its internalDispatcher URL; creates its keys and prints its
	 * stored signing, encryption and CA certificates.
	 */
	public static void main(String[] args) throws Exception
	{
		int status = 1;
		try
		{
			Dispatcher.initializeService("CFGAPI");
			URL here = new URL(Configuration.getInstance().getInternalDispatcherURI());
			Dispatcher dispatcher = new Dispatcher();
			dispatcher.start(here.getHost(), here.getPort(), here.getPath());
			KeyStoreWriter.createEncryptionKeyPair();
			try
			{
				KeyStoreWriter.createSigningKeyPair();
			}
			catch (CAMCryptoException e)
			{
				// After the signing key is stored, the CA freshness query goes to the content
				// manager's service of this dispatcher, which refuses it: this install is not the
				// content manager.
				System.err.println(e.getMessage());
			}
			for (Certificate c : new Certificate[] {KeyStoreReader.getSigningCertificate(), KeyStoreReader.getEncryptionCertificate(), KeyStoreReader.getCACertificate()})
				System.out.println(Base64.getEncoder().encodeToString(c.getEncoded()));
			status = 0;
		}
		finally
		{
			// Exit status 1 means something above threw, and the parent's assertion reads it.
			System.exit(status);
		}
	}
}
