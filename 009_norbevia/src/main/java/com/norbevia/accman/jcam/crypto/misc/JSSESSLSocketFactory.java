/*
 * Adapts a JSSE SSLSocketFactory to CAMSSLSocketFactory. Each createSocket overload passes its
 * arguments to the wrapped factory unchanged. An IOException is turned into a CAMCryptoException
 * that carries the socket-creation-failed message and keeps the original exception as its cause.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * CAMSSLSocketFactory over a JSSE SSLSocketFactory, normally the one JVMEnvironment builds
 * from the CAM key and trust managers.
 */
public class JSSESSLSocketFactory implements CAMSSLSocketFactory
{
	private SSLSocketFactory _factory;

	public JSSESSLSocketFactory(SSLSocketFactory factory) throws CAMCryptoException
	{
		// Rejecting null here lets every createSocket method use _factory without its own check.
		if (factory == null)
		{
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_ssl_socket_factory"));
		}
		_factory = factory;
	}

	public Socket createSocket(InetAddress addr, int port) throws CAMCryptoException
	{
		try
		{
			return _factory.createSocket(addr, port);
		}
		catch (IOException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
		}
	}

	public Socket createSocket(String addr, int port) throws CAMCryptoException
	{
		try
		{
			return _factory.createSocket(addr, port);
		}
		catch (IOException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
		}
	}

	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws CAMCryptoException
	{
		try
		{
			return _factory.createSocket(host, port, clientHost, clientPort);
		}
		catch (IOException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
		}
	}

	/**
	 * Layers SSL over a socket that is already connected; with autoClose true, closing the
	 * returned SSL socket also closes the one passed in.
	 */
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws CAMCryptoException
	{
		try
		{
			return _factory.createSocket(socket, host, port, autoClose);
		}
		catch (IOException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
		}
	}

	/**
	 * Returns false for every instance, so callers can tell this JSSE-backed factory from other
	 * CAMSSLSocketFactory implementations.
	 */
	public boolean isWeblogicSocketFactory()
	{
		return false;
	}
}
