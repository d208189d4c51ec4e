package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;
import com.norbevia.accman.res.MessageSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Manages symmetric key algorithms and provides useful utility methods.
 */
public class SymmetricAlgorithmManager
{
	/**
	 * A data structure that represents a symmetric key algorithm.
	 */
	private final static class SymmeticKeyAlgorithm
	{
		/** The effective key size (in bits) with which the algorithm operates */
		private final int keySize;

		/** The OID that identifies this algorithm in PKCS #7 structures */
		private final String id;

		/** The name of this algorithm (usually the shortest accepted name for this algorithm
		 *  in the JCE) */
		private final String shortName;

		/** A more fully qualified name that specifies the algorithm and it's mode of operation
		 *  (ex. CBC) and any padding scheme it uses (such as PKCS#5's padding scheme) */
		private final String longName;

		/** The property name used to access the user friendly description of this symmetric
		 *  key algorithm in the resource set */
		private final String displayMessageId;

		/**
		 * Constructs this <code>SymmeticKeyAlgorithm</code> with specified parameters. Since
		 * this class is private, no checking for valid parameters is done.
		 * 
		 * @param theKeySize the effective key size
		 * @param theId
		 * @param theShortName
		 * @param theLongName
		 * @param theDisplayMessageId
		 */
		private SymmeticKeyAlgorithm(int theKeySize, String theId, String theShortName,
			String theLongName, String theDisplayMessageId)
		{
			keySize = theKeySize;
			id = theId;
			shortName = theShortName;
			longName = theLongName;
			displayMessageId = theDisplayMessageId;
		}
	}

  private static List pdfAlgorithms;
	/** Maps symmetric key algorithm names to information about those algorithms. */
	private static Map mapping;

	/**
	 * Keys are the exact, case-sensitive names callers pass to the lookup methods. The map is
	 * wrapped read-only, so later put calls throw UnsupportedOperationException.
	 */
	static
	{
		// setup mapping data and make it read-only
		mapping = new HashMap();
		mapping.put("AES", new SymmeticKeyAlgorithm(128, "2.16.840.1.101.3.4.1.2", "AES", "AES/CBC/PKCS5Padding",
			"CAM_CRP_ConfidentialityAlgorithm_AES_128"));
		mapping.put("3DES", new SymmeticKeyAlgorithm(168, "1.2.840.113549.3.7", "DESede",
			"DESede/CBC/PKCS5Padding", "CAM_CRP_ConfidentialityAlgorithm_3DES"));
		mapping.put("RC2", new SymmeticKeyAlgorithm(128, "1.2.840.113549.3.2", "RC2",
			"RC2/CBC/PKCS5Padding", "CAM_CRP_ConfidentialityAlgorithm_RC2"));
		mapping.put("RC4", new SymmeticKeyAlgorithm(128, "1.2.840.113549.3.4", "RC4", "RC4",
			"CAM_CRP_ConfidentialityAlgorithm_RC4"));
		mapping.put("DES", new SymmeticKeyAlgorithm(56, "1.3.14.3.2.7", "DES",
			"DES/CBC/PKCS5Padding", "CAM_CRP_ConfidentialityAlgorithm_DES"));
		// RC2-40 shares its OID and JCE names with RC2, and RC4-40 shares them with RC4. Only the
		// key size and message id differ, so an OID alone cannot tell which entry it came from.
		mapping.put("RC2-40", new SymmeticKeyAlgorithm(40, "1.2.840.113549.3.2", "RC2",
			"RC2/CBC/PKCS5Padding", "CAM_CRP_ConfidentialityAlgorithm_RC2_40"));
		mapping.put("RC4-40", new SymmeticKeyAlgorithm(40, "1.2.840.113549.3.4", "RC4", "RC4",
			"CAM_CRP_ConfidentialityAlgorithm_RC4_40"));
		mapping = Collections.unmodifiableMap(mapping);

    // getSupportedPDFAlgs returns entries in this order. Every entry must also be a key in
    // mapping, or lookupAlgorithm throws and the whole call fails.
    pdfAlgorithms = new ArrayList();
		pdfAlgorithms.add("RC4");
		pdfAlgorithms.add("RC4-40");
		pdfAlgorithms.add("AES");
		pdfAlgorithms = Collections.unmodifiableList(pdfAlgorithms);
	}

	/**
	 * Constructs a <code>SymmetricAlgorithmManager</code> instance. The algorithm data
	 * itself is held statically and shared by all instances.
	 */
	public SymmetricAlgorithmManager() throws CAMCryptoException
	{
	}

