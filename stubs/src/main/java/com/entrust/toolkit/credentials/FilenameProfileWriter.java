// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit.credentials;

public class FilenameProfileWriter
{
	final String epf;

	public FilenameProfileWriter(String epf, Object unused, int mode)
	{
		this.epf = epf;
	}
}
