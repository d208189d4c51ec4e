package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;

import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.DERObject;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROutputStream;
import org.bouncycastle145.asn1.cms.ContentInfo;
import org.bouncycastle145.asn1.cms.EnvelopedData;

/**
 * Encode/Decode PKCS#7 EnvelopedData for X.509 certificate holders.
 */
public class PKCS7EnvelopedData {

	/**
	 * Envelope the specified data to the specified recipients.
	 *
	 * @param   recipients  Certificates of the recipients.
	 * @param   data        Plaintext to envelope.
	 * @return  The PKCS#7 EnvelopedData in DER Encoding format.
	 * @throws  CAMCryptoException if an error is encountered.
	 */
	public static byte[] encode(X509Certificate[] recipients, byte[] data)
	throws CAMCryptoException {
		EnvelopedDataGenerator generator = new EnvelopedDataGenerator();
		// Every recipient gets the same content key, wrapped with its own public key.
		generator.addRecipients(recipients);
		generator.setContent(data);
		EnvelopedData envelopedData = generator.generate();

		try {
			// The enveloped-data content type lets decode reject other PKCS#7 types.
			ContentInfo contentInfo = new ContentInfo(
					new DERObjectIdentifier(PKCS7Constants.id_enveloped_data), envelopedData);

			// DER-encode the ContentInfo
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DEROutputStream dos = new DEROutputStream(baos);
			dos.writeObject(contentInfo);

			// return as byte array
			return baos.toByteArray();
		} catch (IOException e) {
			// Only the DER writing can throw IOException here; it is reported as an internal
			// error.
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}
	}

	/**
	 * Decode the specified PKCS#7 EnvelopedData with the own encryption key.
	 *
	 * @param   pkcs7EnvelopedDataBytes PKCS#7 EnvelopedData encoded as a byte[].
	 * @return  The decrypted content.
	 * @throws  CAMCryptoException if an error is encountered.
	 */
	public static byte[] decode(byte[] pkcs7EnvelopedDataBytes) throws CAMCryptoException {

		// An empty array is rejected with its own message before any parsing.
		if (pkcs7EnvelopedDataBytes.length > 0) {

			DERObject pkcs = null;
			try {
				ASN1InputStream dis = new ASN1InputStream(new ByteArrayInputStream(pkcs7EnvelopedDataBytes));
				// Only the first ASN.1 object is read; any bytes after it are ignored.
				pkcs = dis.readObject();
			} catch (Exception e) {
				// Unparseable input gets decode_data_bad; later failures get internal_error.
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_decode_data_bad"));
			}

			try {
				ContentInfo contentInfo = ContentInfo.getInstance(pkcs);

				String ct = contentInfo.getContentType().getId();
				if (!ct.equals(PKCS7Constants.id_enveloped_data)) {
					throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_invalid_type",
																		new String[] {ct,} ));
				}

				EnvelopedData envelopedData = EnvelopedData.getInstance(contentInfo.getContent());

				// The content key is recovered with the own encryption private key.
				return EnvelopedDataParser.getData(envelopedData);

			} catch (CAMCryptoException e) {
				throw e;
			} catch (Exception e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
			}
		} else {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_decode_no_data"));
		}
	}
}