	/**
	 * Returns a displayable description of the given symmetric key algorithm.
	 * 
	 * @param theAlgorithm the symmetric key algorithm to get a displayable description for
	 * @throws CAMCryptoException if <code>theAlgorithm</code> is not a valid symmetric key
	 *   algorithm
	 */
	public static String getDispalyMessage(String theAlgorithm) throws CAMCryptoException
	{
		SymmeticKeyAlgorithm algorithm = lookupAlgorithm(theAlgorithm);

		return MessageSet.getMessage(algorithm.displayMessageId);
	}

	/**
	 * Returns the effective key size of a given symmetric key algorithm. The effective key
	 * size is the number of bits of randomness in keys generated for the algorithm.
	 * 
	 * @param theAlgorithm the symmetric key algorithm
	 * @return the effective key size of the given symmetric key algorithm
	 * @throws CAMCryptoException if <code>theAlgorithm</code> is not a valid symmetric key
	 *   algorithm
	 */
	public static int getEffectiveKeySize(String theAlgorithm) throws CAMCryptoException
	{
		SymmeticKeyAlgorithm algorithm = lookupAlgorithm(theAlgorithm);

		return algorithm.keySize;
	}

	/**
	 * Returns the OID that identifies this symmetric key algorithm in PKCS #7 structures.
	 * 
	 * @param theAlgorithm the symmetric key algorithm to get a OID for
	 * @return the OID of <code>theAlgorithm</code>
	 * @throws CAMCryptoException if <code>theAlgorithm</code> is not a valid symmetric key
	 *   algorithm
	 */
	public static String getId(String theAlgorithm) throws CAMCryptoException
	{
		SymmeticKeyAlgorithm algorithm = lookupAlgorithm(theAlgorithm);

		return algorithm.id;
	}

	/**
	 * Returns a fully qualied name that specifies the algorithm and it's mode of operation
	 * (ex. CBC) and any padding scheme it uses (such as PKCS #5's padding scheme).
	 * 
	 * @param theAlgorithm the symmetric key algorithm
	 * @return a fully qualified name for <code>theAlgorithm</code>
	 * @throws CAMCryptoException if <code>theAlgorithm</code> is not a valid symmetric key
	 *   algorithm
	 */
	public static String getLongName(String theAlgorithm) throws CAMCryptoException
	{
		SymmeticKeyAlgorithm algorithm = lookupAlgorithm(theAlgorithm);

		return algorithm.longName;
	}

	/**
	 * Returns the shortest name for this algorithm that is acceptable in the Java
	 * Cryptography Extensions (JCE).
	 * 
	 * @param theAlgorithm the symmetric key algorithm to get a short name for
	 * @return the "short name" of <code>theAlgorithm</code>
	 * @throws CAMCryptoException if <code>theAlgorithm</code> is not a valid symmetric key
	 *   algorithm
	 */
	public static String getShortName(String theAlgorithm) throws CAMCryptoException
	{
		SymmeticKeyAlgorithm algorithm = lookupAlgorithm(theAlgorithm);

		return algorithm.shortName;
	}

	/**
	 * Looks up a symmetric key algorithm.
	 * @param theAlgorithm the name of the algorithm to lookup
	 * @return the algorithm with the given name
	 * @throws CAMCryptoException if there is no algorithm registered for the given name
	 */
	private static SymmeticKeyAlgorithm lookupAlgorithm(String theAlgorithm)
		throws CAMCryptoException
	{
		// A null or unknown name finds nothing and ends in CAMCryptoException rather than a null
		// result.
		SymmeticKeyAlgorithm algorithm = (SymmeticKeyAlgorithm)mapping.get(theAlgorithm);

		if (algorithm == null)
		{
			throw new CAMCryptoException(MessageSet
				.getMessage("CAM_CRP_provider_unsupported_alg"));
		}

		return algorithm;
	}

	/**
	 * Add an enum element to the <values> i.e. root element. The label is the display
	 * message with its first word removed.
	 */
	private void addEnumElement(Element root, String value) throws CAMCryptoException
	{
		// The label drops everything up to the first space, so "A B C" becomes "B C". With no
		// space, indexOf gives -1, start becomes 0, and the whole message is kept.
		String msgLabel = getDispalyMessage(value);

		int start = msgLabel.indexOf(' ');
		start++;
		String label = msgLabel.substring(start);
		root.addElement("enum").addAttribute("value", value).addAttribute("label", label)
			.addAttribute("description", null).addAttribute("help", null).addAttribute("useLabel",
				new String("false"));
	}

