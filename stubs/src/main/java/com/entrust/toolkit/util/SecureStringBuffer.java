// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit.util;

public class SecureStringBuffer
{
	private final StringBuffer buf;

	public SecureStringBuffer(StringBuffer buf)
	{
		this.buf = buf;
	}

	public StringBuffer getStringBuffer()
	{
		return buf;
	}
}
