package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

/**
 * Thrown by CryptoWrapper and the certificate request code.
 */
public class CryptoWrapperException extends CAMCryptoException
{
	public CryptoWrapperException(String str)
	{
		super(str);
	}

	/**
	 * The cause comes first, then the message, as CAMCryptoException's constructor takes them.
	 */
	public CryptoWrapperException(Throwable cause, String str)
	{
		super(cause, str);
	}
}
