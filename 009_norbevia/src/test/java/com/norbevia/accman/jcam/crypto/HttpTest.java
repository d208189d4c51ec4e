/*
 * Each test opens a factory server socket on a free loopback port and starts a daemon thread that
 * answers a fixed number of requests with the path asked for, so every client check compares a
 * response body with its own path. Clients aim at the configured peer's host, so these tests rely
 * on that host reaching 127.0.0.1.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.norbevia.accman.jcam.crypto.misc.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HTTP clients and connections of the CAM factory reach a server on this machine over http and
 * https; the client factory creates, deletes and restarts clients by id.
 */
public class HttpTest
{
	private static CAMFactory factory;
	private static String host;

	@BeforeClass
	public static void configure() throws Exception
	{
		factory = Install.configured();
		host = Configuration.getInstance().getPeer().getHost();
	}

	@Test
	public void clientsAndConnectionsReachServerOverHttpAndHttps() throws Exception
	{
		for (boolean secure : new boolean[] {false, true})
		{
			// Port 0 lets the system choose a free port, read back by getLocalPort.
			ServerSocket server = factory.createServerSocket(0, 3, InetAddress.getByName("127.0.0.1"), secure);
			// Three requests follow per round: the URL client, the host-and-port client and the
			// raw connection.
			respond(server, 3);
			int port = server.getLocalPort();

			// with a connection time limit the SSL layer goes over a connected socket
			HttpClient hc = factory.createHttpClient(new URL((secure ? "https" : "http") + "://" + host + ":" + port + "/"));
			hc.setConnectionTimeout(20000);
			assertEquals("/url", get(hc, "/url"));
			assertEquals("/host", get(factory.createHttpClient(host, port, secure), "/host"));

			// The raw connection is opened explicitly and the method runs on it with a fresh
			// HttpState.
			HttpConnection conn = factory.createHttpConnection(host, port, secure);
			conn.open();
			GetMethod get = new GetMethod("/connection");
			assertEquals(200, get.execute(new HttpState(), conn));
			assertEquals("/connection", get.getResponseBodyAsString());
			conn.close();
			server.close();
		}
	}

	@Test
	public void factoryCreatesDeletesAndRestartsClientsById() throws Exception
	{
		ServerSocket server = factory.createServerSocket(0, 3, InetAddress.getByName("127.0.0.1"), false);
		// Only /first and /restarted reach this server; the client restarted for id 99 sends no
		// request.
		respond(server, 2);
		int port = server.getLocalPort();
		HttpClientFactory hcf = factory.createHttpClientFactory();
		Integer first = hcf.createHttpClient(host, port);
		Integer second = hcf.createHttpClient(host, port);
		assertEquals(first.intValue() + 1, second.intValue());
		CryptoHttpClient client = hcf.getHttpClient(second);
		assertEquals("/first", get(hcf.getHttpClient(first), "/first"));

		hcf.deleteHttpClient(second);
		// Deleting only removes the id from lookup: restart hands back the same client object,
		// which still works.
		assertNull(hcf.getHttpClient(second));
		assertSame(client, hcf.restartHttpClient(second));
		assertSame(client, hcf.getHttpClient(second));
		assertEquals("/restarted", get(client, "/restarted"));
		// ids are not handed out twice, also after a restart and through the three-argument call
		Integer third = hcf.createHttpClient(host, port, false);
		assertFalse(third.equals(second) || third.equals(hcf.createHttpClient(host, port, false)));
		assertSame(client, hcf.getHttpClient(second));

		// a client that was never deleted is started afresh for the configured peer
		CryptoHttpClient fresh = hcf.restartHttpClient(new Integer(99));
		assertNotNull(fresh);
		assertEquals(Configuration.getInstance().getPeer().getPort(), fresh.getPort());
		server.close();
	}

	private static String get(HttpClient hc, String path) throws IOException
	{
		GetMethod get = new GetMethod();
		get.setPath(path);
		try
		{
			assertEquals(200, hc.executeMethod(get));
			return get.getResponseBodyAsString();
		}
		finally
		{
			// Released in finally so the connection goes back even when the status assertion
			// fails.
			get.releaseConnection();
		}
	}

	/** Answers count requests on server, one per connection, with the requested path. */
	static void respond(final ServerSocket server, final int count) throws IOException
	{
		// An accept timeout throws SocketTimeoutException, an IOException, which ends the thread
		// if fewer requests arrive.
		server.setSoTimeout(20000);
		Thread t = new Thread()
		{
			public void run()
			{
				for (int i = 0; i < count; i++)
				{
					try (Socket s = server.accept())
					{
						s.setSoTimeout(20000);
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
						// The request line is method, path and version, so token 1 is the path.
						String path = in.readLine().split(" ")[1];
						while (in.readLine().length() != 0)
							;
						// ISO-8859-1 maps one char to one byte, so path.length() is the body's
						// byte count; Connection: close matches one request per connection.
						s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + path.length() + "\r\nConnection: close\r\n\r\n" + path).getBytes("ISO-8859-1"));
					}
					catch (IOException e)
					{
						return;
					}
				}
			}
		};
		// A daemon thread left waiting does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}
}
