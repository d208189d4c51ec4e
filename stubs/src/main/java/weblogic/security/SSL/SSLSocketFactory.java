// Stand-in for WebLogic's SSL socket factory (weblogic.security.SSL); WebLogic is a host that can't be had: it hands the work on to the JVM's JSSE (see README).
package weblogic.security.SSL;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Client SSL sockets of an SSLContext; the checks of the context run in their handshake.
 */
public class SSLSocketFactory
{
	private final javax.net.ssl.SSLSocketFactory factory;

	SSLSocketFactory(javax.net.ssl.SSLSocketFactory factory)
	{
		this.factory = factory;
	}

	public Socket createSocket(InetAddress host, int port) throws IOException
	{
		return factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException
	{
		return factory.createSocket(host, port, clientHost, clientPort);
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		return factory.createSocket(socket, host, port, autoClose);
	}
}
