package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.autoca.CaServer;
import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.ASN1Set;
import org.bouncycastle145.asn1.DERBoolean;
import org.bouncycastle145.asn1.DERConstructedSet;
import org.bouncycastle145.asn1.DEREncodable;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROctetString;
import org.bouncycastle145.asn1.DERSequence;
import org.bouncycastle145.asn1.cms.Attribute;
import org.bouncycastle145.asn1.x509.X509CertificateStructure;
import org.bouncycastle145.asn1.x509.X509Name;
import org.bouncycastle145.jce.PKCS10CertificationRequest;
import org.bouncycastle145.jce.provider.X509CertificateObject;
import org.bouncycastle145.util.encoders.Base64;
import org.bouncycastle145.x509.X509V3CertificateGenerator;

/** Wrapper around operations using BouncyCastle.
  * Hides the details of BC that the user of this class doesn't care about.
  */
public class CryptoWrapper {

    private static final String NORBEVIA_OID = "1.2.840.114050";
    private static final String PKCS10_CLIENT_IP_ADDR_OID = NORBEVIA_OID + ".77";

    /** Encodes the base64 byte array. Wrapper around BouncyCastle API */
    public static byte[] encodeBase64(byte[] b) 
    {
        return Base64.encode(b);
    }

    /** Decodes a base64 byte array. Wrapper around BouncyCastle API */
    public static byte[] decodeBase64(byte[] b64) 
    {
        return Base64.decode(b64);
    }

