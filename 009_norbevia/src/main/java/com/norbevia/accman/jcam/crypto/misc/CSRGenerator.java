package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 
 * This class creates a CSR.  The CSR is then pem encoded if required.
 */

class CSRGenerator 
{

	/**
	 * format mimetype identifier for der encoded record.
	 */
	public static final String DER_FORMAT = "der";
	/**
	 * format mimetype identifier for pem encoded record.
	 */
	public static final String PEM_FORMAT = "pem";
	/**
	 * Create a certificate signing request of type PKCS10.
	 * 
	 * This method calls the CryptoWrapper.createCertificateRequest method which
	 * in turn links to the configured security provider.
	 * 
	 * @param subject
	 *            the subject of this certificate request
	 * @param pubKey
	 *            public key of either webrootkey or encryption key
	 * @param signingKey
	 *            the signing key corresponding to the public key
	 * @return CSR bytes
	 * @throws CAMCryptoException
	 *             when problems creating request
	 */
	public static byte[] generateCSR(String subject, PublicKey pubKey, PrivateKey signingKey) throws CAMCryptoException 
	{
		Configuration config = Configuration.getInstance();

		try {
			// The hash for the CSR signature comes from configuration, not from the key.
			String shaAlg = config.getSHAAlgorithm();
			byte[] pkcs10data = CryptoWrapper.createCertificateRequest(subject, pubKey, signingKey, shaAlg);

			return pkcs10data;
		} catch (CryptoWrapperException cwe) {
			// The provider failure is kept as the cause and reported with a localized message.
			throw new CAMCryptoException(cwe, MessageSet.getMessage("CAM_CRP_generic_no_make_CSR"));
		}
	}
	
	/**
	 * Generate the Csr in either pem or der format. 
	 * Can be used to create both the webroot and encryption csr.
	 * This method links with the configured security provider.
	 * 
	 * @param subject
	 *            the subject of the certificate
	 * @param pubKey
	 *            public key of either webrootkey or encryption key
	 * @param signingKey
	 *            the signing key corresponding to the public key
	 * @param format
	 *            the format to display the Csr.  Use "pem" or "der".
	 * @return byte[]
	 *            The CSR bytes encoded in pem or der format.
	 * @throws CAMCryptoException
	 *             when problems creating request
	 */
	public static byte[] generateCSR(String subject, PublicKey pubKey, PrivateKey signingKey,String format) throws CAMCryptoException
	{	
		byte[] b = generateCSR(subject,pubKey,signingKey);
		
		// The comparison is exact and case-sensitive, so "PEM", "Der" or null all reach the
		// exception.
		if (DER_FORMAT.equals(format)){
			return b;
		}else if (PEM_FORMAT.equals(format)){
			// This label appears in the BEGIN/END lines of the PEM armour.
			return PemGenerator.encode(b,"NEW CERTIFICATE REQUEST");
		}else{
			throw new CAMCryptoException("Invalid format for csr.  Must be pem or der.");
		}
	}
	/**
	 * Create a certificate signing request of type PKCS10.  The csr is 
	 * saved to a user specified directory in a user specified format
	 * 
	 * This method links with the configured security provider.
	 * 
	 * @param subject
	 *            the subject of the certificate
	 * @param pubKey
	 *            public key of either webrootkey or encryption key
	 * @param signingKey
	 *            the signing key corresponding to the public key
	 * @param format
	 *            the format to display the Csr.  Use "pem" or "der".
	 * @param location
	 *            the directory where the csr file should be saved.
	 * @throws CAMCryptoException
	 *             when problems creating request
	 */
	public static void generateCSR(String subject, PublicKey pubKey, PrivateKey signingKey, String format, String location) throws CAMCryptoException
	{
		String generalMessage = "Generating a CSR was not successful. ";
		String filename;
		// The CSR is built and the format checked before any file is opened, so an invalid format
		// leaves no file behind.
		byte[] b = generateCSR(subject,pubKey,signingKey,format);
		try {
			if (CSRGenerator.DER_FORMAT.equals(format)){
				// The location is prefixed as is and must end with a path separator. For example,
				// "/tmp" gives "/tmpcert_der.csr".
				filename = location + "cert_der.csr";
			}else{
				// Any format reaching this line is pem, since every other value was rejected
				// above.
				filename = location + "cert_pem.csr";
			}
			// An existing file with the same name is overwritten.
			FileOutputStream fos = new FileOutputStream(filename);
			// Write the CSR bytes to the file
			fos.write(b);                   
			fos.flush();
			fos.close(); 
		}
		catch (IOException e)
		{
			throw new CAMCryptoException(e, generalMessage + "IO problems. ");
		}
	}	
	
	
}
