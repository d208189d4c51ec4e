// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit;

import com.entrust.toolkit.credentials.FilenameProfileWriter;
import com.entrust.toolkit.credentials.PKCS12Writer;
import com.entrust.toolkit.credentials.StreamProfileReader;
import com.entrust.toolkit.credentials.UserStatus;
import com.entrust.toolkit.util.ManagerTransport;
import com.entrust.toolkit.util.SecureStringBuffer;
import com.entrust.toolkit.x509.directory.JNDIDirectory;

/**
 * An Entrust user. Logging in needs the Entrust manager, which is not here: login always fails.
 */
public class User
{
	private final UserStatus status = new UserStatus();

	public void setConnections(JNDIDirectory dir, ManagerTransport manager)
	{
	}

	public void setConnections(String ini)
	{
	}

	public void setCredentialWriter(FilenameProfileWriter writer)
	{
	}

	public void setCredentialWriter(PKCS12Writer writer)
	{
	}

	/** Returns non-zero: no Entrust manager can be reached. */
	public int login(StreamProfileReader reader, SecureStringBuffer pwd)
	{
		return 1;
	}

	public UserStatus getStatus()
	{
		return status;
	}

	public void logout()
	{
	}

	public void write() throws Exception
	{
		throw new Exception("Entrust credentials can't be written: no Entrust toolkit");
	}
}