    /** Generates an certificate.
     * Uses config information to determine the lifetime of the certificate.
     * Reads the originating IP address from an OID attribute on pkcs10data, if present,
     * for logging.
     *
     * Wrapper around BouncyCastle API
     *
     * @param pkcs10data The pkcs10 data that needs signing
     * @param caCert The CA Certificate
     * @param caKey The CA private key used for signing the new certificate
     *
     * @return New Certificate 
     */
    public static Certificate generateCertificate(byte[] pkcs10data, 
            Certificate caCert, 
            PrivateKey caKey) throws CryptoWrapperException
    {
        Configuration config = Configuration.getInstance();

        ByteArrayInputStream bPKCS10In = new ByteArrayInputStream(pkcs10data);
        ASN1InputStream dPKCS10In = new ASN1InputStream(bPKCS10In);

        String originatingIPAddrStr = "UNKNOWN IP";
        String failMsg = null;
        String subject = null;
        try
        {
            DERSequence pkcs10Sequence = (DERSequence) dPKCS10In.readObject();

            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(pkcs10Sequence);

            // This checks the request's signature against the public key inside it. Only a request
            // that passes reaches the attribute parsing and the request log below.
            boolean verified = csr.verify(); // verifies that the PKCS10 data has not been forged
            if (!verified)
                throw new CryptoWrapperException(
                        MessageSet.getMessage("CAM_CRP_invalid_cert_req"));

            // look for OID for client ip address
            ASN1Set attrs = csr.getCertificationRequestInfo().getAttributes();

            if (attrs != null)
            {
                for (int attrIndex = 0; attrIndex < attrs.size(); attrIndex++)
                {
                    Attribute attr = Attribute.getInstance(attrs.getObjectAt(attrIndex));

                    if (attr.getAttrType().getId().equals(PKCS10_CLIENT_IP_ADDR_OID))
                    {
                        // An attribute without exactly one value is skipped. The address then
                        // stays "UNKNOWN IP" unless a later attribute supplies it.
                        if (attr.getAttrValues().size() != 1)
                            continue;

                        DEREncodable attrValue = attr.getAttrValues().getObjectAt(0);
                        if (attrValue.getDERObject() instanceof DEROctetString)
                        {
                            byte[] ipAddr = 
                                ((DEROctetString) attrValue.getDERObject()).getOctets();
                            // createCertificateRequest puts the raw host address here. An IPv4
                            // address gives 4 bytes and prints dotted. Any other length, such as
                            // 16 bytes from IPv6, takes the branch below.
                            if (ipAddr.length == 4)
                            {
                                // Java bytes are signed, so the & 0xff is needed. For example,
                                // 0xC0 must print as 192, not -64.
                                originatingIPAddrStr = (ipAddr[0] & 0xff) + "." +
                                    (ipAddr[1] & 0xff) + "." +
                                    (ipAddr[2] & 0xff) + "." +
                                    (ipAddr[3] & 0xff);
                            } else
                            {
                                originatingIPAddrStr = ""; // raw byte array. Dump as hex string
                                for (int ipIndex = 0; ipIndex < ipAddr.length; ipIndex++)
                                {
                                    originatingIPAddrStr = 
                                        originatingIPAddrStr + 
                                        (Integer.toHexString(ipAddr[ipIndex] & 0xff));
                                    originatingIPAddrStr = 
                                        originatingIPAddrStr + 
                                        (Integer.toHexString(ipAddr[++ipIndex] & 0xff));
                                    originatingIPAddrStr = originatingIPAddrStr + ":";
                                }
                            }
                        }
                    }
                }
            }

            // If the request fails before this line, subject is still null in the failure log
            // message.
            subject = csr.getCertificationRequestInfo().getSubject().toString();

            String reqMsg = MessageSet.getMessage("CAM_CRP_autoca_req_log",
                    new String[]{originatingIPAddrStr, subject});

            IPFTraceFunction.trace(reqMsg);

            ByteArrayInputStream bCACertIn = null;
            try
            {
                bCACertIn = new ByteArrayInputStream(caCert.getEncoded());
            }
            catch (CertificateEncodingException cee)
            {
                failMsg = MessageSet.getMessage("CAM_CRP_autoca_bad_response_log",
                        new String[]{originatingIPAddrStr, subject,
                        "CAM_CRP_invalid_ca_cert_from_keystore"});
                IPFAuditFunction.trace(failMsg);
                throw new CryptoWrapperException(
                        MessageSet.getMessage("CAM_CRP_invalid_ca_cert_from_keystore"));
            }
            ASN1InputStream dCACertIn = new ASN1InputStream(bCACertIn);

            DERSequence caCertSequence = (DERSequence) dCACertIn.readObject();
            X509CertificateStructure bcCaCert = new X509CertificateStructure(caCertSequence);

            X509V3CertificateGenerator x509gen = new X509V3CertificateGenerator();
            // The config supplies only the digest part. For example, "SHA256" plus "with" plus the
            // key algorithm "RSA" gives "SHA256withRSA".
            String signingAlg = 
                config.getDigestAlgorithmForSigning(caKey.getAlgorithm()) + 
                "with" + 
                caKey.getAlgorithm();
            x509gen.setSignatureAlgorithm(signingAlg);
            long caCertLifetime = 0;
            try
            {
                caCertLifetime = config.getCANewCertificateLifetime();
            }
            catch (CAMCryptoException ce)
            {
                failMsg = MessageSet.getMessage("CAM_CRP_autoca_bad_response_log",
                        new String[]{originatingIPAddrStr, subject, "CAM_CRP_gen_new_cert"});
                IPFAuditFunction.trace(failMsg);
                throw new CryptoWrapperException(ce, 
                        MessageSet.getMessage("CAM_CRP_gen_new_cert"));
            }
            Date currentDate = new Date();
            // One day is 86,400,000 ms, so a lifetime of 365 days pushes expiry 31,536,000,000 ms
            // past now. The lifetime is a long, so the product cannot overflow int.
            Date expiryDate = new Date(currentDate.getTime() + caCertLifetime * 86400000l);

            // Backdating notBefore by two days makes the certificate already valid on clients
            // whose clocks run up to two days behind this server.
            Date startDate = new Date(currentDate.getTime() - 172800000l);  //2 days
            x509gen.setNotBefore(startDate);
            x509gen.setNotAfter(expiryDate);
            x509gen.setIssuerDN(bcCaCert.getSubject());
            x509gen.setPublicKey(csr.getPublicKey());
            x509gen.setSubjectDN(csr.getCertificationRequestInfo().getSubject());
            x509gen.setSerialNumber(CaServer.getNextCertSerial());

            // An empty basic constraints sequence leaves cA at its X.509 default of false, so the
            // issued certificate cannot act as a CA. The extension is non-critical.
            DERSequence basicConstrExtVal = new DERSequence(); // no value
            x509gen.addExtension(
                    "2.5.29.19", // basic constraints
                    false,
                    basicConstrExtVal);

            Certificate requestedBCCert = x509gen.generate(caKey);
            CertificateFactory certFactory = null;
            // The JCE provider is named only when FIPS is enabled. Otherwise the default provider
            // lookup picks the factory.
            String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
            if (JVMEnvironment.getInstance().isFIPSEnabled())
            {
                certFactory = CertificateFactory.getInstance(requestedBCCert.getType(), jceProvider);
            }
            else
            {
                certFactory = CertificateFactory.getInstance(requestedBCCert.getType());
            }
            ByteArrayInputStream bais = 
                new ByteArrayInputStream(requestedBCCert.getEncoded());
            // Re-parsing the generated bytes makes the returned certificate the factory provider's
            // implementation.
            Certificate requestedCert = certFactory.generateCertificate(bais);

            String shaAlg = config.getSHAAlgorithm();
            MessageDigest thumbprintMD = null;
            if (JVMEnvironment.getInstance().isFIPSEnabled())
            {
                thumbprintMD = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                // No provider needed when running non-FIPS
                thumbprintMD = MessageDigest.getInstance(shaAlg);
            }
            byte[] thumbprint = thumbprintMD.digest(requestedCert.getEncoded());

            // The buffer holds two hex characters per byte plus the separators. For a 20-byte
            // SHA-1 digest that is 40 + 19 colons = 59 characters.
            StringBuffer thumbprintStr = new StringBuffer(thumbprint.length * 2 + 19);
            for (int thumbprintIndex = 0; thumbprintIndex < thumbprint.length; thumbprintIndex++)
            {
                // first byte does not have a colon
                if (thumbprintIndex != 0)
                    thumbprintStr.append(':');
                thumbprintStr.append(Integer.toHexString(thumbprint[thumbprintIndex] & 0xff));
            }

            String successMsg = MessageSet.getMessage("CAM_CRP_autoca_good_response_log",
                    new String[]{originatingIPAddrStr, 
                    subject,
                    thumbprintStr.toString()});
            IPFTraceFunction.trace(successMsg);
            return requestedCert;
        }
        catch (Exception e)
        {
            failMsg = MessageSet.getMessage("CAM_CRP_autoca_bad_response_log",
                    new String[]{originatingIPAddrStr, subject, "CAM_CRP_gen_new_cert"});
            IPFAuditFunction.trace(failMsg);
            throw new CryptoWrapperException(e, 
                    MessageSet.getMessage("CAM_CRP_gen_new_cert"));
        }
    }

