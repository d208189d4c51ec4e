package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.bouncycastle145.asn1.ASN1EncodableVector;
import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.ASN1Set;
import org.bouncycastle145.asn1.DERNull;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROctetString;
import org.bouncycastle145.asn1.DERSet;
import org.bouncycastle145.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle145.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle145.asn1.cms.RecipientIdentifier;
import org.bouncycastle145.asn1.cms.RecipientInfo;
import org.bouncycastle145.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle145.asn1.x509.X509CertificateStructure;

/*

Builds the RecipientInfos of an EnvelopedData: the content encryption key
wrapped with the RSA public key of each recipient certificate.

    KeyTransRecipientInfo ::= SEQUENCE {
      version CMSVersion,  -- always set to 0
      rid RecipientIdentifier,  -- issuerAndSerialNumber
      keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,  -- rsaEncryption
      encryptedKey EncryptedKey }

*/
class RecipientInfoGenerator {

	public static ASN1Set generate(X509Certificate[] certs, SecretKey key) throws CAMCryptoException {
		ASN1EncodableVector recipientInfos = new ASN1EncodableVector();

		try {
			// One RecipientInfo per certificate, in array order. An empty array gives an empty
			// set. A failure on any certificate aborts the whole set.
			for (int i=0; i < certs.length; i++) {
				// Issuer and serial number are taken from the encoded certificate so that
				// the issuer name keeps its original encoding.
				ASN1InputStream dis = new ASN1InputStream(certs[i].getEncoded());
				X509CertificateStructure certStruct = X509CertificateStructure.getInstance(dis.readObject());
				IssuerAndSerialNumber issuerAndSerial = new IssuerAndSerialNumber(certStruct.getIssuer(), certStruct.getSerialNumber());

				// A new cipher is created for each recipient, so no cipher state carries over.
				Cipher cipher = rsaCipher();
				cipher.init(Cipher.ENCRYPT_MODE, certs[i].getPublicKey());
				// The raw encoded content key bytes are encrypted with the recipient's public key.
				DEROctetString encryptedKey = new DEROctetString(cipher.doFinal(key.getEncoded()));

				// rsaEncryption with NULL parameters, the only algorithm the parser accepts.
				AlgorithmIdentifier keyEncAlg = new AlgorithmIdentifier(new DERObjectIdentifier(PKCS7Constants.id_rsa), new DERNull());
				KeyTransRecipientInfo ktri = new KeyTransRecipientInfo(new RecipientIdentifier(issuerAndSerial), keyEncAlg, encryptedKey);
				recipientInfos.add(new RecipientInfo(ktri));
			}
		} catch (NoSuchAlgorithmException e) {
			// The name in the message is the non-FIPS transformation, even when the FIPS path
			// failed.
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {"RSA/ECB/PKCS1Padding"}));
		} catch (NoSuchPaddingException e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {"RSA/ECB/PKCS1Padding"}));
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		return new DERSet(recipientInfos);
	}

	/**
	 * The RSA cipher that wraps content keys: in FIPS mode from the configured provider.
	 */
	static Cipher rsaCipher() throws GeneralSecurityException, CAMCryptoException
	{
		if (JVMEnvironment.getInstance().isFIPSEnabled())
			return Cipher.getInstance(PKCS7Constants.long_name_rsa, JVMEnvironment.getInstance().getJCEProvider());
		// Outside FIPS mode the first provider supporting this transformation is used.
		return Cipher.getInstance("RSA/ECB/PKCS1Padding");
	}
}
