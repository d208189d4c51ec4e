// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dispatcher's connection to another server: where it is and the headers a request carries.
 */
public abstract class ServerConnection
{
	private final Map headers = new LinkedHashMap();

	public void setRequestHeader(String name, String value)
	{
		headers.put(name, value);
	}

	public Map getRequestHeaders()
	{
		return headers;
	}

	/** The base URL of the server, such as http://host:port. */
	public abstract String getBaseURL();
}
