package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

/**
 * Thrown when the content manager's crypto data store can't be reached or used.
 */
public class CMStoreWrapperException extends CAMCryptoException
{
	public CMStoreWrapperException(String str)
	{
		super(str);
	}

	/**
	 * The cause comes first, then the message, as CAMCryptoException's constructor takes them.
	 */
	public CMStoreWrapperException(Throwable cause, String str)
	{
		super(cause, str);
	}
}
