package com.norbevia.accman.jcam.crypto.coyote;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.tomcat.util.net.ServerSocketFactory;

/**
 * 
 * JSSESocketFactory is part of the Coyote package. It makes the connector's SSL server
 * sockets from the CAM server socket factory, with client authentication and cipher suites
 * as configured for CAM.
 * 
 */
public class JSSESocketFactory extends ServerSocketFactory {

	/**
	 * JSSESocketFactory constructor
	 */
	public JSSESocketFactory() {
		super();
	} // JSSESocketFactory

	public ServerSocket createSocket(int port) throws IOException, InstantiationException {
		// Every created socket goes through initServerSocket, so client auth and cipher suites are
		// set before it accepts.
		ServerSocket socket = getServerSocketFactory().createServerSocket(port);
		initServerSocket(socket);
		return socket;
	} // createSocket

	public ServerSocket createSocket(int port, int backlog) throws IOException, InstantiationException {
		ServerSocket socket = getServerSocketFactory().createServerSocket(port, backlog);
		initServerSocket(socket);
		return socket;
	} // createSocket

	public ServerSocket createSocket(int port, int backlog, InetAddress ifAddress) throws IOException, InstantiationException {
		ServerSocket socket = getServerSocketFactory().createServerSocket(port, backlog, ifAddress);
		initServerSocket(socket);
		return socket;
	} // createSocket

	public Socket acceptSocket(ServerSocket socket) throws IOException {
		return socket.accept();
	} // acceptSocket

	/**
	 * handshake
	 * 
	 * Completes the SSL handshake of an accepted socket.
	 * @throws IOException if no cipher suite could be agreed
	 */
	public void handshake(Socket sock) throws IOException {
		SSLSession session = ((SSLSocket) sock).getSession();
		// getSession runs the handshake if needed. SSL_NULL_WITH_NULL_NULL here means no suite was
		// agreed.
		if (session.getCipherSuite().equals("SSL_NULL_WITH_NULL_NULL"))
			throw new IOException("SSL handshake failed. Ciper suite in SSL Session is SSL_NULL_WITH_NULL_NULL");
	} // handshake

	/**
	 * The CAM server socket factory (CAM key and trust managers).
	 */
	private SSLServerSocketFactory getServerSocketFactory() throws IOException {
		try {
			return JVMEnvironment.getInstance().getSSLServerSocketFactory();
		} catch (CAMCryptoException e) {
			// Wrapped because the socket factory methods may only throw IOException. The CAM error
			// stays as the cause.
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
	} // getServerSocketFactory

	/**
	 * Sets client authentication as configured and, when a list is configured, the cipher
	 * suites.
	 */
	private void initServerSocket(ServerSocket ssocket) throws IOException {
		// This cast holds because every socket here comes from an SSLServerSocketFactory.
		SSLServerSocket socket = (SSLServerSocket) ssocket;
		try {
			Configuration config = Configuration.getInstance();
			socket.setNeedClientAuth(config.useMutualAuthentication());
			String[] suites = config.getJSSECipherSuitesList();
			// With no configured list, the JVM's default suites stay enabled.
			if (suites != null)
				socket.setEnabledCipherSuites(suites);
		} catch (CAMCryptoException e) {
			// Closed so a socket whose setup failed doesn't keep the port bound.
			socket.close();
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
	} // initServerSocket

} // JSSESocketFactory
