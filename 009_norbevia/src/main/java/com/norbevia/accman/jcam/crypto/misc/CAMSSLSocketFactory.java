package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

import java.net.InetAddress;
import java.net.Socket;

/**
 * The SSL client socket factory used by CAM. It hides whether the sockets come from the
 * JVM's JSSE (JSSESSLSocketFactory) or from WebLogic (WLSSLSocketFactory).
 */
public interface CAMSSLSocketFactory
{
	/**
	 * All creation methods report failure as CAMCryptoException rather than IOException.
	 */
	public Socket createSocket(InetAddress addr, int port) throws CAMCryptoException;

	public Socket createSocket(String addr, int port) throws CAMCryptoException;

	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws CAMCryptoException;

	/**
	 * Layers SSL over an already connected socket.
	 */
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws CAMCryptoException;

	/**
	 * @return true if the sockets come from WebLogic's SSL implementation.
	 */
	public boolean isWeblogicSocketFactory();
}
