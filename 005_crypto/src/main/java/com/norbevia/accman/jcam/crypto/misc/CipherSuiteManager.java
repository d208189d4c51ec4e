/*
 * Reports which SSL ciphersuite names a given crypto provider offers, based on the environment
 * detected at construction. The constructor stores the JVM level, whether WebLogic is installed
 * and whether the key length exceeds 512 in static flags. getSupportedCiphersuites uses those
 * flags to pick a fixed list, and getSupportedCiphersuitesDOM turns the same list into a dom4j
 * values/enum tree. Each strong list is its weak list plus extra suites.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;
import com.norbevia.accman.res.MessageSet;

import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CipherSuiteManager {

	/**
	 * The flags are static, so each construction overwrites them for every instance. strong is
	 * true only when the JNI-reported key length exceeds 512: 1024 gives strong, while 512 gives
	 * weak.
	 */
	public CipherSuiteManager() throws CAMCryptoException {
		post14jvm = JVMEnvironment.is14XorNewerJVM();
		post15jvm = JVMEnvironment.is15XorNewerJVM();
		weblogic = CAMCryptoUtilities.isWeblogicInstalled();
		strong = JNISystemProperties.getKeyLength() > 512;
	
	}
	
	public Vector getSupportedCiphersuites(String sProviderType) throws CAMCryptoException 
	{
		if(sProviderType == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		
		Vector v = null;
		
		// Provider names must match exactly, case included, and any other string throws. For
		// NorbeviaCrypto, WebLogic is checked before the JVM level, and a 1.4-or-newer JVM gets
		// the JVM15 lists. Example: WebLogic installed with key length 1024 yields three suites.
		if(sProviderType.equals(ENTRUST_PROVIDER))
			v = getSupportedEntrustCiphersuites();
		else if(sProviderType.equals(NORBEVIA_PROVIDER)){
					
			if(weblogic) {
				if(strong)
					v = getSupportedWeblogicStrongCiphersuites();
				else 
					v = getSupportedWeblogicWeakCiphersuites();
				}
			else if(post14jvm) {
				
				if(strong)
					v = getSupportedJVM15StrongCiphersuites();
				else 
					v = getSupportedJVM15WeakCiphersuites();
				
			}
			else
				{
				if(strong)
					v = getSupportedJVM13StrongCiphersuites();
				else
					v =  getSupportedJVM13WeakCiphersuites();
				}
			
		}else
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_crypto_provider"));
		
		return v;
		
	}
	
	public Element getSupportedCiphersuitesDOM(String sProviderType) throws CAMCryptoException 
	{
		if(sProviderType == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		
		// A null provider was already rejected above, and an unknown provider throws inside this
		// call, so the iterator always has a list to walk.
		Vector vCiphersuites = getSupportedCiphersuites(sProviderType);
		Iterator i = vCiphersuites.iterator();

		/*
		 *  <values>
		 *  <enum order="0" value="DES-3-SHA" label="DES-3-SHA" useLabel="false" />
		 *  ...
		 * </values>
		 */
		
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("values");
		// order counts from 0 in list order, and value and label both hold the suite name. With
		// WebLogic weak, DH-None-DES(40)CBC-SHA gets order 0 and RSA-RSA-DES(56)CBC-SHA gets order
		// 1.
		int order = 0;


		while (i.hasNext()) {
			String value = (String) i.next();

			Element e = root.addElement("enum");		
			e.addAttribute("value", value);
			e.addAttribute("label", value);		
			e.addAttribute("order", Integer.toString(order));
			e.addAttribute("useLabel", new String("false"));

			order ++;
		}
		// Returns the values root element rather than the Document, and the element stays attached
		// to that document.
		Element e = document.getRootElement();
		
		return e;		
	}
	
	
	// private methods to get the actual ciphersuites
	
	private Vector getSupportedEntrustCiphersuites() {
		
		Vector entrustCipherSuites = new Vector();
		entrustCipherSuites.add("RSA-RSA-DES(168)CBC3-SHA");
		entrustCipherSuites.add("RSA-RSA-DES(56)CBC-SHA");
		
		// Older JVMs get two extra suites, so the list has four entries instead of two.
		if(!post14jvm){
		entrustCipherSuites.add("RSA-RSA-IDEA(128)-SHA");
		entrustCipherSuites.add("RSA(1024)-RSA-DES(56)CBC-SHA");
		}
		
		return entrustCipherSuites;
		
	} //end method
	
	private Vector getSupportedWeblogicWeakCiphersuites() {
		Vector weblogWeakCiphersuites = new Vector();
		weblogWeakCiphersuites.add("DH-None-DES(40)CBC-SHA");
		weblogWeakCiphersuites.add("RSA-RSA-DES(56)CBC-SHA");
		return weblogWeakCiphersuites;
	}
	
	private Vector getSupportedWeblogicStrongCiphersuites() {
		
		// Starts from a freshly built weak list, so weak suites come first and the strong
		// additions follow. Each call creates a new Vector, so a caller that modifies its result
		// does not change later results.
		Vector weblogStrongCiphersuites = getSupportedWeblogicWeakCiphersuites();
		weblogStrongCiphersuites.add("RSA-RSA-DES(168)CBC3-SHA");		
		return weblogStrongCiphersuites;
	}
	
	
	private Vector getSupportedJVM15WeakCiphersuites() {
		Vector jvm15WeakCiphersuites = new Vector();
		jvm15WeakCiphersuites.add("RSA-RSA-DES(56)CBC-SHA");
		jvm15WeakCiphersuites.add("DH-RSA-DES(56)CBC-SHA");
		return jvm15WeakCiphersuites;
	}
	
	private Vector getSupportedJVM15StrongCiphersuites() {
		Vector jvm15StrongCiphersuites = getSupportedJVM15WeakCiphersuites();
		jvm15StrongCiphersuites.add("RSA-RSA-AES(128)CBC-SHA");
		jvm15StrongCiphersuites.add("RSA-RSA-DES(168)CBC3-SHA");
		jvm15StrongCiphersuites.add("DH-RSA-DES(168)CBC3-SHA");
		jvm15StrongCiphersuites.add("DH-RSA-AES(128)CBC-SHA");
		return jvm15StrongCiphersuites;
	}
	
	
	private Vector getSupportedJVM14WeakCiphersuites() {
		Vector jvm14WeakCiphersuites = new Vector();
		jvm14WeakCiphersuites.add("DH-RSA-DES(56)CBC-SHA");
		jvm14WeakCiphersuites.add("RSA-RSA-DES(56)CBC-SHA");
		jvm14WeakCiphersuites.add("DH-RSA-DES(40)-SHA");	
		jvm14WeakCiphersuites.add("RSA-RSA-DES(40)-SHA");
		jvm14WeakCiphersuites.add("DH-None-DES(40)CBC-SHA");
		return jvm14WeakCiphersuites;
	}
	
	private Vector getSupportedJVM14StrongCiphersuites() {
		Vector jvm14StrongCiphersuites = getSupportedJVM14WeakCiphersuites();
		jvm14StrongCiphersuites.add("DH-RSA-AES(128)CBC-SHA");
		jvm14StrongCiphersuites.add("RSA-RSA-AES(128)CBC-SHA");
		jvm14StrongCiphersuites.add("DH-RSA-DES(168)CBC3-SHA");
		jvm14StrongCiphersuites.add("RSA-RSA-DES(168)CBC3-SHA");
		return jvm14StrongCiphersuites;
	}
	
	private Vector getSupportedJVM13WeakCiphersuites() {
		
		Vector jvm13WeakCiphersuites = new Vector();
		jvm13WeakCiphersuites.add("DH-None-DES(40)CBC-SHA");
		return jvm13WeakCiphersuites;
	}
	
	private Vector getSupportedJVM13StrongCiphersuites() {
		
		Vector jvm13StrongCiphersuites = getSupportedJVM13WeakCiphersuites();
		jvm13StrongCiphersuites.add("RSA-RSA-DES(168)CBC3-SHA");
		return jvm13StrongCiphersuites;
	}
	
	
	private static boolean post14jvm = false;
	private static boolean post15jvm = false;
	private static boolean weblogic = false;
	private static boolean strong = false;
	
	/**
	 * These are the only provider types getSupportedCiphersuites accepts.
	 */
	private static final String ENTRUST_PROVIDER = "Entrust";
	private static final String NORBEVIA_PROVIDER = "NorbeviaCrypto";
	
	
} //end class
