/*
 * Turns the cipher suite names reported by the JVM's SSL socket factory into fixed display labels.
 * The constructor fills a name-to-label map for each instance. getSupportedCiphersuites filters
 * and sorts the labels, and getSupportedCiphersuitesDOM calls it and wraps each label in a dom4j
 * element. Suites with no map entry are dropped. SSL_ and TLS_ names that share a label end up as
 * a single entry.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.net.ssl.SSLSocketFactory;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * This class manages the allowed ciphersuites.
 */
public class CipherSuiteManager {

	/**
	 * Keys are the suite names the socket factory reports and values are display labels; several
	 * keys map to the same label.
	 */
	final HashMap mapping;

	/**
	 * Constructor. Instantiate class.
	 */
	public CipherSuiteManager() throws CAMCryptoException {
		mapping = new HashMap();
		// Each suite is listed under both its SSL_ and TLS_ prefix, so either spelling from the
		// JVM gets the same label.
		mapping.put("SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA", "DH-None-DES(40)CBC-SHA");
		mapping.put("TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA", "DH-None-DES(40)CBC-SHA");

		mapping.put("SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA", "DH-DSS-DES(168)CBC3-SHA");
		mapping.put("TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA", "DH-DSS-DES(168)CBC3-SHA");
		mapping.put("SSL_DHE_DSS_WITH_AES_128_CBC_SHA", "DH-DSS-AES(128)CBC-SHA");
		mapping.put("TLS_DHE_DSS_WITH_AES_128_CBC_SHA", "DH-DSS-AES(128)CBC-SHA");
		mapping.put("SSL_DHE_DSS_WITH_AES_256_CBC_SHA", "DH-DSS-AES(256)CBC-SHA");
		mapping.put("TLS_DHE_DSS_WITH_AES_256_CBC_SHA", "DH-DSS-AES(256)CBC-SHA");

		mapping.put("SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA", "DH-RSA-DES(40)-SHA");
		mapping.put("TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA", "DH-RSA-DES(40)-SHA");
		mapping.put("SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA", "DH-RSA-DES(168)CBC3-SHA");
		mapping.put("TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA", "DH-RSA-DES(168)CBC3-SHA");
		mapping.put("SSL_DHE_RSA_WITH_AES_128_CBC_SHA", "DH-RSA-AES(128)CBC-SHA");
		mapping.put("TLS_DHE_RSA_WITH_AES_128_CBC_SHA", "DH-RSA-AES(128)CBC-SHA");
		mapping.put("SSL_DHE_RSA_WITH_AES_256_CBC_SHA", "DH-RSA-AES(256)CBC-SHA");
		mapping.put("TLS_DHE_RSA_WITH_AES_256_CBC_SHA", "DH-RSA-AES(256)CBC-SHA");
		mapping.put("SSL_DHE_RSA_WITH_DES_CBC_SHA", "DH-RSA-DES(56)CBC-SHA");
		mapping.put("TLS_DHE_RSA_WITH_DES_CBC_SHA", "DH-RSA-DES(56)CBC-SHA");

		mapping.put("SSL_RSA_EXPORT_WITH_DES40_CBC_SHA", "RSA-RSA-DES(40)-SHA");
		mapping.put("TLS_RSA_EXPORT_WITH_DES40_CBC_SHA", "RSA-RSA-DES(40)-SHA");
		mapping.put("SSL_RSA_EXPORT_WITH_RC4_40_MD5", "RSA-RSA-RC4(40)-MD5");
		mapping.put("TLS_RSA_EXPORT_WITH_RC4_40_MD5", "RSA-RSA-RC4(40)-MD5");
		mapping.put("SSL_RSA_WITH_3DES_EDE_CBC_SHA", "RSA-RSA-DES(168)CBC3-SHA");
		mapping.put("TLS_RSA_WITH_3DES_EDE_CBC_SHA", "RSA-RSA-DES(168)CBC3-SHA");
		mapping.put("SSL_RSA_WITH_AES_128_CBC_SHA", "RSA-RSA-AES(128)CBC-SHA");
		mapping.put("TLS_RSA_WITH_AES_128_CBC_SHA", "RSA-RSA-AES(128)CBC-SHA");
		mapping.put("SSL_RSA_WITH_AES_256_CBC_SHA", "RSA-RSA-AES(256)CBC-SHA");
		mapping.put("TLS_RSA_WITH_AES_256_CBC_SHA", "RSA-RSA-AES(256)CBC-SHA");
		mapping.put("SSL_RSA_WITH_DES_CBC_SHA", "RSA-RSA-DES(56)CBC-SHA");
		mapping.put("SSL_RSA_WITH_DES_CBC_SHA", "RSA-RSA-DES(56)CBC-SHA");
		mapping.put("SSL_RSA_WITH_RC4_128_MD5", "RSA-RSA-RC4(128)-MD5");
		mapping.put("TLS_RSA_WITH_RC4_128_MD5", "RSA-RSA-RC4(128)-MD5");
		mapping.put("SSL_RSA_WITH_RC4_128_SHA", "RSA-RSA-RC4(128)-SHA");
		mapping.put("TLS_RSA_WITH_RC4_128_SHA", "RSA-RSA-RC4(128)-SHA");
	}

