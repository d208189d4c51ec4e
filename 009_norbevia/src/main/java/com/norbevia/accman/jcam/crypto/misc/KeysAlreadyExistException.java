package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

/**
 * Thrown when keys are to be created in a keystore that already holds them.
 */
public class KeysAlreadyExistException extends CAMCryptoException
{
	/**
	 * Only a message constructor exists, so no cause can be attached.
	 */
	public KeysAlreadyExistException(String str)
	{
		super(str);
	}
}
