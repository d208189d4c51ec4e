package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sockets of the CAM factory, plain and SSL: they talk to server sockets of the factory with the
 * configured cipher suites; a peer whose certificate the CA did not issue is refused.
 */
public class SocketsTest
{
	private static CAMFactory factory;
	/** The host of the configured peer (the internal dispatcher). */
	private static String host;

	@BeforeClass
	public static void configure() throws Exception
	{
		factory = Install.configured();
		host = Configuration.getInstance().getPeer().getHost();
	}

	@Test
	public void plainAndSecureSocketsTalk() throws Exception
	{
		ServerSocket plain = factory.createServerSocket(0, 3, InetAddress.getByName("127.0.0.1"), false);
		assertFalse(plain instanceof SSLServerSocket);
		echo(plain);
		// echo must be started before talk, because the accept runs on echo's thread.
		assertEquals("plain", talk(factory.createSocket(host, plain.getLocalPort(), false), "plain"));

		// Port 0 in the URL lets the system choose the port.
		ServerSocket secure = factory.createServerSocket(new URL("https://127.0.0.1:0/"));
		// A server made from a URL does not require client certificates.
		assertFalse(((SSLServerSocket) secure).getNeedClientAuth());
		echo(secure);
		SSLSocket client = (SSLSocket) factory.createSocket(new URL("https://" + host + ":" + secure.getLocalPort() + "/"));
		assertEquals("secure", talk(client, "secure"));
		assertTrue(Arrays.asList(Configuration.getInstance().getJSSECipherSuitesList()).contains(client.getSession().getCipherSuite()));

		// The SSL socket factory makes sockets that the CAM server trusts.
		echo(secure);
		assertEquals("factory", talk(factory.createSocketFactory(true).createSocket(host, secure.getLocalPort()), "factory"));
		plain.close();
		secure.close();
	}

	@Test
	public void peerWhoseCertificateTheCADidNotIssueIsRefused() throws Exception
	{
		SSLContext stranger = strangerContext();

		// a server with a self-signed certificate
		SSLServerSocket server = (SSLServerSocket) stranger.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// The stranger offers only the configured suites, so a refusal comes from trust, not from
		// a suite mismatch.
		server.setEnabledCipherSuites(Configuration.getInstance().getJSSECipherSuitesList());
		echo(server);
		refused(factory.createSocket(host, server.getLocalPort(), true));
		server.close();

		// a client with a self-signed certificate, where client authentication is required
		SSLServerSocket cam = (SSLServerSocket) factory.createServerSocket(0, 3, InetAddress.getByName("127.0.0.1"), true);
		cam.setNeedClientAuth(true);
		echo(cam);
		refused(stranger.getSocketFactory().createSocket(host, cam.getLocalPort()));
		// The stranger's attempt used up the previous echo.
		echo(cam);
		assertEquals("member", talk(factory.createSocket(host, cam.getLocalPort(), true), "member"));
		cam.close();
	}

	/** A TLS context whose key is certified by itself, trusting the JVM's default authorities. */
	static SSLContext strangerContext() throws Exception
	{
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair kp = kpg.generateKeyPair();
		Certificate cert = CryptoWrapper.createSelfSignedCertificate(kp, "CN=localhost,O=Stranger,C=CA", null, 1);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// Loading with nulls creates an empty keystore.
		ks.load(null, null);
		ks.setKeyEntry("stranger", kp.getPrivate(), "pw".toCharArray(), new Certificate[] {cert});
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "pw".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Null trust managers mean the JVM's default trust store, which does not know the CA used
		// here.
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** Answers one line on one connection of server, in the background. */
	static void echo(final ServerSocket server) throws IOException
	{
		// A bounded accept, so the thread ends if no client comes.
		server.setSoTimeout(20000);
		Thread t = new Thread()
		{
			public void run()
			{
				try (Socket s = server.accept())
				{
					s.setSoTimeout(20000);
					String line = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
					s.getOutputStream().write((line + "\n").getBytes("UTF-8"));
				}
				catch (IOException e)
				{
					// the peer was refused
				}
			}
		};
		// A daemon thread, so a stuck echo does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	/** Sends line over s and returns the answer. */
	static String talk(Socket s, String line) throws IOException
	{
		try
		{
			// With a timeout, a silent peer fails with an exception instead of hanging the test.
			s.setSoTimeout(20000);
			s.getOutputStream().write((line + "\n").getBytes("UTF-8"));
			// An SSL socket handshakes on its first I/O, so a refusal shows as an IOException from
			// the write or this read.
			return new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
		}
		finally
		{
			s.close();
		}
	}

	/**
	 * Any IOException counts as refused. fail throws AssertionError, which the catch does not
	 * swallow.
	 */
	private static void refused(Socket s)
	{
		try
		{
			talk(s, "stranger");
			fail("the handshake succeeded");
		}
		catch (IOException expected)
		{
		}
	}
}
