package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;
import com.norbevia.accman.res.MessageSet;

import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 *This class implements methods for creating lists of supported cipher suites.
 *
 *A ciphersuite defines a set of encryption algorithms, key lengths and
 *digest methods that is applied to the SSL protocol.
 *
 *You should create a single instance of CipherSuiteManager and then call
 *getSupportedCiphersuites() each time you need to get a list of ciphersuites.
 *
 * example:
 *
 * CipherSuiteManager mgr = new CipherSuiteManager();
 * Vector ciphersuiteList = mgr.getSupportedCiphersuites(strProviderType);
 */

public class CipherSuiteManager
{

	/**
	 * Constructs the cipher suite manager.
	 */
	public CipherSuiteManager() throws CAMCryptoException
	{
		//get information on the environment we are running in
		//so that we can use it to create the list of supported ciphersuites
		post14jvm = JVMEnvironment.is14XorNewerJVM();
		// These flags are static, so every new instance overwrites them for all instances;
		// getSupportedCiphersuites reflects whichever constructor ran last.
		post15jvm = JVMEnvironment.is15XorNewerJVM();

		weblogic = CAMCryptoUtilities.isWeblogicInstalled();

		//get the key length to determine if we should make the ciphersuite list with
		//strong ciphersuites
		if (JNISystemProperties.getKeyLength() > 512)
			strong = true;
		else
			strong = false;


	}

