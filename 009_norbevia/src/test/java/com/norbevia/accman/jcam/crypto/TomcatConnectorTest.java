/*
 * Does Tomcat's part for the connector plug-in. It loads the SSL implementation that the connector
 * names, creates a server socket from it, and accepts and handshakes one connection from a CAM
 * client that runs in an executor thread. It then reads the SSL values: no client certificate is
 * known at first, and the client's encryption certificate appears only after
 * getPeerCertificateChain(true) starts a new handshake.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norbevia.accman.jcam.crypto.coyote.CoyoteServerSocketFactory;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.tomcat.util.net.SSLImplementation;
import org.apache.tomcat.util.net.SSLSupport;
import org.apache.tomcat.util.net.ServerSocketFactory;
import org.junit.Test;

/**
 * The Tomcat connector plug-in, with this test doing Tomcat's part: the SSL implementation named
 * by the connector's socket factory makes the server socket, accepts one SSL connection of a CAM
 * client and gives its SSL values, asking the client for its certificate when told to.
 */
public class TomcatConnectorTest
{
	@Test
	public void connectorAcceptsAnSSLConnectionAndGivesItsValues() throws Exception
	{
		final CAMFactory factory = Install.configured();
		CoyoteServerSocketFactory connector = new CoyoteServerSocketFactory();
		connector.setSSLImplementation("org.apache.tomcat.util.net.jsse.JSSEImplementation");
		SSLImplementation ssl = SSLImplementation.getInstance(connector.getSSLImplementation());
		assertEquals("JCAM_JSSE", ssl.getImplementationName());
		ServerSocketFactory sockets = ssl.getServerSocketFactory();
		final ServerSocket server = sockets.createSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Accept gives up after 20 seconds if the client never connects.
		server.setSoTimeout(20000);

		ExecutorService client = Executors.newSingleThreadExecutor();
		// The client runs on its own thread because acceptSocket blocks until it connects.
		Future<String> answer = client.submit(new Callable<String>()
		{
			public String call() throws Exception
			{
				return SocketsTest.talk(factory.createSocket(Configuration.getInstance().getPeer().getHost(), server.getLocalPort(), true), "request");
			}
		});
		Socket s = sockets.acceptSocket(server);
		s.setSoTimeout(20000);
		// The handshake is done explicitly before SSLSupport reads the session values.
		sockets.handshake(s);
		SSLSupport support = ssl.getSSLSupport(s);
		String suite = support.getCipherSuite();
		assertTrue(suite, Arrays.asList(Configuration.getInstance().getJSSECipherSuitesList()).contains(suite));
		// The suite's key size is 128 bits, and the session ID is a 64-character string.
		assertEquals(128, support.getKeySize().intValue());
		assertEquals(64, support.getSessionId().length());
		// Nothing has asked the client for its certificate yet.
		assertNull(support.getPeerCertificateChain());

		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		assertEquals("request", in.readLine());
		// the client is asked for its certificate by a new handshake
		Object[] chain = support.getPeerCertificateChain(true);
		assertNotNull(chain);
		// The factory's client sockets present this install's encryption certificate.
		assertEquals(KeyStoreReader.getEncryptionCertificate(), (X509Certificate) chain[0]);
		s.getOutputStream().write("response\n".getBytes("UTF-8"));
		assertEquals("response", answer.get(20, TimeUnit.SECONDS));
		s.close();
		server.close();
		client.shutdown();
	}
}
