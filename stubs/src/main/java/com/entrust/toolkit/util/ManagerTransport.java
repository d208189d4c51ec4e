// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit.util;

public class ManagerTransport
{
	final String host;
	final int port;

	public ManagerTransport(String host, int port)
	{
		this.host = host;
		this.port = port;
	}
}
