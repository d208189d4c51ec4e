package com.norbevia.accman.jcam.crypto.casync;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

/**
 * Thrown when the content manager's CA certificate cache can't be reached or used.
 */
public class CaCacheWrapperException extends CAMCryptoException
{
	public CaCacheWrapperException(String str)
	{
		super(str);
	}

	public CaCacheWrapperException(Throwable cause, String str)
	{
		super(cause, str);
	}
}