	/**
	 * Get the supported Ciphersuites for a given crypto provider
	 * @param sProviderType The type of crypto provider (NorbeviaCrypto or Entrust)
	 * @return Vector containing list of supported ciphersuites
	 * @throws CAMCryptoException Thrown if providerType parameter is invalid or the
	 * crypto provider is unsupported.
	 */
	public Vector getSupportedCiphersuites(String sProviderType) throws CAMCryptoException
	{
		if ((sProviderType == null))
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));

		Vector vCiphersuites = null;

		// Provider names are matched exactly and case-sensitively, so "entrust" is rejected as an
		// unsupported provider.
		if (sProviderType.equals(ENTRUST_PROVIDER))
			vCiphersuites = getSupportedEntrustCiphersuites();
		else if (sProviderType.equals(NORBEVIA_PROVIDER))
		{
			//make different list of ciphersuites depending on the application
			//server and jvm version we are installed on.
			if (weblogic)
			{
				// WebLogic takes precedence over the JVM version. strong is true only for a key
				// length above 512, so exactly 512 gives the weak list.
				if (strong)
					vCiphersuites = getSupportedWeblogicStrongCiphersuites();
				else
					vCiphersuites = getSupportedWeblogicWeakCiphersuites();
			}
			else if (post14jvm)
			{
				// Any 1.4-or-newer JVM that is not WebLogic gets the JVM15 lists.
				if (strong)
					vCiphersuites = getSupportedJVM15StrongCiphersuites();
				else
					vCiphersuites = getSupportedJVM15WeakCiphersuites();
			}
			else //1.3 JVM
			{
				// On this path a non-strong setup gets an empty list, not an exception.
				if (strong)
					vCiphersuites = getSupportedJVM13StrongCiphersuites();
				else
					vCiphersuites = getSupportedJVM13WeakCiphersuites();
			}
		}
		else
		{
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_crypto_provider"));
		}
		// Never null here, because every branch above either assigns a list or throws.
		return vCiphersuites;
	}
	/**
	 * Get the supported Ciphersuites for a given crypto provider as a DOM element
	 * @param sProviderType The type of crypto provider (NorbeviaCrypto or Entrust)
	 * @return DOM element containing list of supported ciphersuites
	 * @throws CAMCryptoException Thrown if providerType parameter is invalid or the
	 * crypto provider is unsupported.
	 */
	public Element getSupportedCiphersuitesDOM(String sProviderType) throws CAMCryptoException
	{
		if ((sProviderType == null))
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));

		Vector vCiphersuites = getSupportedCiphersuites(sProviderType);

		Iterator i = vCiphersuites.iterator();
		Element root = null;

		Document doc = DocumentHelper.createDocument();
		root = doc.addElement("values");

		String ciphersuite;
		int orderCounter = 0;
		while (i.hasNext())
		{
			ciphersuite = (String)i.next();
			// order follows list position from 0, so the JVM15 strong list yields orders 0 to 5,
			// with its two weak suites at 0 and 1. value and label are the same string.
			root.addElement("enum").addAttribute("value", ciphersuite).addAttribute("label", ciphersuite).addAttribute("order", Integer.toString(orderCounter)).addAttribute("useLabel", new String("false"));
			orderCounter++;
		}
		root = doc.getRootElement();
		return root;
	}

	/**
	 * Get the Entrust ciphersuites supported for an SSL connection
	 * The list may vary depending on the JVM version
	 * @return Vector containing list of supported ciphersuites
	 */
	private Vector getSupportedEntrustCiphersuites()
	{
		Vector vCiphersuite = new Vector();
		vCiphersuite.add("RSA-RSA-DES(168)CBC3-SHA");
		vCiphersuite.add("RSA-RSA-DES(56)CBC-SHA");
		// The two extra Entrust suites are offered only on JVMs older than 1.4.
		if (!post14jvm)
		{
			vCiphersuite.add("RSA-RSA-IDEA(128)-SHA");
			vCiphersuite.add("RSA(1024)-RSA-DES(56)CBC-SHA");
		}

		return vCiphersuite;
	}

	private Vector getSupportedWeblogicWeakCiphersuites()
	{
		Vector vCiphersuite = new Vector();
		vCiphersuite.add("RSA-RSA-DES(56)CBC-SHA");

		return vCiphersuite;
	}

	private Vector getSupportedWeblogicStrongCiphersuites()
	{
		// The weak method builds a new Vector on each call, so appending here leaves later weak
		// lists unchanged. The weak suite stays first in the order.
		Vector vCiphersuite = getSupportedWeblogicWeakCiphersuites();
		vCiphersuite.add("RSA-RSA-DES(168)CBC3-SHA");
		return vCiphersuite;
	}

	private Vector getSupportedJVM15WeakCiphersuites()
	{
		//Get the ciphersuites supported by the JSSE implementation of
		//JDK 1.5
		Vector vCiphersuite = new Vector();
		vCiphersuite.add("RSA-RSA-DES(56)CBC-SHA");
		vCiphersuite.add("DH-RSA-DES(56)CBC-SHA");
		return vCiphersuite;

	}

	private Vector getSupportedJVM15StrongCiphersuites()
	{
		//Get the ciphersuites supported by the JSSE implementation of
		//JDK 1.5
		Vector vCiphersuite = getSupportedJVM15WeakCiphersuites();
		vCiphersuite.add("RSA-RSA-AES(128)CBC-SHA");
		vCiphersuite.add("RSA-RSA-DES(168)CBC3-SHA");
		vCiphersuite.add("DH-RSA-DES(168)CBC3-SHA");
		vCiphersuite.add("DH-RSA-AES(128)CBC-SHA");
		return vCiphersuite;
	}


	private Vector getSupportedJVM13WeakCiphersuites()
	{
		//Get the ciphersuites supported by the JSSE implementation of
		//JDK 1.3
		Vector vCiphersuite = new Vector();
		// Intentionally empty, so the JVM13 strong list holds only the one suite added after it.
		return vCiphersuite;
	}

	private Vector getSupportedJVM13StrongCiphersuites()
	{
		//Get the ciphersuites supported by the JSSE implementation of
		//JDK 1.3
		Vector vCiphersuite = getSupportedJVM13WeakCiphersuites();
		vCiphersuite.add("RSA-RSA-DES(168)CBC3-SHA");
		return vCiphersuite;
	}

	//fields
	private static boolean post14jvm = false;
	private static boolean post15jvm = false;
	private static boolean weblogic = false;
	private static boolean strong = false;


	//constants
	private static final String ENTRUST_PROVIDER = "Entrust";
	private static final String NORBEVIA_PROVIDER = "NorbeviaCrypto";
}
