// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit.credentials;

import java.io.InputStream;

public class StreamProfileReader
{
	final InputStream in;

	public StreamProfileReader(InputStream in)
	{
		this.in = in;
	}
}