    /** Calculate an HMAC using the config information.
     *
     * @param content  Content to be HMAC'ed
     * @param password Password to use to create key.
     */
    public static byte[] calculateHMAC(byte[] content, String password) 
        throws CryptoWrapperException
    {
        Configuration config = Configuration.getInstance();
        try
        {
            // the password bytes are used directly as the key
            String hmacAlg = config.getHMACAlgorithm();
            // String.getBytes() uses the JVM's default charset. A password with non-ASCII
            // characters can therefore yield a different key, and a different HMAC, on JVMs with
            // different defaults.
            SecretKey key = new SecretKeySpec(password.getBytes(), hmacAlg);
            String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
            // Unlike the certificate code, this always names the JCE provider, FIPS or not.
            Mac mac = Mac.getInstance(hmacAlg, jceProvider);
            mac.init(key);
            mac.update(content);
            byte[] out = mac.doFinal();
            return out;
        }
        catch (Exception e)
        {
            throw new CryptoWrapperException(e,
                    MessageSet.getMessage("CAM_CRP_gen_HMAC"));

        }
    }

    /** Create a PKCS10 Certificate Request
     * The request is signed with the given digest algorithm combined with the public
     * key's algorithm (e.g. 'SHA1withDSA').
     * The local host's IP address is added to the CSR as a user-added attribute.
     *
     * @param subjectDN  Distinguished name
     * @param publicKey Public key to cross certify
     * @param reqSigningKey Private key to use for signing the request (usually same as publicKey)
     * @param digestAlgorithm The digest algorithm to use (without the key alg part of the string)
     *
     * @throws CryptoWrapperException Wraps the BouncyCastle exceptions.
     */
    public static byte[] createCertificateRequest(
            String subjectDN,
            PublicKey publicKey,
            PrivateKey reqSigningKey,
            String digestAlgorithm)
        throws CryptoWrapperException
    {

        // digestAlgorithm must be the digest name alone, for example "SHA1", because "with" and
        // the key algorithm are always appended.
        String signatureAlgorithm = digestAlgorithm + "with" + publicKey.getAlgorithm();

        // Attach the local host's IP address as an extended attribute.

        DERConstructedSet attribs = new DERConstructedSet();

        byte[] hostIP;

        try
        {
            // getAddress() returns 4 bytes for IPv4 or 16 for IPv6. generateCertificate prints
            // only the 4-byte form as dotted decimal.
            hostIP = 
                InetAddress.getLocalHost().getAddress();
        } catch (UnknownHostException e)
        {
            throw new CryptoWrapperException(e, 
                    MessageSet.getMessage("CAM_CRP_create_PKCS10_req"));
        }
        DEROctetString ipBytes = new DEROctetString(hostIP);
        attribs.addObject(
                new Attribute(
                    new DERObjectIdentifier(PKCS10_CLIENT_IP_ADDR_OID),
                    new DERConstructedSet(ipBytes)));

        X509Name x509Subject;
        try
        {
            // The DN goes through reverseDN before parsing. createSelfSignedCertificate parses its
            // subjectDN as given.
            x509Subject = new X509Name(CAMCryptoUtilities.reverseDN(subjectDN));
        }
        catch (IllegalArgumentException iae)
        {
            throw new CryptoWrapperException(iae,
                    MessageSet.getMessage("CAM_CRP_bad_subject_DN"));
        }

        PKCS10CertificationRequest csr = null;
        try
        {
            csr = new PKCS10CertificationRequest(signatureAlgorithm,
                    x509Subject, publicKey, attribs, reqSigningKey);
        }
        catch (Exception e)
        {
            throw new CryptoWrapperException(e,
                    MessageSet.getMessage("CAM_CRP_create_PKCS10_req"));
        }

        // The octets are the DER encoding of the request. generateCertificate reads them back as a
        // DERSequence.
        DEROctetString s = new DEROctetString(csr.getDERObject()); // der encode the request
        return s.getOctets();
    }

