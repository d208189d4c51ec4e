package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.DERObject;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROutputStream;
import org.bouncycastle145.asn1.pkcs.ContentInfo;
import org.bouncycastle145.asn1.pkcs.SignedData;

/**
 * Sign/Verify using PKCS#7.
 */
public class PKCS7SignedData {

    /**
     * Sign the specified raw data with the specified Certificate
     * using the PKCS#7 format.
     *
     * @param   inputBytes      Raw data to sign.
     * @param   privateKey      PrivateKey to sign the raw data with.
     * @param   certChain       Certificate chain.
     * @param   hashAlgorithm   Message digest algorithm used to sign the data.
     * @return  PKCS#7 SignedData encoded in DER Encoding format.
     * @throws  CAMCryptoException if an error is encountered.
     */
    public static byte[] sign(byte[] inputBytes, PrivateKey privateKey,
                            X509Certificate[] certChain, String hashAlgorithm)
        throws CAMCryptoException {
        
        try{
            SignedDataGenerator generator = new SignedDataGenerator();

            // The generator builds the SignedData over inputBytes. Here it is only wrapped in a
            // ContentInfo tagged as signed-data and DER-encoded.
            SignedData data = generator.generate(inputBytes, privateKey, certChain, hashAlgorithm);
            ContentInfo contentInfo = new ContentInfo(
                    new DERObjectIdentifier(PKCS7Constants.id_signed_data), data);
            // DER-encode the ContentInfo
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DEROutputStream dos = new DEROutputStream(baos);
            dos.writeObject(contentInfo);
            // return as byte array
            return baos.toByteArray();
        }catch(IOException e){
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
        }
    }

    /**
     * Verify the specified PKCS#7 SignedData.  This method will return
     * the encoded byte[] included in the SignedData, iff the SignedData
     * is succesfully validated.
     *
     * @param   signedData PKCS#7 SignedData encoded as a byte[].
     * @return  The encoded content.
     * @throws  CAMCryptoException if an error is encountered.
     */
    public static byte[] verify(byte[] signedData) throws CAMCryptoException {
        // Parse failures and exceptions thrown during verification are reported as an internal
        // error, with the original exception as the cause.
        try {
            // read signed data
            ASN1InputStream dis = new ASN1InputStream(new ByteArrayInputStream(signedData));
            DERObject pkcs = dis.readObject();
            ContentInfo contentInfo = ContentInfo.getInstance(pkcs);

            // The content type is checked before the content is read as SignedData, so other
            // PKCS#7 types are refused with their OID named.
            String type = contentInfo.getContentType().getId();
            if (!type.equals(PKCS7Constants.id_signed_data)) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_invalid_type",
                                                                    new String[] {type,} ));
            }

            SignedData data = SignedData.getInstance(contentInfo.getContent());
            // The content bytes are returned only as SignedDataParser.verify produces them.
            return SignedDataParser.verify(data);
        }
        catch(Exception e){
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
        }
    }
}
