// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.http;

public class StandaloneServerConnection extends ServerConnection
{
	private final String baseURL;

	public StandaloneServerConnection(String host, int port, boolean ssl)
	{
		if (port < 0)
			port = ssl ? 443 : 80;
		baseURL = (ssl ? "https://" : "http://") + host + ":" + port;
	}

	public String getBaseURL()
	{
		return baseURL;
	}
}