    /** Creates a self signed certificate.
     *
     * @param keyPair The Public/Private key pair to use.
     * @param subjectDN  The Name of the the signing entity. Also user for issuer
     *
     * @param signAlg Algorithm to use for the signing.  If null, then it will use 
     *                one from the config file matching the Private key's algorithm.
     * @param lifetime The lifetime of this certificate in days.  -1 gives the config guided default.
     */
    public static X509Certificate createSelfSignedCertificate(
            KeyPair keyPair,
            String subjectDN,
            String signAlg,
            long lifetime)
        throws CryptoWrapperException
    {
        X509V3CertificateGenerator X509gen;
        try
        {
            X509Name dn = new X509Name(subjectDN);

            X509gen = new X509V3CertificateGenerator();
            Configuration config = Configuration.getInstance();

            // As in createCertificateRequest, signAlg holds only the digest part. "with" and the
            // private key's algorithm are always appended.
            String signingAlg = signAlg;
            if (signingAlg == null)
                signingAlg = config.getDigestAlgorithmForSigning(keyPair.getPrivate().getAlgorithm());

            signingAlg = signingAlg + "with" + keyPair.getPrivate().getAlgorithm();
            X509gen.setSignatureAlgorithm(signingAlg);
            long caCertLifetime = lifetime;
            try
            {
                // Only -1 selects the configured lifetime. Any other value, including other
                // negatives, is used as given.
                if (lifetime == -1)
                    caCertLifetime = config.getCASelfSignedCertLifetime();
            }
            catch (CAMCryptoException ce)
            {
                throw new CryptoWrapperException(ce,
                        MessageSet.getMessage("CAM_CRP_gen_new_cert"));
            }
            Date currentDate = new Date();
            Date expiryDate = new Date(currentDate.getTime() + caCertLifetime * 86400000l);

            Date startDate = new Date(currentDate.getTime() - 172800000l);  //2 days
            X509gen.setNotBefore(startDate);
            X509gen.setNotAfter(expiryDate);
            X509gen.setIssuerDN(dn);
            X509gen.setPublicKey(keyPair.getPublic());
            X509gen.setSubjectDN(dn);
            // Issuer and subject are the same DN, which is what makes the certificate self-signed.
            X509gen.setSerialNumber(CaServer.getNextCertSerial());

            // cA is set to true, so this self-signed certificate can issue others. This is the
            // opposite of the empty value used in generateCertificate.
            DERSequence basicConstrExtVal = new DERSequence(new DERBoolean(true)); // is a CA
            X509gen.addExtension(
                    "2.5.29.19", // basic constraints
                    false,
                    basicConstrExtVal);

        }
        catch (Exception e)
        {
            throw new CryptoWrapperException(e,
                    MessageSet.getMessage("CAM_CRP_gen_new_cert"));
        }
        
        try
        {
            X509Certificate x509cert = X509gen.generate(keyPair.getPrivate());

            return x509cert;
        }
        catch (InvalidKeyException ie)
        {
            throw new CryptoWrapperException(ie,
                    MessageSet.getMessage("CAM_CRP_gen_new_cert"));
        }
        catch (GeneralSecurityException ge)
        {
            throw new CryptoWrapperException(ge,
                    MessageSet.getMessage("CAM_CRP_gen_new_cert"));
        }
    }

