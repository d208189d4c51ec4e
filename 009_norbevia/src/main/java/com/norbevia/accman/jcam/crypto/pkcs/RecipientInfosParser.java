/*
 * Recovers the content-encryption key of a CMS EnvelopedData. It scans the RecipientInfos in
 * order, skipping entries that are not key transport or not identified by issuer and serial
 * number. For each remaining entry it asks KeyStoreReader for an own encryption private key with
 * that issuer and serial. The first entry with a key found is decrypted with the RSA cipher shared
 * with RecipientInfoGenerator, so wrapping and unwrapping pick the provider the same way. Failed
 * lookups are remembered so that the final not-found error can carry the last one as its cause.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;

import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle145.asn1.ASN1Set;
import org.bouncycastle145.asn1.DEREncodable;
import org.bouncycastle145.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle145.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle145.asn1.cms.RecipientIdentifier;
import org.bouncycastle145.asn1.cms.RecipientInfo;

/*

Reads the RecipientInfos of an EnvelopedData, finds the KeyTransRecipientInfo
addressed to one of the own encryption keys (current or archived, by issuer
and serial number) and returns the decrypted content encryption key bytes.

*/
class RecipientInfosParser {

	public static byte[] getSecretKeyBytes(ASN1Set recipientInfos) throws CAMCryptoException {
		CAMCryptoException notFound = null;

		for (int i=0; i < recipientInfos.size(); i++) {
			DEREncodable info = RecipientInfo.getInstance(recipientInfos.getObjectAt(i)).getInfo();
			// Only key transport recipients identified by issuer and serial number can be ours.
			if (!(info instanceof KeyTransRecipientInfo)) {
				continue;
			}
			KeyTransRecipientInfo ktri = (KeyTransRecipientInfo)info;
			RecipientIdentifier rid = ktri.getRecipientIdentifier();
			// A tagged identifier is the subjectKeyIdentifier choice, which the issuer-and-serial
			// keystore lookup cannot match.
			if (rid.isTagged()) {
				continue;
			}
			IssuerAndSerialNumber issuerAndSerial = IssuerAndSerialNumber.getInstance(rid.getId());

			PrivateKey privateKey;
			try {
				privateKey = KeyStoreReader.getEncryptionPrivateKey(issuerAndSerial.getName(),
																	issuerAndSerial.getSerialNumber().getValue());
			} catch (CAMCryptoException e) {
				// not one of our keys; try the next recipient
				notFound = e;
				continue;
			}

			String keyEncAlg = ktri.getKeyEncryptionAlgorithm().getObjectId().getId();
			// Once a matching key is found, a non-RSA key encryption algorithm ends the search
			// with an error instead of moving on to later recipients.
			if (!keyEncAlg.equals(PKCS7Constants.id_rsa)) {
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_invalid_alg", new String[] {keyEncAlg}));
			}

			try {
				Cipher cipher = RecipientInfoGenerator.rsaCipher();
				cipher.init(Cipher.DECRYPT_MODE, privateKey);
				// A padding or block-size failure, such as from an encrypted key that does not
				// match this private key, is reported as a decode error rather than trying the
				// next entry.
				return cipher.doFinal(ktri.getEncryptedKey().getOctets());
			} catch (NoSuchAlgorithmException e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {"RSA/ECB/PKCS1Padding"}));
			} catch (NoSuchPaddingException e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {"RSA/ECB/PKCS1Padding"}));
			} catch (IllegalBlockSizeException e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
			} catch (BadPaddingException e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
			} catch (Exception e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
			}
		}

		// With a cause, the error shows why the last key lookup failed; without one, no entry was
		// a usable issuer-and-serial key-transport recipient, which includes an empty set.
		if (notFound != null) {
			throw new CAMCryptoException(notFound, MessageSet.getMessage("CAM_CRP_recipient_not_found"));
		}
		throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_recipient_not_found"));
	}
}
