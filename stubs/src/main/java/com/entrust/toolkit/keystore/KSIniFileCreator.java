// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit.keystore;

import com.entrust.toolkit.util.SecureStringBuffer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the keystore ini that names the profile, the directory and the manager.
 */
public class KSIniFileCreator
{
	private final String epf;
	private String ldap = "";
	private String authority = "";

	public KSIniFileCreator(String epf)
	{
		this.epf = epf;
	}

	public void setLdap(String host, int port)
	{
		ldap = host + "+" + port;
	}

	public void setAuthority(String host, int port)
	{
		authority = host + "+" + port;
	}

	public void store(OutputStream out, String ual) throws IOException
	{
		write(out, "ual=" + ual);
	}

	public void store(OutputStream out, SecureStringBuffer pwd) throws IOException
	{
		write(out, "login=password");
	}

	private void write(OutputStream out, String login) throws IOException
	{
		out.write(("[Entrust KeyStore]\nprofile=" + epf + "\nServer=" + ldap + "\nAuthority=" + authority + "\n" + login + "\n").getBytes("UTF-8"));
	}
}