    /**
     * Decodes an ASN1 Encoded Certificate
     * @throws CertificateParsingException
     * @throws CryptoWrapperException
     */
    public static X509Certificate decodeCert(byte[] encodedCert)
        throws CryptoWrapperException, CertificateParsingException
    {
        ASN1InputStream dis = new ASN1InputStream(
                new ByteArrayInputStream(encodedCert));
        X509CertificateStructure certStruct = null;
        
        try {
            certStruct = X509CertificateStructure.getInstance(dis.readObject());
        }
        catch (IOException e)
        {
            throw new CryptoWrapperException(e,
                    MessageSet.getMessage("CAM_CRP_no_decode_cert"));
        }
        
        return new X509CertificateObject(certStruct);
    }
    
    /**
     * Returns the integer represented by the first "len" bytes in
     * "byteArray" starting at "offset", least significant byte first.
     * At most four bytes are used.
     */
    public static final int toInt(byte []byteArray, int offset, int len)
    {
        int val = 0;
        // The length is capped at 4 bytes, and a len of 0 or less returns 0. With 4 bytes and a
        // top byte of 0x80 or more, the result is negative.
        len = Math.min(len, 4);
        // Bytes are read least significant first. For example, {0x01, 0x02} with len 2 gives
        // 0x0201 = 513.
        for (int i = len - 1; i >= 0; i--) {
            val <<= 8;
            val |= byteArray[offset + i] & 0xff;			
        }
        return val;
    }

    /**
     * Returns the long represented by the first eight bytes of "b", most significant byte first.
     */
    public static long toLong(byte b[])
    {
        // This is big-endian and needs at least 8 bytes. For example, {0,0,0,0,0,0,0x01,0x02}
        // gives 258. The shifted bytes never overlap, so + gives the same result as |.
        long l = 	(b[7] & 0xFFL) +
            ((b[6] & 0xFFL) << 8) +
            ((b[5] & 0xFFL) << 16) +
            ((b[4] & 0xFFL) << 24) +
            ((b[3] & 0xFFL) << 32) +
            ((b[2] & 0xFFL) << 40) +
            ((b[1] & 0xFFL) << 48) +
            ((b[0] & 0xFFL) << 56)
            ;	
        return l;
    }

    /**
     * Stores the value of "int val" into "byteArray"
     * at "offset", least significant byte first. The "ByteArray" must be at least of
     * length "offset"+"len".
     */
    public static final void toByteArray(int val, byte []byteArray, int offset, int len)
    {
        // Bytes are written least significant first. If len is below 4, the high bytes are
        // dropped. Above 4, the extra bytes become 0, because >>> shifts in zeros.
        int max = offset + len;
        for (int i = offset; i < max; i++) {
            byteArray[i] = (byte) val;
            val >>>= 8;
        }
    }

    /**
     * Stores the value of "int val" into the first four bytes of "byteArray".
     */
    public static final void toByteArray(int val, byte []byteArray)
    {
        toByteArray(val, byteArray, 0, 4);
    }

    /**
     * Returns a four-byte array containing the value of "int val".
     */
    public static final byte[] toByteArray(int val)
    {
        byte []byteArray = new byte[4];
        toByteArray(val, byteArray, 0, 4);
        return byteArray;
    }

    /**
     * Returns an array of length "offset"+8 holding the value of "longVal" at "offset", most significant byte first.
     */
    public static final byte[] toByteArray(long longVal, int offset)
    {
        // The first offset bytes stay zero. Unlike the int versions, the long is stored most
        // significant first. For example, longVal 258 with offset 1 gives {0, 0,0,0,0,0,0, 0x01,
        // 0x02}.
        byte byteArray[] = new byte[offset + 8];
        int bitsAvailableForShift = 64;
        int bitsToShift = 0;
        for (int currByte = 0; currByte < 8; currByte++) {
            bitsAvailableForShift -= 8;
            bitsToShift = bitsAvailableForShift;
            byteArray[offset + currByte] = (byte) (0xFFL & (longVal >> bitsToShift)) ;
        }
        return byteArray;
    }

