package com.norbevia.accman.jcam.crypto;

import org.apache.commons.httpclient.HttpClient;

/**
 * An HttpClient that remembers the host, port and security it was created for, so that
 * HttpClientFactory can set it up again when a deleted client is restarted.
 */
public class CryptoHttpClient extends HttpClient
{
	/**
	 * These three are fixed at construction and have no setters, so they always describe the
	 * endpoint the client was made for.
	 */
	private String host;
	private int port;
	private boolean secure;

	public CryptoHttpClient(String host, int port, boolean secure)
	{
		super();
		this.host = host;
		this.port = port;
		this.secure = secure;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public boolean getSecure()
	{
		return secure;
	}

	public String toString()
	{
		return "CryptoHttpClient[" + (secure ? "https" : "http") + "://" + host + ":" + port + "]";
	}
}
