/*
 * Checks the configuration tool's crypto test against chosen configurations. use rewrites the
 * startup configuration file from the text captured before each test, with chosen parameter values
 * changed. run executes every security/CRYPTO task of CryptoTest in this JVM with a proxy feedback
 * that records each message in shown. check asserts one task's result and that a given message was
 * shown, and restore writes the captured text back after every test. One test instead starts the
 * real configuration tool in a child JVM and reads its output.
 */
package com.norbevia.accman.jcam.configtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.Install;
import com.norbevia.accman.jcam.crypto.casync.CaCacheMessaging;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The configuration tool's crypto test: every task of security/CRYPTO passes on the shipped
 * configuration, and each task fails on a configuration that breaks it.
 */
public class CryptoTestTest
{
	/**
	 * Relative to the working directory; use overwrites this file and restore writes it back.
	 */
	private static final String CONFIG = "../configuration/cogstartup.xml";
	/**
	 * Captured in setUp before any change; every use call starts from it, so changes never pile up
	 * across calls.
	 */
	private String shipped;
	/**
	 * Collects messages across every run until a test clears it, which is why the second check of
	 * a test is preceded by shown.clear().
	 */
	private final List<String> shown = new ArrayList<String>();

	@Before
	public void setUp() throws Exception
	{
		Install.configured();
		shipped = Install.startupConfig();
	}

	@After
	public void restore() throws Exception
	{
		// Runs after every test, failing ones included, so one test's configuration does not carry
		// into the next.
		Files.write(new File(CONFIG).toPath(), shipped.getBytes(StandardCharsets.UTF_8));
		Configuration.reset();
	}

	/** Writes the shipped configuration with the named parameters set (pairs of name and value). */
	private void use(String... values) throws Exception
	{
		String s = shipped;
		for (int i = 0; i < values.length; i += 2)
		{
			// Replaces the text of the first crn:value of the named parameter up to the next '<';
			// a name="x" parameter whose value is old becomes new. The value is used as a
			// replacement string, so it must not contain $ or backslash.
			String t = s.replaceFirst("(name=\"" + values[i] + "\"><crn:value[^>]*>)[^<]*", "$1" + values[i + 1]);
			// Fails, naming the parameter, when the pattern found nothing or the new value equals
			// the shipped one, since either leaves the text unchanged.
			assertFalse(values[i], t.equals(s));
			s = t;
		}
		Files.write(new File(CONFIG).toPath(), s.getBytes(StandardCharsets.UTF_8));
		Configuration.reset();
	}

