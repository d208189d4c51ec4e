/*
 * Decrypts the encryptedContent octets of a CMS EncryptedContentInfo. getData uses raw key bytes
 * supplied by the caller. getDataUsingCSK first splits a key digest off the front of the octets
 * and fetches the matching secret key from KeyStoreReader. It then decrypts the rest and strips an
 * optional plaintext header. Both paths share generateCipher, which reads the algorithm OID and
 * parameters from the structure and returns a cipher already set up for decryption, so callers
 * only call doFinal. Failures surface as CAMCryptoException with a MessageSet message.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle145.asn1.ASN1OctetString;
import org.bouncycastle145.asn1.DEREncodable;
import org.bouncycastle145.asn1.DERObject;
import org.bouncycastle145.asn1.cms.EncryptedContentInfo;
import org.bouncycastle145.asn1.pkcs.RC2CBCParameter;

/*

Reads an EncryptedContentInfo that has been encrypted using a
secret key, and returns the decrypted data.

EncryptedContentInfo structure:

    -- Encrypted content information type
    ContentType ::= OBJECT IDENTIFIER

    EncryptedContentInfo ::= SEQUENCE {
      contentType ContentType,
      contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier,
      encryptedContent
         [0] IMPLICIT EncryptedContent OPTIONAL }

*/
class EncryptedContentInfoParser
{

    /**
     * theBytes is used directly as the raw secret key, while the algorithm and IV come from eci
     * itself, and the whole encryptedContent is decrypted in one doFinal call.
     */
    static public byte [] getData (EncryptedContentInfo eci, byte [] theBytes)
    throws CAMCryptoException{
        Cipher cipher = generateCipher(eci,theBytes);
        try {
            // For the PKCS5Padding transformations, a wrong key or a content length that is not a
            // block multiple ends here as one of the two exceptions caught below, both reported as
            // a decode failure.
            byte [] decryptedBytes = cipher.doFinal(eci.getEncryptedContent().getOctets());
            return decryptedBytes;
        }
        catch (IllegalBlockSizeException e) {
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
        }
        catch (BadPaddingException e) {
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
        }
    }

    /**
     * Get the decrypted data. The encrypted content is prefixed with the
     * digest of the CSK that was used to encrypt it; that digest is used to
     * look up the CSK. If the decrypted data starts with the CAM plaintext
     * header, the header and the random padding are stripped.
     */

    static public byte [] getDataUsingCSK (EncryptedContentInfo eci)
    throws CAMCryptoException{
		/* These bytes are a concatenation of a CSK digest
		   and the encrypted content. */
		int digestLen = CAMCryptoUtilities.getCSKDigestLength();
        // The octets are the key digest followed by the ciphertext. For example, with a 20-byte
        // digest and 100 octets, the first 20 go to cskDigestOnly and the remaining 80 to
        // contentOnly.
        byte [] encrContent = eci.getEncryptedContent().getOctets();
        ByteArrayInputStream stream = new ByteArrayInputStream(encrContent);
        byte [] cskDigestOnly;
        byte [] contentOnly;
        try{
			cskDigestOnly = new byte[digestLen];
			stream.read (cskDigestOnly, 0, digestLen);
			contentOnly = new byte[encrContent.length - digestLen];
			stream.read (contentOnly);
		}catch(IOException e){
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
        }

		/* Look up the CSK matching the digest. */
		SecretKey csk = KeyStoreReader.getCSKGivenCSKDigest(cskDigestOnly);

		// The key found by its digest is passed as encoded bytes, and generateCipher rebuilds a
		// SecretKeySpec from them under the algorithm named by the OID.
		Cipher cipher = generateCipher(eci,csk.getEncoded());

        byte[] decryptedData;
        try{
            // Any failure in this step, padding errors included, is reported as a decode error.
            decryptedData = cipher.doFinal(contentOnly);
        }catch(Exception e){
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
        }

        // Marker for the newer plaintext format: a zero byte, the letters C, A and M, and another
        // zero byte. Data shorter than the marker, or differing at any position, is returned
        // whole.
        byte[] ptheader = {0, (byte)'C',(byte)'A',(byte)'M', 0};
        boolean match = true;
        if(decryptedData.length < ptheader.length)
            match = false;
        else{
            for(int i = 0; i < ptheader.length; i++){
                if(decryptedData[i]!=ptheader[i]){
                    match = false;
                    break;
                }
            }
        }
        if(match){
            /* Next byte indicates the version of the encoding format. */
            int pos = ptheader.length;
            // The byte at index 5 is the format version, and only values up to 1 are accepted.
            int version = (int)decryptedData[pos++];
            if(version > 1)
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_unknown_encoded_plaintext_version"));

            // The byte at index 6 counts the random padding bytes that follow it. Only 1 to 31 is
            // accepted; zero or a larger count ends in the internal-error exception.
            int randomdatalen = (int)decryptedData[pos++];
            if (randomdatalen > 0 && randomdatalen < 32){
                // The 7 covers the five marker bytes plus the version and length bytes. For
                // example, with randomdatalen 8 and 40 decrypted bytes, bytes 7 to 14 are padding
                // and the plaintext is the 25 bytes starting at index 15.
                int nonplaintextpartlen = 7 + randomdatalen;
                int plaintextlen = decryptedData.length - nonplaintextpartlen;
                byte[] actualplaintext = new byte[plaintextlen];
                System.arraycopy(decryptedData, nonplaintextpartlen, actualplaintext, 0, plaintextlen);
                // Use the actual plain text (without any random data)
                decryptedData = actualplaintext;
            }
            else
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
        }
        // else use the entire decrypted data, i.e. legacy value.
        return decryptedData;
    }

