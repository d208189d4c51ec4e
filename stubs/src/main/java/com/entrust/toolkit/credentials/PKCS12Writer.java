// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit.credentials;

import java.io.OutputStream;

public class PKCS12Writer
{
	final OutputStream out;

	public PKCS12Writer(OutputStream out, int mode, int hashCount)
	{
		this.out = out;
	}
}
