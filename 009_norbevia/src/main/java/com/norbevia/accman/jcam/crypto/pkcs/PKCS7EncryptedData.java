/*
 * Wraps data in a PKCS#7 EncryptedData structure and reads it back. encode maps the key's
 * algorithm to a transformation and OID and sets up an encrypting cipher. It then lets
 * EncryptedContentInfoGenerator.generateUsingCSK build the EncryptedContentInfo, wraps it with a
 * version 0 in a ContentInfo of the encrypted-data type, and DER-encodes the result. decode peels
 * those outer layers off in the same order and hands the inner EncryptedContentInfo to
 * EncryptedContentInfoParser.getDataUsingCSK, which expects the content octets to start with a key
 * digest.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.EncodedCSK;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.RC2ParameterSpec;

import org.bouncycastle145.asn1.ASN1EncodableVector;
import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.DERInteger;
import org.bouncycastle145.asn1.DERObject;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROutputStream;
import org.bouncycastle145.asn1.DERSequence;
import org.bouncycastle145.asn1.cms.ContentInfo;
import org.bouncycastle145.asn1.cms.EncryptedContentInfo;

/**
 * Encode/Decode PKCS#7 EncryptedData using a CSK.
 */
public class PKCS7EncryptedData {

    /**
     * Encode the specified PlainText as PKCS#7 EncryptData.
     *
     * @param   key         SecretKey used to encrypt the data.
     * @param   plainText   Plaintext to encrypt.
     * @return  The PKCS#7 EncryptData in DER Encoding format.
     * @throws  CAMCryptoException if an error is encountered.
     */
    public static byte[] encode(SecretKey key, byte[] plainText)
    throws CAMCryptoException {
        try{
            // lookupAlg supplies the key's algorithm name, which selects both the transformation
            // string and the OID stored in the output.
            String alg = EncodedCSK.lookupAlg(key);
            String algOid = "";
			AlgorithmParameterSpec aps = null;

            // AES is tested by a separate if, but an AES name matches none of the later branches,
            // so the values set here stay in place.
            if (alg.equalsIgnoreCase("AES")) {
                alg = PKCS7Constants.long_name_aes_cbc;
                algOid = PKCS7Constants.id_aes_cbc;
            }

			if (alg.equalsIgnoreCase("DES")) {
                alg = PKCS7Constants.long_name_des_cbc;
                algOid = PKCS7Constants.id_des_cbc;
            }else if (alg.equalsIgnoreCase("DESede")) {
                alg = PKCS7Constants.long_name_3des_cbc;
                algOid = PKCS7Constants.id_3des_cbc;
            }else if (alg.equalsIgnoreCase("RC2")) {
                alg = PKCS7Constants.long_name_rc2_cbc;
                algOid = PKCS7Constants.id_rc2_cbc;
                // RC2 gets its effective key bits as the key length times 8, for example 128 for a
                // 16-byte key. On decode, generateCipher takes this value from Configuration's CSK
                // size.
                aps = new RC2ParameterSpec(key.getEncoded().length * 8);
            }else if (alg.equalsIgnoreCase("RC4")) {
                alg = PKCS7Constants.long_name_rc4;
                algOid = PKCS7Constants.id_rc4;
			}

            String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
            Cipher cipher = Cipher.getInstance(alg, jceProvider);
            // Only RC2 sets aps. For the CBC ciphers initialised without parameters, the provider
            // generates the IV during init.
            if (aps != null) {
                cipher.init(Cipher.ENCRYPT_MODE, key, aps);
            }else{
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }

			// Encode the parameters as an Encrypted EncryptedContentInfo
			EncryptedContentInfo data = EncryptedContentInfoGenerator.generateUsingCSK (cipher, plainText, algOid, key);

			// EncryptedData is built as a SEQUENCE of INTEGER 0 followed by the
			// EncryptedContentInfo. decode checks that element 0 is an INTEGER and reads element
			// 1.
			ASN1EncodableVector encDataVector = new ASN1EncodableVector();

            // BEGIN EncryptedData
            encDataVector.add(new DERInteger(BigInteger.ZERO));
            // EncryptedContentInfo
            encDataVector.add(data);

			DERSequence encDataWrapper = new DERSequence (encDataVector);
            // END EncryptedData

            ContentInfo contentInfo = new ContentInfo(
                    new DERObjectIdentifier(PKCS7Constants.id_encrypted_data), encDataWrapper);

            // DER-encode the ContentInfo
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // DER output gives a single fixed encoding of the ContentInfo, collected in memory and
            // returned as one array.
            DEROutputStream dos = new DEROutputStream(baos);
            dos.writeObject(contentInfo);

            // return as byte array
            return baos.toByteArray();

        }catch(NoSuchProviderException e){
            // Failed provider, padding or algorithm lookups map to these messages; any other
            // failure, such as a key the cipher rejects, becomes an internal error.
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
        }catch(NoSuchPaddingException e){
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg",
                                                                        new String[] {"DES/CBC/PKCS5Padding",}));
        }catch(NoSuchAlgorithmException e){
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg",
                                                                        new String[] {"DES/CBC/PKCS5Padding",}));
        }catch(Exception e){
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
        }
    }


    /**
     * Decode the specified PKCS#7 EncryptedData.
     *
     * @param   pks7SignedDataBytes PKCS#7 EncryptedData encoded as a byte[].
     * @return  The decrypted content.
     * @throws  CAMCryptoException if an error is encountered.
     */
    public static byte[] decode(byte[] pks7SignedDataBytes) throws CAMCryptoException {

        // An empty array is rejected at once with the no-data message instead of being parsed.
        if (pks7SignedDataBytes.length > 0) {

            ASN1InputStream dis = null;
            try{
                dis = new ASN1InputStream(new ByteArrayInputStream(pks7SignedDataBytes));
            }catch(IndexOutOfBoundsException e){
                throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_decode_data_bad"));
            }

            try{
                // Only the first ASN.1 object in the input is read, and any bytes after it are not
                // examined.
                DERObject pkcs = dis.readObject();
                ContentInfo contentInfo = ContentInfo.getInstance(pkcs);

                String ct = contentInfo.getContentType().getId();
                // The content type must equal the encrypted-data OID exactly; a signed-data or
                // other ContentInfo is refused, with its type in the message.
                if (!ct.equals(PKCS7Constants.id_encrypted_data)) {
                    throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_invalid_type",
                                                                        new String[] {ct,} ));
                }

                /* Unwrap the following:
                   DERSequence DERInteger(BigInteger.Zero)
                   EncryptedContentInfo enveloped data.
                */
                DERSequence encDataWrapper = ((DERSequence) contentInfo.getContent());

                // Element 0 must be the version INTEGER that encode writes, though its value is
                // not checked.
                if (!(encDataWrapper.getObjectAt(0) instanceof DERInteger)) {
                    throw new CAMCryptoException("CAM_CRP_pkcs7_decode");
                }

                EncryptedContentInfo d = EncryptedContentInfo.getInstance(encDataWrapper.getObjectAt(1));

                // The content is encrypted with the CSK identified by its digest.
                return EncryptedContentInfoParser.getDataUsingCSK(d);

            }catch(Exception e){
                // Exceptions from parsing, the casts and decryption are wrapped with the
                // internal-error message, keeping the original as the cause.
                throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
            }
        }else{
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_decode_no_data"));
        }
    }
}
