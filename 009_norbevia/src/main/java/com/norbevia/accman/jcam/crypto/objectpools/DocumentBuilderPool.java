package com.norbevia.accman.jcam.crypto.objectpools;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * A pool of <code>DocumentBuilder</code> objects from the JAXP library. DocumentBuilder
 * objects are NOT thread safe.
 */
public class DocumentBuilderPool extends ObjectPool
{
	private static final int MAX_STICKY = 10;
  private static DocumentBuilderPool instance = null;
  private DocumentBuilderFactory docBuilderFactory;

  public static synchronized DocumentBuilderPool getInstance()
  {
    if (instance == null)
      instance = new DocumentBuilderPool();
    return instance;
  }

	private DocumentBuilderPool()
	{
		super(MAX_STICKY);
    this.docBuilderFactory = DocumentBuilderFactory.newInstance();
    // Builders take the factory settings when they are created, so every setting must be applied
    // here before the first create.
    docBuilderFactory.setNamespaceAware(true);
    // keep parsed documents from resolving external entities
    try
    {
      // Turning off external entities and external DTD loading keeps parsing from fetching outside
      // resources.
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // This feature is specific to the Apache parser. setFeature stops at the first unsupported
      // feature, so any feature after it in this block is then left unset.
      docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    catch (ParserConfigurationException e)
    {
      // the parser does not support these features; its defaults stay in effect
    }
	}

	/*(non-Javadoc)
	 *
	 * @see com.norbevia.accman.jcam.crypto.objectpools.ObjectPool#create()
	 */
	Object create() throws CAMCryptoException
	{
		try
		{
			// Each call returns a new builder carrying the factory settings made in the
			// constructor.
			DocumentBuilder newDocBuilder = docBuilderFactory.
				newDocumentBuilder();
      return newDocBuilder;
		}
		catch (ParserConfigurationException e)
		{
			throw new CAMCryptoException(e, MessageSet
				.getMessage("CAM_CRP_pool_could_not_create_doc_builder"));
		}
	}
}
