/*
 * Builds a PKCS#7 EnvelopedData for a set of certificate holders. Callers add recipients and set
 * the content, then call generate(). It picks a cipher from configuration, makes a fresh secret
 * key, wraps that key for each recipient through RecipientInfoGenerator, and encrypts the content
 * through EncryptedContentInfoGenerator with the same key.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.res.MessageSet;

import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.RC2ParameterSpec;

import org.bouncycastle145.asn1.ASN1Set;
import org.bouncycastle145.asn1.cms.EncryptedContentInfo;
import org.bouncycastle145.asn1.cms.EnvelopedData;

class EnvelopedDataGenerator {
	
	/**
	 * Certificates kept in the order they were added, with no duplicate check; that order is
	 * handed to RecipientInfoGenerator.
	 */
	private Vector recipients = null;

	/**
	 * Stays null until setContent is called; generate() passes the stored array on unchanged.
	 */
	private byte[] content;
	
	public EnvelopedDataGenerator() {
		content = null;
		recipients = new Vector();		
	}
	
	public void addRecipient(X509Certificate recipient) {
		recipients.add(recipient);
	}

	public void addRecipients(X509Certificate[] recipients) {
		for (int i=0; i < recipients.length; i++){
			this.recipients.add(recipients[i]);
		}
	}

	
	public void setContent(byte[] content) {
		this.content = content;
	}
	
	public EnvelopedData generate() throws CAMCryptoException {
		int effectiveKeySize = 0;
		Cipher cipher;
		String shortName = null; 
		String longName = null;
		String algOID = null;
		// The configured name is matched ignoring case. A name that matches no branch leaves the
		// names null and the size 0, so the key setup below fails and is reported as a
		// CAMCryptoException.
		String configEncrAlg = Configuration.getInstance().getConfidentialityAlgorithm();
		AlgorithmParameterSpec aps = null;
		
		if (configEncrAlg.equalsIgnoreCase("RC2-40")) {
			shortName = PKCS7Constants.short_name_rc2_cbc;
			longName = PKCS7Constants.long_name_rc2_cbc;			
			algOID = PKCS7Constants.id_rc2_cbc;
			// For RC2 the size feeds both the key generator and RC2ParameterSpec; for example,
			// "RC2-40" gives a 40-bit key and 40 effective bits.
			effectiveKeySize = 40;
			aps = new RC2ParameterSpec(effectiveKeySize);
		} else if (configEncrAlg.equalsIgnoreCase("RC2")) {
			shortName = PKCS7Constants.short_name_rc2_cbc;
			longName = PKCS7Constants.long_name_rc2_cbc;			
			algOID = PKCS7Constants.id_rc2_cbc;
			effectiveKeySize = 128;
			aps = new RC2ParameterSpec(effectiveKeySize);
		} else if (configEncrAlg.equalsIgnoreCase("DES-CBC") 
				|| configEncrAlg.equalsIgnoreCase("DES")) {
			shortName = PKCS7Constants.short_name_des_cbc;
			longName = PKCS7Constants.long_name_des_cbc;			
			algOID = PKCS7Constants.id_des_cbc;
			effectiveKeySize = 56;
		} else if (configEncrAlg.equalsIgnoreCase("3DES")) {
			shortName = PKCS7Constants.short_name_3des_cbc;
			longName = PKCS7Constants.long_name_3des_cbc;		
			algOID = PKCS7Constants.id_3des_cbc;
			// 168 bits is three 56-bit DES keys.
			effectiveKeySize = 168;
		} else if (configEncrAlg.equalsIgnoreCase("RC4-40")) {
			shortName = PKCS7Constants.short_name_rc4;
			longName = PKCS7Constants.long_name_rc4;		
			algOID = PKCS7Constants.id_rc4;
			effectiveKeySize = 40;
		} else if (configEncrAlg.equalsIgnoreCase("RC4")) {
			shortName = PKCS7Constants.short_name_rc4;
			longName = PKCS7Constants.long_name_rc4;		
			algOID = PKCS7Constants.id_rc4;
			effectiveKeySize = 128;
		}
		else if (configEncrAlg.equalsIgnoreCase("AES")) {
			shortName = PKCS7Constants.short_name_aes_cbc;
			longName = PKCS7Constants.long_name_aes_cbc;		
			algOID = PKCS7Constants.id_aes_cbc;
			effectiveKeySize = 128;
		}
		
		SecretKey key;
				
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(shortName, "CAMCryptoBC");
			keyGenerator.init(effectiveKeySize);
		
			key = keyGenerator.generateKey();		
			cipher = Cipher.getInstance(longName, "CAMCryptoBC");
			// Only the RC2 branches set aps. Other ciphers are initialised with the key alone, and
			// any IV the provider picks is read back later through cipher.getParameters().
			if (aps != null) {
				cipher.init(Cipher.ENCRYPT_MODE, key, aps);
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, key);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {longName}));
		} catch (NoSuchPaddingException e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {longName}));
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		// Vector.toArray returns Object[], so the entries are copied into a typed certificate
		// array.
		Object[] ra = recipients.toArray();
		X509Certificate[] certs = new X509Certificate[ra.length];
		System.arraycopy(ra, 0, certs, 0, ra.length);
		ASN1Set recipientInfos = RecipientInfoGenerator.generate(certs, key);
		
		EncryptedContentInfo encryptedContentInfo = EncryptedContentInfoGenerator.generate(cipher, content, algOID, effectiveKeySize);
		// Originator info and unprotected attributes are left out, so both are null.
		return new EnvelopedData(null, recipientInfos, encryptedContentInfo, null);
	}

}
