/*
 * Supplies canonicalizers for exclusive XML canonicalization (the W3C algorithm without comments)
 * through one lazily created shared pool. The superclass constructor receives MAX_STICKY, and
 * create() builds a fresh canonicalizer on each call.
 */
package com.norbevia.accman.jcam.crypto.objectpools;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;

/**
 * A pool of <code>Canonicalizer</code> objects from the Apache XMLSec library.
 * Canonicalizer objects are NOT thread safe.
 */
public class CanonicalizerPool extends ObjectPool
{
	private static final int MAX_STICKY = 10;
	private static CanonicalizerPool instance = null;
	private Canonicalizer c14n;

	/**
	 * Synchronized, so two threads making the first call at once cannot each build a separate
	 * pool.
	 */
	public static synchronized CanonicalizerPool getInstance()
	{
		if (instance == null)
			instance = new CanonicalizerPool();
		return instance;
	}

	public CanonicalizerPool()
	{
		super(MAX_STICKY);
	}

	/*(non-Javadoc)
	 *
	 * @see com.norbevia.accman.jcam.crypto.objectpools.ObjectPool#create()
	 */
	Object create() throws CAMCryptoException
	{
		try
		{
			// Each call overwrites c14n, so the field only ever holds the most recently created
			// canonicalizer.
			c14n = Canonicalizer.getInstance("http://www.w3.org/2001/10/xml-exc-c14n#");
		}
		catch (InvalidCanonicalizerException e)
		{
			// An unregistered algorithm URI becomes a CAMCryptoException with a localized message,
			// and the original exception is kept as the cause.
			throw new CAMCryptoException(e, MessageSet
				.getMessage("CAM_CRP_pool_could_not_create_canonicalizer"));
		}

		return c14n;
	}

}
