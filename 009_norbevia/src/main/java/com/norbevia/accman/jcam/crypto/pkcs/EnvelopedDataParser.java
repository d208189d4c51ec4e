/*
 * Reverses the enveloping: it recovers the content-key bytes from the recipient infos, then
 * decrypts the encrypted content with those bytes.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

import org.bouncycastle145.asn1.cms.EnvelopedData;

class EnvelopedDataParser {

	public static byte[] getData(EnvelopedData envelopedData) throws CAMCryptoException {
		byte[] keyBytes = RecipientInfosParser.getSecretKeyBytes(envelopedData.getRecipientInfos());
		return EncryptedContentInfoParser.getData(envelopedData.getEncryptedContentInfo(), keyBytes);
	}
}
