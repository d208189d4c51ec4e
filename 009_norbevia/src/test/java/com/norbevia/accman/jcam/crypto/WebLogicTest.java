package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.misc.Configuration;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Security;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.net.ssl.SSLServerSocket;

import org.junit.Test;

/**
 * The WebLogic plug-in, on the WebLogic stand-in (stubs/weblogic): this install run in a child
 * JVM with com.norbevia.accman.weblogic=true and a cipher suite the WebLogic mapping knows
 * (RSA-RSA-DES(168)CBC3-SHA). Its SSL client sockets come from the WebLogic factory and reach
 * the install's SSL server; the trust manager refuses a server whose certificate the CA did not
 * issue, the host name verifier one reached by an address its certificate does not name.
 */
public class WebLogicTest
{
	@Test
	public void weblogicSocketsReachTheServerThroughTheirChecks() throws Exception
	{
		Install.configured();
		File home = new File("../../weblogic").getCanonicalFile();
		if (home.exists())
			try (Stream<Path> files = Files.walk(home.toPath()))
			{
				// Reverse order deletes each file before the directory that holds it, since a
				// directory must be empty to be deleted; this gives every run a fresh install
				// tree.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		// bin/ is the child JVM's working directory.
		new File(home, "bin").mkdirs();
		Path configuration = new File("../configuration").toPath();
		try (Stream<Path> files = Files.walk(configuration))
		{
			for (Path p : (Iterable<Path>) files::iterator)
				if (!Files.isDirectory(p))
				{
					Path to = home.toPath().resolve("configuration").resolve(configuration.relativize(p));
					Files.createDirectories(to.getParent());
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
		}
		// This only adds the 3DES suite if startupConfig() holds this exact item text. If the text
		// differs, the replace changes nothing and the child runs without the suite.
		String config = Install.startupConfig().replace("order=\"1\">RSA-RSA-AES(128)CBC-SHA</crn:item>",
			"order=\"1\">RSA-RSA-AES(128)CBC-SHA</crn:item>\n<crn:item xsi:type=\"xsd:string\" order=\"2\">RSA-RSA-DES(168)CBC3-SHA</crn:item>");
		Files.write(new File(home, "configuration/cogstartup.xml").toPath(), config.getBytes("UTF-8"));

		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-Dcom.norbevia.accman.weblogic=true", WebLogicTest.class.getName())
			.directory(new File(home, "bin")).redirectErrorStream(true).redirectOutput(new File(home, "out.txt")).start();
		// If the child hangs past 120 s, it is killed and ended is false. The && then keeps
		// exitValue() from being asked of a live process.
		boolean ended = child.waitFor(120, TimeUnit.SECONDS);
		child.destroyForcibly();
		List<String> out = Files.readAllLines(new File(home, "out.txt").toPath());
		assertTrue(out.toString(), ended && child.exitValue() == 0);
		assertTrue(out.contains("weblogic factory: true"));
		assertTrue(out.contains("answer: through weblogic"));
		assertTrue(out.contains("by address: refused"));
		assertTrue(out.contains("stranger: refused"));
	}

	/**
	 * The install under WebLogic: the JVM's TLS policy is opened to the one suite of the WebLogic
	 * mapping (3DES with RSA key exchange), which Java 17 disables.
	 */
	public static void main(String[] args)
	{
		int status = 1;
		try
		{
			// The replaces only match entries written with a trailing comma. This runs first,
			// before the factory is initialized or any socket is made.
			Security.setProperty("jdk.tls.disabledAlgorithms",
				Security.getProperty("jdk.tls.disabledAlgorithms").replace("3DES_EDE_CBC,", "").replace("TLS_RSA_*,", ""));
			CAMFactory factory = new CAMFactory();
			factory.initialize(Install.SERVICE_CAM.getBytes());
			Configuration config = Configuration.getInstance();
			System.out.println("weblogic factory: " + config.getCAMSSLSocketFactory().isWeblogicSocketFactory());
			String host = config.getPeer().getHost();

			// Port 0 takes any free port. The server listens on the loopback address only.
			ServerSocket server = factory.createServerSocket(0, 3, InetAddress.getByName("127.0.0.1"), true);
			SocketsTest.echo(server);
			System.out.println("answer: " + SocketsTest.talk(factory.createSocket(host, server.getLocalPort(), true), "through weblogic"));
			SocketsTest.echo(server);
			// The same server is reached by its address rather than its host name, so the host
			// name verifier is what must refuse.
			System.out.println("by address: " + refused(factory, "127.0.0.1", server.getLocalPort()));

			SSLServerSocket stranger = (SSLServerSocket) SocketsTest.strangerContext().getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			// The stranger offers the install's own suites, so a refusal comes from its
			// certificate, not from a failed suite negotiation.
			stranger.setEnabledCipherSuites(config.getJSSECipherSuitesList());
			SocketsTest.echo(stranger);
			System.out.println("stranger: " + refused(factory, host, stranger.getLocalPort()));
			status = 0;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			// The process exits 0 only if every step before status = 0 ran. The parent test reads
			// this exit value.
			System.exit(status);
		}
	}

	/**
	 * Any IOException counts as a refusal. A reply gives "answered ...", which the parent's
	 * contains checks reject.
	 */
	private static String refused(CAMFactory factory, String host, int port) throws CAMCryptoException
	{
		try
		{
			return "answered " + SocketsTest.talk(factory.createSocket(host, port, true), "refuse me");
		}
		catch (IOException e)
		{
			return "refused";
		}
	}
}
