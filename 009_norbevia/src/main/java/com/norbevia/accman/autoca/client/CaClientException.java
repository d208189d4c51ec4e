package com.norbevia.accman.autoca.client;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

/**
 * Thrown when a certificate request to the certificate authority fails.
 */
public class CaClientException extends CAMCryptoException
{
	public CaClientException(String str)
	{
		super(str);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace stays with the CA error.
	 */
	public CaClientException(Throwable cause, String str)
	{
		super(cause, str);
	}
}