	/**
	 * Returns all valid ciphersuites
	 * <p>
	 * Reads the ciphersuites supported by the JVM's SSL socket factory and
	 * returns the labels of those that have a known mapping, in sorted order.
	 * </p>
	 * 
	 * @return the configured ciphersuites
	 */
	public Vector getSupportedCiphersuites(String sProviderType) throws CAMCryptoException {

		// The TreeSet removes duplicate labels and sorts them in natural String order; for
		// example, SSL_RSA_WITH_RC4_128_MD5 and TLS_RSA_WITH_RC4_128_MD5 add
		// "RSA-RSA-RC4(128)-MD5" only once.
		TreeSet cipherSuites = new TreeSet();

		// Get list of supported ciphersuites
		SSLSocketFactory sockectFactory = JVMEnvironment.getInstance().getSSLSocketFactory();

		String[] supportedCipherSuites = sockectFactory.getSupportedCipherSuites();

		// Transform ciphersuites
		for (int i = 0; i < supportedCipherSuites.length; i++) {
			// A suite name with no mapping returns null and is skipped, so an empty result is
			// possible.
			String cipherSuite = (String) mapping.get(supportedCipherSuites[i]);
			if (cipherSuite != null)
				cipherSuites.add(cipherSuite);
		}

		// TreeSet is already ordered.
		return new Vector(cipherSuites);
	}

	/**
	 * Returns all ciphersuites as an XML document to conform with CAFCS
	 * <p>
	 * Each supported ciphersuite becomes an "enum" element under a "values"
	 * root element.
	 * </p>
	 * 
	 * @return the configured ciphersuites in an XML document
	 */
	public Element getSupportedCiphersuitesDOM(String sProviderType) throws CAMCryptoException {

		// A null provider type is rejected before the socket factory is queried.
		if (sProviderType == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));

		// Read all ciphersuites
		Vector vCiphersuites = getSupportedCiphersuites(sProviderType);

		// Create DOM document
		Element eValues;
		Element eEnum;
		String strId;

		Iterator i = vCiphersuites.iterator();
		// Order numbers start at 0 and follow the sorted label order, so the first label gets "0",
		// the second "1", and so on.
		int id = 0;

		Document document = DocumentHelper.createDocument();

		eValues = document.addElement("values");

		while (i.hasNext()) {
			strId = (String) i.next();
			eEnum = eValues.addElement("enum");
			// The value and label attributes both hold the display label; no raw suite name is
			// written.
			eEnum.addAttribute("value", strId);
			eEnum.addAttribute("label", strId);
			eEnum.addAttribute("order", Integer.toString(id));
			eEnum.addAttribute("useLabel", new String("false"));
			id++;
		}

		// Returns the "values" root element, which has no children when no supported suite has a
		// mapping.
		return document.getRootElement();
	}
}