	/* Builds a cipher in decrypt mode for the content encryption
	 * algorithm and parameters of the given EncryptedContentInfo.
	 */
    static private Cipher generateCipher (EncryptedContentInfo eci,
                                          byte [] theBytes)
        throws CAMCryptoException
    {
        // The OID picks the branch below. The parameters, when present, are turned into a DER
        // object so each branch can cast or parse them.
        String algOID = eci.getContentEncryptionAlgorithm().getObjectId().getId();
        DEREncodable dpe = eci.getContentEncryptionAlgorithm().getParameters();
        DERObject dp = null;
        if( dpe != null) {
            dp = dpe.getDERObject();
        }
        try{
            Cipher cipher;
            // Every Cipher.getInstance call below uses the provider name configured in
            // JVMEnvironment.
            String cipherString = JVMEnvironment.getInstance().getJCEProvider();
            if( algOID.equals( PKCS7Constants.id_aes_cbc )) {
                cipher = Cipher.getInstance(PKCS7Constants.long_name_aes_cbc, cipherString);
                SecretKey newKey = new SecretKeySpec( theBytes, PKCS7Constants.short_name_aes_cbc);
                // For the three block ciphers, the parameter must be an OCTET STRING holding the
                // IV, and a parameter of another type is reported as a decode error.
                ASN1OctetString octetParam;
                try{
                    octetParam = (ASN1OctetString)dp;
                }
                catch( ClassCastException e ) {
                    throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
                }
                // The key bytes must suit the algorithm, for example 16, 24 or 32 bytes for AES; a
                // key that init rejects falls to the generic catch as an internal error.
                cipher.init(Cipher.DECRYPT_MODE, newKey, new IvParameterSpec(octetParam.getOctets()) );
            }
            else if( algOID.equals( PKCS7Constants.id_3des_cbc )) {
                cipher = Cipher.getInstance(PKCS7Constants.long_name_3des_cbc, cipherString);
                SecretKey newKey = new SecretKeySpec( theBytes, PKCS7Constants.short_name_3des_cbc);
                ASN1OctetString octetParam;
                try{
                    octetParam = (ASN1OctetString)dp;
                }
                catch( ClassCastException e ) {
                    throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
                }
                cipher.init(Cipher.DECRYPT_MODE, newKey, new IvParameterSpec(octetParam.getOctets()) );
            }
            else if( algOID.equals( PKCS7Constants.id_des_cbc )) {
                cipher = Cipher.getInstance(PKCS7Constants.long_name_des_cbc, cipherString);
                SecretKey newKey = new SecretKeySpec( theBytes, PKCS7Constants.short_name_des_cbc);
                ASN1OctetString octetParam;
                try{
                    octetParam = (ASN1OctetString)dp;
                }
                catch( ClassCastException e ) {
                    throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
                }
                cipher.init(Cipher.DECRYPT_MODE, newKey, new IvParameterSpec(octetParam.getOctets()) );
            }
            else if( algOID.equals( PKCS7Constants.id_rc2_cbc)) {
                cipher = Cipher.getInstance(PKCS7Constants.long_name_rc2_cbc, cipherString);
                SecretKey newKey = new SecretKeySpec( theBytes,
                    PKCS7Constants.short_name_rc2_cbc);
                // Only the IV is taken from the RC2 parameter. The effective key bit length comes
                // from the configured CSK size.
                RC2CBCParameter rc2Params = RC2CBCParameter.getInstance(dp);
				int effKeyBitLength
					= Configuration.getInstance().getCSKSize();
                cipher.init(Cipher.DECRYPT_MODE, newKey,
							new RC2ParameterSpec(effKeyBitLength, rc2Params.getIV()));
            }
            else if( algOID.equals( PKCS7Constants.id_rc4 ) ) {
                cipher = Cipher.getInstance(PKCS7Constants.long_name_rc4, cipherString);
                SecretKey newKey = new SecretKeySpec( theBytes,
				                       PKCS7Constants.short_name_rc4);
                // RC4 is a stream cipher and takes no IV, so the parameters are not read.
                cipher.init(Cipher.DECRYPT_MODE, newKey);
            }
            else {
                // Any other OID is rejected, and the OID itself is placed in the message.
                throw
                    new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg",
                                                    new String[] {algOID} ) );
            }
            return cipher;
        }
        catch(InvalidAlgorithmParameterException e) {
            // An IV whose length does not match the cipher's block size lands here as a decode
            // error.
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode"));
        }
        catch(NoSuchAlgorithmException e) {
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg",
                                            new String[] {PKCS7Constants.short_name_rsa,} ) );
        }
        catch(NoSuchPaddingException e) {
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg",
                                            new String[] {PKCS7Constants.short_name_rsa,} ) );
        }
        catch(Exception e) {
            // Other failures, such as an unknown provider name or a rejected key, are reported as
            // internal errors.
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
        }
    }
}
