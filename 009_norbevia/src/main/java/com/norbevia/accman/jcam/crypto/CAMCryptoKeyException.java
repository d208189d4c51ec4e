package com.norbevia.accman.jcam.crypto;

/**
 * Thrown when a key can't be found, read or used.
 */
public class CAMCryptoKeyException extends CAMCryptoException
{
	public CAMCryptoKeyException(String str)
	{
		super(str);
	}

	/**
	 * Use this form to keep the failure that made the key unusable.
	 */
	public CAMCryptoKeyException(Throwable cause, String str)
	{
		super(cause, str);
	}
}