    /**
     * Spreads 56 key bits over 8 bytes, setting the lowest bit of each byte as parity bit.
     */
    public static byte[] addParity(byte[] in) {
        // Input needs at least 7 bytes; in[6] supplies the lowest 8 key bits. Output bit 0 of each
        // byte is parity, and bits 1 to 7 carry key bits.
        byte result[] = new byte[8];
        // Starting at 1 skips bit 0 of the last output byte, which is reserved for its parity bit.
        int resultIx = 1;
        int bitCount = 0;
        for (int i = 0; i < 56; i++) {
            boolean bit = (in[6-i/8] & 1<<(i%8)) > 0;
            if (bit) {
                result[7-resultIx/8] |= 1<<(resultIx%8) & 0xff;
                bitCount++;
            }
            if ((i+1)%7 == 0) {
                // After each 7 key bits, bit 0 is set when the count of set bits is even. Each
                // byte then has odd parity, as DES keys expect.
                if (bitCount%2 == 0) result[7-resultIx/8] |= 1;
                // This extra increment steps past the next byte's parity bit.
                resultIx++;
                bitCount = 0;
            }
            resultIx++;
        }
        return result;
    }

    /**
     * Returns null when the certificate cannot be encoded or re-parsed, or the FIPS provider is
     * unavailable. Callers must handle a null result.
     */
    public static X509Certificate convert(javax.security.cert.X509Certificate cert) {
        X509Certificate ret = null;
    try {
            byte[] encoded = cert.getEncoded();
            ByteArrayInputStream bis = new ByteArrayInputStream(encoded);
            String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
        CertificateFactory cf = JVMEnvironment.getInstance().isFIPSEnabled()
            ? CertificateFactory.getInstance("X.509", jceProvider) : CertificateFactory.getInstance("X.509");
            ret = (X509Certificate)cf.generateCertificate(bis);
        }
        catch (CertificateEncodingException cee) {}
        catch (javax.security.cert.CertificateEncodingException cee2) {}
        catch (CertificateException ce) {}
    catch (CAMCryptoException ce) {} 
    catch (NoSuchProviderException nspe) {} 
        
        return ret;
    }

    /**
     * An entry is null wherever convert returned null for that position. The output array always
     * has the same length as the input.
     */
    public static X509Certificate[] convertChain(javax.security.cert.X509Certificate[] icertChain) {
        X509Certificate ocertChain[] = new X509Certificate[icertChain.length];
        for (int thisCert=0;thisCert<icertChain.length;thisCert++) ocertChain[thisCert] = convert(icertChain[thisCert]);
        return ocertChain;
    }


    /**
     * Output is lowercase, two characters per byte. For example, 0x0A and 0xFF give "0aff".
     */
    public static byte[] encodeBase16(byte[] bytes) {
        byte[] HEX_CHARS = new byte[]{'0', '1', '2', '3', '4', '5', '6',
                                '7', '8', '9', 'a', 'b', 'c', 'd','e', 'f'};
        byte[] res = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            res[i * 2] = HEX_CHARS[(bytes[i] & 0xf0) >> 4];
            res[i * 2 + 1] = HEX_CHARS[bytes[i] & 0xf];
        }
        return res;
    }

    public static byte[] decodeBase16(byte[] hex) {
        int hexLen = hex.length;
        // An odd trailing character is ignored. For example, 5 hex characters give 2 bytes.
        byte[] res = new byte[hexLen / 2];
        int r = -1;
        for (int i = 0; i + 1 < hexLen; i += 2) {
            byte h1 = hex[i];
            byte h2 = hex[i + 1];
            if (isHexDigit(h1) && isHexDigit(h2)) {
                // Upper and lower case are both accepted, so the output of encodeBase16 decodes
                // back to the same bytes.
                if (h1 >= '0' && h1 <= '9')
                    r = (h1 - 0x30) << 4;
                else
                    if (h1 >= 'a' && h1 <= 'f') 
                        r = (h1 - 'a' + 10) << 4;
                    else
                        r = (h1 - 'A' + 10) << 4;
                if (h2 >= '0' && h2 <= '9')
                    r += h2 - 0x30;
                else
                    if (h2 >= 'a' && h2 <= 'f') 
                        r += h2 - 'a' + 10;
                    else
                        r += h2 - 'A' + 10;
                res[i / 2] = (byte) r;
            }
        }
        return res;
    }

    public static boolean isHexDigit(final int ch)
    {
        return ((ch >= 'a') && (ch <= 'f')) || ((ch >= '0') && (ch <= '9'))
            || ((ch >= 'A') && (ch <= 'F'));
    }
}