	/**
	 * Format the symmecticAlg vector as returned by <code>getSupportedSymmetricAlgs</code>
	 * to an XML element object of the form:
	 * <values>
	 * <enum value="3DES" label="..." useLabel="false"/>
	 * .....
	 * </values>
	 */
	private Element getAlgorithmsEnumElement(Vector vSymmecticAlgs)
		throws CAMCryptoException
	{
		// Enum elements appear in the vector's order.
		Iterator i = vSymmecticAlgs.iterator();

		Document document = DocumentHelper.createDocument();

		Element root = document.addElement("values");

		while (i.hasNext())
		{
			String value = (String)i.next();
			addEnumElement(root,value);
		}
		Element e = document.getRootElement();

		return e;
	}

	/**
	 * Get PDF supported symmetric key algorithms. Returning
	 * a vector list of PDF supported symmetric key
	 * algorithm names.
	 */
  public Vector getSupportedPDFAlgs(String sParameterType)
			throws CAMCryptoException
	{
    Vector v = new Vector();
    Iterator it = pdfAlgorithms.iterator();
		while(it.hasNext())
		{
      String algorithmKey = (String) it.next();
      if (isSupported(algorithmKey,sParameterType))
      {
        v.add(algorithmKey);
      }
		}

    return v;
	}

	/**
	 * Format the PDF symmecticAlg vector as returned by <code>getSupportedPDFAlgs</code>
	 * to an XML element object of the form:
	 * <values>
	 * <enum value="RC4" label="..." useLabel="false"/>
	 * <enum value="RC4-40" label="..." useLabel="false"/>
	 * <enum value="AES" label="..." useLabel="false"/>
	 * </values>
	 */
	public Element getSupportedPDFAlgsDOM(String sParameterType)
			throws CAMCryptoException
	{
		Vector vPdfAlgs = getSupportedPDFAlgs(sParameterType);
		return getAlgorithmsEnumElement(vPdfAlgs);
	}

	/**
	 * Get supported symmetric key algorithms. Returning
	 * an unordered vector list of supported symmetric key
	 * algorithm names.
	 */
  public Vector getSupportedSymmetricAlgs(String sParameterType)
			throws CAMCryptoException
	{
    // HashMap key order is unspecified, so the order of the result can differ from the order of
    // the put calls above.
    Vector v = new Vector();
    Iterator it = mapping.keySet().iterator();
		while(it.hasNext())
		{
      String algorithmKey = (String) it.next();
      // Keys come from mapping, so isSupported cannot fail its lookup here. A JCE failure only
      // leaves the name out.
      if (isSupported(algorithmKey,sParameterType))
      {
        v.add(algorithmKey);
      }
		}

    return v;
	}

	/**
	 * Format the symmecticAlg vector as returned by <code>getSupportedSymmetricAlgs</code>
	 * to an XML element object of the form:
	 * <values>
	 * <enum value="3DES" label="..." useLabel="false"/>
	 * .....
	 * </values>
	 */
	public Element getSupportedSymmetricAlgsDOM(String sParameterType)
			throws CAMCryptoException
	{
		Vector vSymmecticAlgs = getSupportedSymmetricAlgs(sParameterType);
		return getAlgorithmsEnumElement(vSymmecticAlgs);
	}

	/**
	 * An algorithm counts as supported only when both the JNI check and the Java check pass. The
	 * JNI check runs even when the Java check will fail.
	 */
	private boolean isSupported(String algorithm, String provider)
		throws CAMCryptoException
	{
    SymmeticKeyAlgorithm alg = lookupAlgorithm(algorithm);

    // first check if the algorithm is supported by the JNI layer
    boolean jniSupported = JNISystemProperties.checkAlgorithm(algorithm, null);

    // next check if the algorithm is supported in Java
    boolean javaSupported = true;
    try {
      // first check to see if we have a key generator and can generate a key
      String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
      // The key generator comes from the configured JCE provider. The cipher below names no
      // provider, so it comes from the first installed provider offering the short name.
      KeyGenerator kg = KeyGenerator.getInstance(alg.shortName, jceProvider);
      // This uses the effective size, for example 168 for DESede and 40 for RC2-40. A provider or
      // policy that rejects that size makes the algorithm unsupported.
      kg.init(alg.keySize);
      SecretKey key = kg.generateKey();
      // next see if we can create a Cipher
      Cipher c = Cipher.getInstance(alg.shortName);
      c.init(Cipher.ENCRYPT_MODE, key);
    }
    catch (Exception e) {
      // Any failure, including a missing provider or an illegal key size, is reported as
      // unsupported rather than thrown.
      javaSupported = false;
    }

    return (jniSupported && javaSupported);
	}
}