	/** Runs every task of security/CRYPTO as the tool does: label to result; messages go to shown. */
	private Map<String, Boolean> run() throws Exception
	{
		ICnfgFeedback feedback = (ICnfgFeedback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ICnfgFeedback.class}, (proxy, m, args) -> {
					// Every feedback method, whichever is called, records its name and first
					// argument and answers "1", so tests can match prefixes such as showWarning.
					shown.add(m.getName() + ": " + args[0]);
					return "1";
				});
		ICnfgTest test = new CryptoTest();
		assertTrue(test.initialize(CCLConfigurationFactory.getInstance(), feedback));
		Map<String, Boolean> results = new LinkedHashMap<String, Boolean>();
		// LinkedHashMap keeps the tool's task order; tasks are run with a null first argument as
		// the tool is not present.
		for (ICnfgTask task : test.getTasks("security/CRYPTO", feedback))
			results.put(task.getLabel(), task.run(null, feedback));
		test.terminate(feedback);
		return results;
	}

	/** Runs the tasks and checks the labelled task's result and, if given, a message it showed. */
	private Map<String, Boolean> check(String label, boolean passes, String message) throws Exception
	{
		Map<String, Boolean> results = run();
		// A task missing from the results yields null and fails here; the message includes
		// everything shown.
		assertEquals(label + " " + shown, passes, results.get(label));
		// A null message skips the text check; otherwise any message since the last clear can
		// satisfy it.
		assertTrue(shown.toString(), message == null || shown.toString().contains(message));
		return results;
	}

	@Test
	public void shippedConfigurationPassesEveryTaskInTheTool() throws Exception
	{
		File log = File.createTempFile("configtool", ".log");
		log.deleteOnExit();
		// Prefers the class path the test runner passes to tests, falling back to this JVM's own.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
				"-Djava.library.path=" + System.getProperty("java.library.path"), "com.norbevia.crconfig.host.ConfigTool",
				"security/CRYPTO", CryptoTest.class.getName()).redirectErrorStream(true).redirectOutput(log).start();
		// Closing the child's input means anything it reads from standard input sees end of stream
		// at once.
		p.getOutputStream().close();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		// Kills a child that did not finish within 60 seconds; it has no effect on one that
		// already exited.
		p.destroyForcibly();
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(out, ended);
		assertEquals(out, 0, p.exitValue());
		// Each label must be followed directly by a line reading two spaces and PASS in the tool's
		// output.
		for (String label : new String[] {"Symmetric algorithm", "Subject alternative names", "Trust domain",
				"Common symmetric key request", "Java trust store"})
			assertTrue(out, out.contains(label + "\n  PASS"));
	}

	@Test
	public void algorithmNotAllowedFailsTheSymmetricAlgorithmTask() throws Exception
	{
		use("confidentialityAlgorithm", "Blowfish");
		// Configuration refuses it, so the task reports that the crypto service can't initialize
		check("Symmetric algorithm", false, "CAM-CRP-1273");
	}

	@Test
	public void sanCheckLooksForEveryHttpsDispatcherHostInTheSanList() throws Exception
	{
		String https = "https://disp.example.com:9300/p2pd/servlet/dispatch";
		use("internalDispatcher", https);
		check("Subject alternative names", false, "CAM-CRP-1335");

		// a later wildcard entry matches when an earlier one does not
		shown.clear();
		// Both parameters are changed in one call, since each use starts from the shipped text
		// again.
		use("internalDispatcher", https, "sanDnsNames", "*.other.com *.example.com localhost");
		check("Subject alternative names", true, null);
	}

	@Test
	public void nistModeAddsTheNistCheckWhichRefusesTheConfiguredPdfAlgorithm() throws Exception
	{
		// Configuration knows PDF algorithms of at most 128 bits, the check asks for AES with 256
		use("cryptoStandardConformance", "NIST_SP_800_131A", "EnableSSLHostnameVerification", "false");
		// The expected text includes showWarning, the feedback method the proxy recorded for the
		// message.
		Map<String, Boolean> results = check("NIST SP 800-131A conformance", false, "showWarning: CAM-CRP-1342");
		assertFalse(results.containsKey("Subject alternative names"));
		assertTrue(results.get("Symmetric algorithm"));
	}

	@Test
	public void trustRootOfThePeersIsComparedWithOurs() throws Exception
	{
		KeyStore cacerts = KeyStore.getInstance("jks");
		try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts"))
		{
			// A null password loads the JDK trust store without checking its integrity.
			cacerts.load(in, null);
		}
		// Shared with the handler below, which reads it on each request, so certificates added
		// between checks change the next answer.
		Vector<Object> remote = new Vector<Object>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// the content manager's answer to the CA cache request: the certificates in remote
		server.createContext("/p2pd/servlet/dispatch", x -> {
			try
			{
				byte[] body = ("<Envelope><Body><queryResponse><queryResult><item><cachedCACertificates><value>"
						+ Base64.getEncoder().encodeToString(CaCacheMessaging.createGetResponse(remote))
						+ "</value></cachedCACertificates></item></queryResult></queryResponse></Body></Envelope>").getBytes();
				x.sendResponseHeaders(200, body.length);
				OutputStream out = x.getResponseBody();
				out.write(body);
				out.close();
			}
			catch (Exception e)
			{
				// Length -1 sends the 500 status with no body.
				x.sendResponseHeaders(500, -1);
			}
		});
		server.start();
		try
		{
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p2pd/servlet/dispatch";
			// With the content manager disabled, both dispatcher URLs point at the local server,
			// so the trust domain check reads remote.
			use("cmIsEnabled", "false", "internalDispatcher", url, "externalDispatcher", url);
			// The first certificate of the JDK trust store, alone, makes the peer's trust root
			// differ from ours.
			remote.add(cacerts.getCertificate(cacerts.aliases().nextElement()));
			check("Trust domain", false, "CAM-CRP-1315");

			shown.clear();
			// Adding the certificates this install generated makes the peer's set include our
			// root, and the task passes.
			remote.addAll(CaSyncHandler.getInstance().getLocallyGeneratedCerts());
			check("Trust domain", true, null);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void wrongTrustStorePasswordFailsTheTrustStoreTask() throws Exception
	{
		use("JVMTrustStorePassword", "wrong");
		// Only the trust store password changes; the task must fail with the given message code.
		check("Java trust store", false, "CAM-CRP-1347");
	}
}
