/*
 * Runs this install as the content manager behind a dispatcher that listens at the configured peer
 * URL, then tests content-manager discovery and a second server that configures itself from this
 * one. The class setup synchronizes the CA certificates and starts the dispatcher, and the class
 * teardown stops it; the static factory, dispatcher and URL are shared by both tests. The second
 * test starts PeerServer in a child JVM with a configuration that has the content manager
 * disabled. The child reports key=value lines on its standard output, which are compared with this
 * side's CA certificate, CSK and CA cache freshness.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbevia.accman.jcam.crypto.casync.CaCacheWrapper;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;
import com.norbevia.accman.jcam.crypto.misc.ActiveCMFinder;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.misc.PeerServer;
import com.norbevia.accman.jcam.crypto.misc.PriorityUrlList;
import com.norbevia.pogo.host.Dispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * This install is the content manager with its CA, served by the dispatcher stand-in at the
 * configured internal dispatcher (the CA services and the content manager's query service that the
 * Dispatcher registers). A second install, a server that is not the content manager and uses
 * that dispatcher, configures itself from it in a child JVM (PeerServer): certificates from the
 * CA, the CSK, the CA cache; then the two talk over SSL.
 */
public class PeersTest
{
	/**
	 * Makes the SSL server the child must reach, and decrypts the data the child encrypts.
	 */
	private static CAMFactory factory;
	private static Dispatcher dispatcher;
	/**
	 * The configured peer URL; both the dispatcher and the peer lists use it.
	 */
	private static URL dispatch;

	@BeforeClass
	public static void startContentManager() throws Exception
	{
		factory = Install.configured();
		// Set before the CA certificates are synchronized and the dispatcher starts in this JVM.
		System.setProperty("com.norbevia.cm.store", "../temp/contentstore");
		CaSyncHandler.getInstance().synchronizeCaCerts();
		dispatcher = new Dispatcher();
		// the dispatcher listens where the configuration has it
		dispatch = Configuration.getInstance().getPeer();
		// Host, port and path come from the configured peer, so the child finds the dispatcher
		// through its own copy of the configuration.
		dispatcher.start(dispatch.getHost(), dispatch.getPort(), dispatch.getPath());
	}

	@AfterClass
	public static void stop()
	{
		dispatcher.stop();
	}

	@Test
	public void activeContentManagerComesFromTheFirstPeerThatAnswers() throws Exception
	{
		// Binding and then closing yields a local port where nothing listens, so the first peer
		// fails to connect.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		PriorityUrlList peers = new PriorityUrlList();
		peers.addURL(new URL("http://localhost:" + closed.getLocalPort() + "/p2pd/servlet/dispatch"));
		peers.addURL(dispatch);
		// The unreachable peer is passed over; the result keeps the scheme, host and port of
		// dispatch and replaces its path with /p2pd/servlet.
		assertEquals(new URL(dispatch, "/p2pd/servlet"), ActiveCMFinder.tryToFindActiveCM(peers));
		// After the search the answering peer heads the list, ahead of the one that failed.
		assertEquals(dispatch, peers.getFirstURL());

		PriorityUrlList stranger = new PriorityUrlList();
		// Same host and port as the dispatcher, but a path it does not serve, so no content
		// manager is named.
		stranger.addURL(new URL(dispatch, "/nothing"));
		try
		{
			ActiveCMFinder.tryToFindActiveCM(stranger);
			fail("a peer without a content manager named one");
		}
		catch (CAMCryptoException expected)
		{
		}
	}

	@Test
	public void serverConfiguredFromTheContentManagerTalksToIt() throws Exception
	{
		// The child runs in peer/bin and reads ../configuration. Deleting peer first means no
		// files from an earlier run are left there.
		File bin = new File("../../peer/bin");
		delete(bin.getParentFile());
		new File(bin.getParentFile(), "configuration").mkdirs();
		bin.mkdirs();
		// Flips only the first cmIsEnabled value from true to false; $1 keeps the tag and its
		// attributes, so the child is not a content manager.
		String config = Install.startupConfig().replaceFirst("(\"cmIsEnabled\"><crn:value[^>]*>)true", "$1false");
		Files.write(new File(bin, "../configuration/cogstartup.xml").toPath(), config.getBytes("UTF-8"));

		// the content manager's SSL server, asking the client for its certificate
		SSLServerSocket server = (SSLServerSocket) factory.createServerSocket(0, 3, InetAddress.getByName("127.0.0.1"), true);
		// The child must present a certificate that the CA issued, or the handshake fails.
		server.setNeedClientAuth(true);
		SocketsTest.echo(server);

		// The child uses this JVM's binary, class path and library path, gets the server port as
		// its argument, runs in bin and writes its errors to peer.log.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Djava.library.path=" + System.getProperty("java.library.path"), PeerServer.class.getName(), String.valueOf(server.getLocalPort()))
			.directory(bin).redirectError(new File(bin, "../peer.log")).start();
		Map<String, String> got = new HashMap<String, String>();
		BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream(), "UTF-8"));
		// Reads until the child closes its output. Each line is split at its first '='; a line
		// without '=' throws StringIndexOutOfBoundsException.
		for (String line = out.readLine(); line != null; line = out.readLine())
			got.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		// Waits at most 120 seconds after the output has ended.
		assertTrue("the peer server did not end", child.waitFor(120, TimeUnit.SECONDS));
		server.close();
		assertEquals("peer server failed, see target/peer/peer.log: " + got, 0, child.exitValue());

		assertEquals("true", got.get("configured"));
		assertEquals("true", got.get("sameTrustRoot"));
		assertEquals(((X509Certificate) KeyStoreReader.getCACertificate()).getSubjectX500Principal().getName(), got.get("issuer"));
		// The child encrypted this text with its CSK; decrypting it here shows that both installs
		// hold the same CSK.
		assertEquals("from the peer", new String(factory.createEncryptingSession().decryptData(CryptoWrapper.decodeBase64(got.get("encrypted").getBytes()))));
		assertEquals("peer", got.get("answer"));
		assertEquals("1", got.get("cskRequestV1"));
		assertEquals("true", got.get("cskRequestNewFormat"));
		// The child's CA cache must report the same freshness as this side's cache.
		assertEquals(CaCacheWrapper.getInstance().freshness().toString(), got.get("freshnessV1"));
	}

	/**
	 * Depth-first removal: listFiles returns null for a plain file or a missing path, which ends
	 * the recursion. Failed deletes are ignored.
	 */
	private static void delete(File f)
	{
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		f.delete();
	}
}
