/*
 * Pools JAXP transformers behind one lazily created shared instance. The private constructor
 * builds the factory once, and each create() call asks it for a new no-argument transformer, which
 * copies its source to its result unchanged.
 */
package com.norbevia.accman.jcam.crypto.objectpools;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

/**
 * A pool of <code>Transformer</code> objects from the JAXP library.
 * Transformer objects are NOT thread safe.
 */
public class TransformerPool extends ObjectPool
{
	private static final int MAX_STICKY = 10;
  private static TransformerPool instance = null;
  private TransformerFactory transformerFactory;

  /**
   * Synchronized lazy creation; with the constructor private, this method is the only way to reach
   * the pool.
   */
  public static synchronized TransformerPool getInstance()
  {
    if (instance == null)
      instance = new TransformerPool();
    return instance;
  }

	private TransformerPool()
	{
		super(MAX_STICKY);
    // The factory is kept for the pool's lifetime, so create() reuses it instead of looking up an
    // implementation on every call.
    this.transformerFactory = TransformerFactory.newInstance();
	}

	/*(non-Javadoc)
	 *
	 * @see com.norbevia.accman.jcam.crypto.objectpools.ObjectPool#create()
	 */
	Object create() throws CAMCryptoException
	{
		try
		{
			Transformer newTransformer = transformerFactory.newTransformer();
      return newTransformer;
		}
		catch (TransformerConfigurationException e)
		{
			// A factory that cannot build a transformer becomes a CAMCryptoException with a
			// localized message, and the cause is kept.
			throw new CAMCryptoException(e, MessageSet
				.getMessage("CAM_CRP_pool_could_not_create_transformer"));
		}
	}
}
