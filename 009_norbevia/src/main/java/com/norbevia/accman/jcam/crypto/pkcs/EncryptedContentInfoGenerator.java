package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.DERObject;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROctetString;
import org.bouncycastle145.asn1.cms.EncryptedContentInfo;
import org.bouncycastle145.asn1.x509.AlgorithmIdentifier;

/**
 * Builds a CMS EncryptedContentInfo, always typed as id-data, from a cipher the caller has already
 * initialized for encryption.
 */
class EncryptedContentInfoGenerator {

	/**
	 * Written as the byte after the CSK plaintext header so that a reader can tell which layout
	 * follows.
	 */
	static final int CURRENT_CSK_PLAINTEXT_ENCODING_VERSION = 1;
	/**
	 * @param cipher
	 * @param content
	 * @param algId - Object identifier string for encryption algorithm.
	 * 
	 * The cipher is expected to be in encryption mode and it is assumed
	 * to be initialized.
	 */
	public static EncryptedContentInfo generate(Cipher cipher, byte[] content, String algId, int effectiveKeySize) 
	throws CAMCryptoException
	{
		DERObject params = null;
		try {
			// Parameters are read after initialization so that generated values such as an IV go
			// into the algorithm identifier, where the receiver needs them to decrypt.
			AlgorithmParameters algParams = cipher.getParameters();
			if (algParams !=null) {
				byte[] encodedParams = algParams.getEncoded("ASN.1");
                ByteArrayInputStream baos = new ByteArrayInputStream(encodedParams);

                ASN1InputStream dis = new ASN1InputStream(baos);	
				
				params = (DERObject)dis.readObject();
			}
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		DERObjectIdentifier contentType = new DERObjectIdentifier(PKCS7Constants.id_data); 
		//
		// If params is null, then this was a non-parameterized algorithm
		//
		AlgorithmIdentifier cea = null;

		if (params != null) {
			cea = new AlgorithmIdentifier(new DERObjectIdentifier(algId), params);
		} else {
			cea = new AlgorithmIdentifier(new DERObjectIdentifier(algId));
		}
		DEROctetString ec = null;
		try {
			ec = new DEROctetString(cipher.doFinal(content));
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		return new EncryptedContentInfo(contentType, cea, ec);
	}
	

	/**
	 * 
	 * @param cipher
	 * @param content
	 * @param algId
	 * @param csk
	 * @throws CAMCryptoException
	 * 
	 * Encrypts content using CSK.  The <code>cipher</code> argument must be initialized
	 * with the key bytes of <code>csk</code>.
	 */
	public static EncryptedContentInfo generateUsingCSK(Cipher cipher, byte[] content, String algId, SecretKey csk) 
	throws CAMCryptoException
	{
		DERObject params = null;
		try {
			AlgorithmParameters algParams = cipher.getParameters();
			if (algParams !=null) {
				byte[] encodedParams = algParams.getEncoded("ASN.1");
            
                ByteArrayInputStream baos = new ByteArrayInputStream(encodedParams);

                ASN1InputStream dis = new ASN1InputStream(baos);
				
				params = (DERObject)dis.readObject();
			}
		} catch (IOException e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		DERObjectIdentifier contentType = new DERObjectIdentifier(PKCS7Constants.id_data); 
		//
		// If params is null, then this was a non-parameterized algorithm
		//
		AlgorithmIdentifier cea = null;

		if (params != null) {
			cea = new AlgorithmIdentifier(new DERObjectIdentifier(algId), params);
		} else {
			cea = new AlgorithmIdentifier(new DERObjectIdentifier(algId));
		}
		DEROctetString ec = null;
		try {
			// The plaintext is header, version byte, random-length byte, random bytes, then
			// content. With a 16-byte block that is 5+1+1+16 = 23 bytes before the content.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			//header: null + "CAM" + null, then version number
			byte[] ptheader = {0, 0x43, 0x41, 0x4D, 0};
			baos.write(ptheader);
			baos.write(CURRENT_CSK_PLAINTEXT_ENCODING_VERSION);
			// random data is as long as the cipher block, 8 bytes if unknown
			int randomdatalen = (cipher.getBlockSize() > 0 ? cipher.getBlockSize() : 8);
			baos.write((byte) randomdatalen);
			SecureRandom random = JVMEnvironment.getInstance().getSecureRandom();
			byte[] randbytes = new byte[randomdatalen];
			random.nextBytes(randbytes);
			//write out random bytes
			baos.write(randbytes);
			baos.write(content);
			
			// The CSK digest is written unencrypted ahead of the ciphertext, so the octet string
			// holds the digest followed by the ciphertext.
			byte[] cskHash = CAMCryptoUtilities.digestCSK(csk);

			byte[] encContent = cipher.doFinal(baos.toByteArray());
			
			try {
				baos = new ByteArrayOutputStream();
				baos.write(cskHash);
				baos.write(encContent);
			} catch (IOException e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
			}
			
			ec = new DEROctetString(baos.toByteArray());
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		return new EncryptedContentInfo(contentType, cea, ec);
	}	
	
}
