package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.EncodedCSK_HMAC_Digest;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7SignedData;
import com.norbevia.accman.res.MessageSet;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 * A signing session offers the user the ability to sign a piece
 * of data, verify a piece of data and get a cryptographic hash
 * of a piece of data.
 */
public class SigningSession extends DefaultAdditionalInfoHandler
{
	private String serviceID;

	/**
	 * Constructor for the signing session.
	 */
	SigningSession(String serviceID)
	{
		this.serviceID = serviceID;
	}
	
	/**
	 * Sign an input piece of data.
	 *
	 * @param   inputdata   The data to be signed.
	 * @return  The signed data.
	 * @throws  CAMCryptoException If an error occurs in the function.
	 */
	public byte[] signData(byte[] inputdata)
		throws CAMCryptoException
	{
        // The entry trace object is dropped after logging and a new one logs the exit. Failures
        // are logged through an audit function instead.
        IPFFunction ipfFunction =
          new IPFTraceFunction("signData", this);

        ipfFunction.addParameter("inputdata", inputdata);
        ipfFunction.logEntry();
	    ipfFunction = null;
	    byte[] signedData = null;
	    
	    try {
			Configuration config = Configuration.getInstance();
			PrivateKey privateKey = KeyStoreReader.getSigningPrivateKey();

			Certificate[] certChain = KeyStoreReader.getSigningCertificateChain();
			X509Certificate[] x509certChain = new X509Certificate[certChain.length];
			// Every chain entry must be an X509Certificate, otherwise arraycopy throws
			// ArrayStoreException, which is not caught here.
			System.arraycopy(certChain, 0, x509certChain, 0, certChain.length);
			certChain = null;

			// The digest algorithm depends on the signing key's algorithm.
			signedData = 	                         
				PKCS7SignedData.sign(
					inputdata,
					privateKey,
					x509certChain,
					config.getDigestAlgorithmForSigning(privateKey.getAlgorithm()));

		}
		catch (CAMCryptoException e)
		{
			IPFFunction audit =
			  new IPFAuditFunction("signData", this);
			audit.logExit(e);
			throw e;
		}			
		
        ipfFunction =
          new IPFTraceFunction("signData", this);
        ipfFunction.logExit(signedData);

		return signedData;
	} //signData()

	/**
	 * Verify a PKCS7 signed piece of data.
	 *
	 * @param   signedData   The PKCS7 signed data.
	 * @return  true The signature is valid
	 * @return  false The signature is not valid
	 * @throws  CAMCryptoException If an error occurs in the function.
	 */
	public boolean verifyData(byte[] signedData)
		throws CAMCryptoException
	{
        IPFFunction ipfFunction =
          new IPFTraceFunction("verifyData", this);

        ipfFunction.addParameter("signedData", signedData);
        ipfFunction.logEntry();
	    ipfFunction = null;

		boolean dataOk = false;
				
		try {
			byte[] contentData = PKCS7SignedData.verify(signedData);
			// Valid only when verification returns content. A failed check surfaces as an
			// exception that is audited and rethrown.
			if (contentData != null) {
				dataOk = true;
			}
			
		}
		catch (CAMCryptoException e)
		{
			IPFFunction audit =
			  new IPFAuditFunction("verifyData", this);
			audit.logExit(e);
			throw e;
		}			
		
        ipfFunction =
          new IPFTraceFunction("verifyData", this);
        ipfFunction.logExit(dataOk);
		return dataOk;
	} //verifyData()

