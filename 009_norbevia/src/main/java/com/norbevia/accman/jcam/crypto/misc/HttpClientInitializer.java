package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CryptoHttpClient;
import com.norbevia.accman.res.MessageSet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Creates the Jakarta HTTP clients and connections used by CAM. Plain connections use the
 * library's "http" protocol; secure ones use an "https" protocol whose sockets come from the
 * CAM SSL socket factory (Configuration.getCAMSSLSocketFactory), so the CAM key and trust
 * managers (or WebLogic's) and the configured cipher suites apply.
 */
public class HttpClientInitializer
{
	private static HttpClientInitializer s_instance = null;

	private Protocol _httpProtocol;
	private Protocol _httpsProtocol;

	/**
	 * Created on first use under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized HttpClientInitializer getInstance() throws CAMCryptoException
	{
		if (s_instance == null)
			s_instance = new HttpClientInitializer();
		return s_instance;
	}

	private HttpClientInitializer() throws CAMCryptoException
	{
		// Protocol.getProtocol throws IllegalStateException when "http" isn't registered; that
		// becomes a CAMCryptoException.
		try
		{
			_httpProtocol = Protocol.getProtocol("http");
		}
		catch (IllegalStateException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_socket_factory_create_failed"));
		}
		// This is a private protocol object, not registered globally, so only clients built here
		// use the CAM socket factory; 443 is its default port.
		_httpsProtocol = new Protocol("https", new CAMSecureProtocolSocketFactory(), 443);
	}

	public HttpConnection createHttpConnection(String host, int port, boolean secure) throws CAMCryptoException
	{
		return new HttpConnection(host, port, getProtocol(secure));
	}

	public HttpConnection createHttpConnection(URL url) throws CAMCryptoException
	{
		if (url == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_peer_not_configured"));
		return createHttpConnection(url.getHost(), url.getPort(), isSecure(url));
	}

	public HttpClient createHttpClient(String host, int port, boolean secure) throws CAMCryptoException
	{
		HttpClient hc = new HttpClient();
		hc.getHostConfiguration().setHost(host, port, getProtocol(secure));
		return hc;
	}

	public HttpClient createHttpClient(URL url) throws CAMCryptoException
	{
		if (url == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_peer_not_configured"));
		return createHttpClient(url.getHost(), url.getPort(), isSecure(url));
	}

	public CryptoHttpClient createCryptoHttpClient(String host, int port, boolean secure) throws CAMCryptoException
	{
		CryptoHttpClient chc = new CryptoHttpClient(host, port, secure);
		chc.getHostConfiguration().setHost(host, port, getProtocol(secure));
		return chc;
	}

	/**
	 * Sets a (restarted) client up again for the host, port and security it was made for,
	 * with a fresh connection manager.
	 */
	public void resetCryptoHttpClient(CryptoHttpClient chc) throws CAMCryptoException
	{
		chc.setHttpConnectionManager(new SimpleHttpConnectionManager());
		chc.getHostConfiguration().setHost(chc.getHost(), chc.getPort(), getProtocol(chc.getSecure()));
	}

	private Protocol getProtocol(boolean secure)
	{
		return secure ? _httpsProtocol : _httpProtocol;
	}

	private static boolean isSecure(URL url)
	{
		return "https".equalsIgnoreCase(url.getProtocol());
	}

	/**
	 * Hands the SSL socket creation of HttpClient on to the CAM SSL socket factory.
	 */
	private static class CAMSecureProtocolSocketFactory implements SecureProtocolSocketFactory
	{
		public Socket createSocket(String host, int port) throws IOException
		{
			try
			{
				return setCipherSuites(getFactory().createSocket(host, port));
			}
			catch (CAMCryptoException e)
			{
				throw toIOException(e);
			}
		}

		public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException
		{
			try
			{
				return setCipherSuites(getFactory().createSocket(host, port, clientHost, clientPort));
			}
			catch (CAMCryptoException e)
			{
				throw toIOException(e);
			}
		}

		public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort, HttpConnectionParams params)
			throws IOException
		{
			// A timeout of 0 means no limit, so the plain factory call is enough.
			int timeout = (params == null) ? 0 : params.getConnectionTimeout();
			if (timeout == 0)
				return createSocket(host, port, clientHost, clientPort);

			// Connect with the time limit first, then layer SSL over the connected socket.
			Socket plain = new Socket();
			try
			{
				// Binding before connecting keeps the requested local address and port.
				plain.bind(new InetSocketAddress(clientHost, clientPort));
				plain.connect(new InetSocketAddress(host, port), timeout);
				// autoClose is true, so closing the returned SSL socket also closes the plain one.
				return setCipherSuites(getFactory().createSocket(plain, host, port, true));
			}
			catch (CAMCryptoException e)
			{
				// The connected plain socket would otherwise be left open.
				plain.close();
				throw toIOException(e);
			}
			catch (IOException e)
			{
				plain.close();
				throw e;
			}
		}

		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
		{
			try
			{
				return setCipherSuites(getFactory().createSocket(socket, host, port, autoClose));
			}
			catch (CAMCryptoException e)
			{
				throw toIOException(e);
			}
		}

		private static CAMSSLSocketFactory getFactory() throws CAMCryptoException
		{
			return Configuration.getInstance().getCAMSSLSocketFactory();
		}

		/**
		 * Restricts the socket to the configured cipher suites; without a configured list the
		 * provider's defaults stay in effect.
		 */
		private static Socket setCipherSuites(Socket s)
		{
			// A null list leaves the provider's default suites enabled; non-SSL sockets pass
			// through unchanged.
			String[] suites = Configuration.getInstance().getJSSECipherSuitesList();
			if (suites != null && s instanceof SSLSocket)
				((SSLSocket) s).setEnabledCipherSuites(suites);
			return s;
		}

		/**
		 * SecureProtocolSocketFactory methods may only throw IOException; the CAM exception stays
		 * attached as the cause.
		 */
		private static IOException toIOException(CAMCryptoException e)
		{
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			return ioe;
		}
	}
}