	/**
	 * Generate a cryptographic hash of a piece of data.
	 *
	 * @param   inputdata   The data to be hashed.
	 * @return  The hash of the data.
	 * @throws  CAMCryptoException If an error occurs in the function.
	 */
	public byte[] hash(byte[] inputdata)
		throws CAMCryptoException
	{
        IPFFunction ipfFunction =
          new IPFTraceFunction("hash", this);

        ipfFunction.addParameter("inputdata", inputdata);
        ipfFunction.logEntry();
	    ipfFunction = null;

		Configuration config = Configuration.getInstance();
		
		try
		{

			MessageDigest md = null;
			// Only in FIPS mode is the configured JCE provider required; otherwise any installed
			// provider may serve the algorithm.
			if(JVMEnvironment.getInstance().isFIPSEnabled())
			{
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();				
				md = MessageDigest.getInstance(config.getDigestAlgorithm(), jceProvider);
			}
			else
			{
				md = MessageDigest.getInstance(config.getDigestAlgorithm());
			}
	    
			md.update(inputdata);			
			byte[] digest = md.digest();

	        ipfFunction =
	          new IPFTraceFunction("hash", this);
	        ipfFunction.logExit(digest);
			return digest;
		} catch(Exception e) {
			// Any failure here, not just an unknown algorithm, is reported with the
			// unsupported-algorithm message and audited.
			CAMCryptoException ee = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[]{config.getDigestAlgorithm()}));
			IPFFunction audit =
			  new IPFAuditFunction("hash", this);
			audit.logExit(ee);
			throw ee;
		}
	} //hash()

	/**
	 * Generate a cryptographic, key dependent, Message Authentication
	 * Code of a piece of data.
	 *
	 * @param   inputdata   The data to be HMACed.
	 * @return  The MAC of the data.
	 * @throws  CAMCryptoException If an error occurs in the function.
	 */
	public byte[] hmac(byte[] inputdata)
		throws CAMCryptoException
	{
        IPFFunction ipfFunction =
          new IPFTraceFunction("hmac", this);

        ipfFunction.addParameter("inputdata", inputdata);
        ipfFunction.logEntry();
	    ipfFunction = null;

		Configuration config = Configuration.getInstance();

		String hmacAlg = config.getHMACAlgorithm();

		try
		{
			// get the CSK and the CSK's digest
			SecretKey cskKey = KeyStoreReader.getCSKWithExpiryCheck();
			// The CSK digest travels with the HMAC so hmacVerify can find the same key later.
			byte[] cskDigest = CAMCryptoUtilities.digestCSK(cskKey);
			
			// Generate the HMAC of the data
			String jceProvider = JVMEnvironment.getInstance().getJCEProvider();

			// Unlike hash, this always uses the configured JCE provider.
			Mac mac =
				Mac.getInstance(
					hmacAlg,
					jceProvider);			
			mac.init(cskKey);
			cskKey = null;
			mac.update(inputdata);
			byte[] hmac = mac.doFinal();
			
			EncodedCSK_HMAC_Digest encodedCskHmacDigest = new EncodedCSK_HMAC_Digest(cskDigest, hmac);

	        ipfFunction =
	          new IPFTraceFunction("hmac", this);
	        ipfFunction.logExit(hmac);

	        return encodedCskHmacDigest.getEncodedHMACDigest();
		}
		catch (NoSuchAlgorithmException e)
		{		
			// NoSuchAlgorithmException must be caught before its superclass
			// GeneralSecurityException. These two paths are rethrown without an audit entry.
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[]{hmacAlg}));
		}		
		catch (GeneralSecurityException e)
		{
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_gen_HMAC"));		
		}
		catch (CAMCryptoException e)
		{
			IPFFunction audit =
			  new IPFAuditFunction("hmac", this);
			audit.logExit(e);
			throw e;
		}			
				
	} //hmac()

	/**
	 * Verify a cryptographic, key dependent, Message Authentication
	 * Code against a piece of data.
	 *
	 * @param   encodedCskHmacDigestBlob   The encoded CSK digest and HMAC to be verified.
	 * @param   inputdata   The data that was HMACed.
	 * @return  Whether the HMAC matches the data.
	 * @throws  CAMCryptoException If an error occurs in the function.
	 */
	public boolean hmacVerify(byte[] encodedCskHmacDigestBlob, byte[] inputdata)
		throws CAMCryptoException
	{
        IPFFunction ipfFunction =
          new IPFTraceFunction("hmacSign", this);

        ipfFunction.addParameter("inputdata", inputdata);
        ipfFunction.logEntry();
	    ipfFunction = null;

		Configuration config = Configuration.getInstance();
		
		String hmacAlg = config.getHMACAlgorithm();
		
		try
		{
			// get the MAC
			String jceProvider = JVMEnvironment.getInstance().getJCEProvider();

			Mac mac =
				Mac.getInstance(
					hmacAlg,
					jceProvider);
			
			// The algorithm's MAC length tells the decoder where the CSK digest ends and the HMAC
			// begins.
			int hmacLength = mac.getMacLength();
			EncodedCSK_HMAC_Digest encodedCskHmacDigest = new EncodedCSK_HMAC_Digest(encodedCskHmacDigestBlob, hmacLength);
			// get the CSK, given its digest
			SecretKey cskKey = KeyStoreReader.getCSKGivenCSKDigest(encodedCskHmacDigest.getCSKDigest());

			// Verify the MAC of the data
			byte [] hmacToVerify = encodedCskHmacDigest.getHMACDigest();			
			// The key is chosen by the digest in the blob, so a blob made under an earlier CSK is
			// checked with that key.
			mac.init(cskKey);
			cskKey = null;
			mac.update(inputdata);
			byte[] actualHmac = mac.doFinal();
			// Returns false on a length mismatch as well as on differing bytes.
			boolean hashesMatch = MessageDigest.isEqual(hmacToVerify, actualHmac);

	        ipfFunction =
	          new IPFTraceFunction("hmac", this);
	        ipfFunction.logExit();

	        return hashesMatch;
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[]{hmacAlg}));
		}		
		catch (GeneralSecurityException e)
		{
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_gen_HMAC"));		
		}
		catch (CAMCryptoException e)
		{
			IPFFunction audit =
			  new IPFAuditFunction("hmac", this);
			audit.logExit(e);
			throw e;
		}
				
	} //hmacVerify()
	
} // SigningSession
