package com.norbevia.accman.jcam.crypto.casync;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.HttpClientInitializer;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.PriorityUrlList;
import com.norbevia.accman.res.MessageSet;

import java.net.ConnectException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

/***
 * This class handles all of the bytes sent to and received from the bi-bus.
 * It removes/adds the small envelope surrounding the camcrypto message,
 * and it sends the camcrypto message to the bi-bus server thru HTTP post.
 *
 */
public class CaCacheMessaging 
{
    /**
     * Opening part of the SOAP request. The Base64 camcrypto message is placed directly after it,
     * inside the trustedValue element, and CACACHE_REQ_TAIL closes that element.
     */
    private static final String CACACHE_REQ_HEAD = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" +
                                                   "<SOAP-ENV:Header>\n" + 
                                                   "<bus:biBusHeader xsi:type=\"bus:biBusHeader\">\n" + 
                                                   "<CAM xsi:nil=\"true\"/>\n" + 
                                                   "<CAMProtect xsi:type=\"bus:CAMProtect\">\n<trustedValue xsi:type=\"xsd:base64Binary\">";
    /**
     * Closing part of the request. It names the CAMconfig service and queries /directory for the
     * cachedCACertificates property, which removeBibusWrapper looks for in the reply.
     */
    private static final String CACACHE_REQ_TAIL = "</trustedValue >\n<serviceId xsi:type=\"xsd:string\">CAMconfig</serviceId>\n</CAMProtect>\n</bus:biBusHeader>\n</SOAP-ENV:Header>\n" + 
                                                   "<SOAP-ENV:Body>\n" + 
                                                   "<cm:query xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" + 
                                                   "<search xsi:type=\"xsd:string\">/directory</search>\n" + 
                                                   "<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[1]\">\n" + 
                                                   "<item xsi:type=\"cm:propEnum\">cachedCACertificates</item>\n" + 
                                                   "</properties>\n</cm:query>\n</SOAP-ENV:Body>\n</SOAP-ENV:Envelope>\n";

    /**
     * Creates the message requesting that the caCache service should
     * send a 'freshness' token back to this server.
     *
     * Freshness request message:
     *    1-byte msg  type (freshness request message = 1)
     *
     * @throws CAMCryptoException
     */
    public static byte[] createFreshnessRequest() throws CAMCryptoException
    {
        // Message type 1 is hashed into the MAC, so the receiver must compute its MAC with the
        // same type value.
        final byte type = 1;

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            // In FIPS mode the digest must come from the configured JCE provider; otherwise the
            // default provider lookup is used. Any lookup failure, including an unknown algorithm
            // name in the configuration, is reported as a missing digest algorithm.
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        // calculate the digest
        md.update(passbytes);
        // The constant 2 is the protocol version byte. Parsers require payload[0] to be 2 and hash
        // that byte in the same position, so the sender and receiver must change together.
        md.update( (byte) 2);
        md.update(type);
        byte[] tmpDigest = md.digest();
        // digest() resets the MessageDigest, so the same instance starts the outer hash here: mac
        // = H(password, H(password, 2, type)). With no additional data, this MAC covers only the
        // version and the type.
        md.update(passbytes);
        md.update(tmpDigest);
        byte[] mac = md.digest();

        // The locale bytes are sent with the message but are not part of the digest input above.
        byte[] locale = CAMCryptoUtilities.findLocale().getBytes();

        // do not send additional data for this type of request
        EncodedCAMessage caRequest = new EncodedCAMessage(locale, type, mac, null);

        byte[] b64array = caRequest.genCAMessage();

        return b64array;
    }


    /**
     * Creates the 'freshness' response message carrying the given
     * freshness token.
     *
     * Freshness response message:
     *    1-byte msg  type (freshness response message = 2)
     *    digest           digest = hash(password, 0x02, type, fresh)
     *                     freshmac = hash(password, digest)
     *    4 bytes  big-endian integer representing the freshness integer
     *
     * @throws CAMCryptoException
     */
    public static byte[] createFreshnessResponse(Integer freshness) throws CAMCryptoException
    {
        final byte type = 2;

        // freshness is unboxed here, so a null argument raises NullPointerException. The bytes
        // produced here are both hashed and sent, and parseFreshnessResponse reads them back with
        // toInt(baFresh, 0, 4).
        byte[] baFresh = CryptoWrapper.toByteArray(freshness.intValue());
        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        // calculate the digest
        md.update(passbytes);
        md.update( (byte) 2);
        md.update(type);
        // The freshness bytes go into the inner hash, so a token changed in transit makes the
        // receiver's MAC comparison fail.
        md.update(baFresh);
        byte[] digRespTmp = md.digest();
        md.update(passbytes);
        md.update(digRespTmp);
        byte[] digResp = md.digest();

        byte[] locale = CAMCryptoUtilities.findLocale().getBytes();

        EncodedCAMessage caRequest = new EncodedCAMessage(locale, type, digResp, baFresh);

        byte[] b64array = caRequest.genCAMessage();

        return b64array;
    }


    /**
     * Processes the 'freshness' token message from the ca cache service
     * 
     * Freshness request message:
     *    1-byte msg  type (freshness request message = 1)
     *
     * @throws CAMCryptoException
     */
    public static Integer parseFreshnessRequest(byte[] payload) throws CAMCryptoException
    {
        // This always returns null. Callers get no freshness value from a request message.
        Integer i = null;

        // Currently we don't have any need to parse the Freshness-Request message type
        // since this side requested the message and should already know its contents.
        //
        // Therefore the body of this function is "empty".

        return i;
    }


    /**
     * Processes the 'freshness' token message from the ca cache service
     *
     * Freshness response message:
     *    1-byte msg  type (freshness response message = 2)
     *    digest           digest = hash(password, 0x02, type, fresh)
     *                     freshmac = hash(password, digest)
     *    4 bytes  big-endian integer representing the freshness integer
     *
     * @throws CAMCryptoException
     */
    public static Integer parseFreshnessResponse(byte[] b64payload) throws CAMCryptoException
    {
        byte[] payload = CryptoWrapper.decodeBase64(b64payload);

        // The first decoded byte is the version. It must be 2 before the rest of the payload is
        // parsed.
        byte reqVersion = payload[0];
        if (reqVersion != 2)
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_version"));
        }

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        EncodedCAMessage caRequest = new EncodedCAMessage();
        caRequest.parseCAMessage(payload);

        byte respType = caRequest.getType();

        // Type 9 is the peer's error reply. Its error bytes are passed to throwPeerException
        // instead of being checked against a MAC.
        if (respType == 9)
        {
            // Exception
            byte[] error = caRequest.getError();
            CAMCryptoUtilities.throwPeerException(error);
        }
        else if (respType != 2)
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_type"));
        }

        byte[] digest = caRequest.getDigest();
        byte[] baFresh = caRequest.getAdditionalData();

        md.update(passbytes);
        // reqVersion is known to be 2 here, so this reproduces the (byte) 2 the sender hashed.
        md.update(reqVersion);
        md.update(respType);
        md.update(baFresh);
        byte[] tmpRespDigest = md.digest();
        md.update(passbytes);
        md.update(tmpRespDigest);

        byte[] macResp = md.digest();

        // MessageDigest.isEqual compares the whole arrays, so a digest of a different length also
        // fails.
        if (!MessageDigest.isEqual(macResp, digest))
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_digest_failure"));
        }

        // The token is read only after the MAC matched, and only the first 4 additional bytes
        // become the value.
        Integer freshness = new Integer(CryptoWrapper.toInt(baFresh, 0, 4));

        return freshness;
    }


    /**
     * Creates the "Get" request for the service.
     *
     * GET request message:
     *    1-byte msg  type (get requet message = 3)
     * 
     * @throws CAMCryptoException
     */
    public static byte[] createGetRequest() throws CAMCryptoException
    {
        // Type 3 carries no data, so the MAC has the same shape as the freshness request: it
        // covers only the version and the type.
        final byte type = 3;

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        // calculate the digest
        md.update(passbytes);
        md.update( (byte) 2);
        md.update(type);
        byte[] tmpDigest = md.digest();
        md.update(passbytes);
        md.update(tmpDigest);
        byte[] mac = md.digest();
        byte[] locale = CAMCryptoUtilities.findLocale().getBytes();

        // do not send additional data for this type of request
        EncodedCAMessage caRequest = new EncodedCAMessage(locale, type, mac, null);

        byte[] b64array = caRequest.genCAMessage();

        return b64array;
    }


    /**
     * Creates a "pingTest" request for the service.
     *
     * GET TEST request message:
     *    1-byte msg  type (get test request message = 10)
     * 
     * @throws CAMCryptoException
     */
    public static byte[] createGetTestRequest() throws CAMCryptoException
    {
        // Type 10 follows the same data-less layout and MAC shape as the get request.
        final byte type = 10;

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        // calculate the digest
        md.update(passbytes);
        md.update( (byte) 2);
        md.update(type);
        byte[] tmpDigest = md.digest();
        md.update(passbytes);
        md.update(tmpDigest);
        byte[] mac = md.digest();
        byte[] locale = CAMCryptoUtilities.findLocale().getBytes();

        // do not send additional data for this type of request
        EncodedCAMessage caRequest = new EncodedCAMessage(locale, type, mac, null);

        byte[] b64array = caRequest.genCAMessage();

        return b64array;
    }


    /**
     * Creates the "Get" response message
     *
     * GET response message:
     *    1-byte msg  type (get requet message = 4)
     *    digest                            digest = hash(password, 0x02, type, certs)
     *                                      macdigest = hash(password, digest)
     *    var. bytes certificate            with 4-byte big endian length prefix
     *
     * @throws CAMCryptoException
     */
    public static byte[] createGetResponse(Vector certs) throws CAMCryptoException
    {
        // Type 4 carries the certificates as additional data. parseGetResponse expects this exact
        // layout.
        final byte type = 4;

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        // Both passes must visit the certificates in the same order. parseGetResponse hashes them
        // in the order they appear in the byte array.
        Iterator certIt = certs.iterator();

        // calculate digest over certs
        md.update(passbytes);
        md.update( (byte) 2);
        md.update(type);

        // Two passes through the certs: the first pass computes the digest and
        // the total size, the second pass builds the cert array
        int certsize = 0;
        while (certIt.hasNext())
        {
            Certificate cert = (Certificate)certIt.next();

            byte[] certBytes;
            try
            {
                // getEncoded is called again in the second pass. Both calls must yield the same
                // bytes, or the sent certificates will not match the MAC.
                certBytes = cert.getEncoded();
            }
            catch (CertificateEncodingException e)
            {
                throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_no_decode_cert"));
            }

            certsize += certBytes.length;
            // The length prefixes are not hashed. The MAC covers only the concatenated encodings,
            // and parseGetResponse feeds exactly that into its digest.
            md.update(certBytes);
        }
        byte[] digRespTmp = md.digest();
        md.update(passbytes);
        md.update(digRespTmp);
        byte[] digResp = md.digest();


        // For each certificate there is an integer length prefix in the byte array.
        // Store the certs in a contiguous beefy byte array.
        int loc = 0;
        // Each certificate gets a 4-byte length prefix. For example, two certificates of 700 and
        // 900 bytes give 1600 + 2 * 4 = 1608 bytes. An empty Vector gives an empty array and a MAC
        // over version and type only.
        byte[] bCerts = new byte[ certsize + (certs.size() * 4) ];
        certIt = certs.iterator();
        while (certIt.hasNext())
        {
            Certificate cert = (Certificate)certIt.next();

            byte[] certBytes;
            try
            {
                certBytes = cert.getEncoded();
            }
            catch (CertificateEncodingException e)
            {
                throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_no_decode_cert"));
            }

            byte[] baLen = CryptoWrapper.toByteArray(certBytes.length);

            // The prefix is written first, then the encoding. After the loop, loc equals
            // bCerts.length.
            System.arraycopy(baLen, 0, bCerts, loc, 4);
            loc += 4;
            System.arraycopy(certBytes, 0, bCerts, loc, certBytes.length);
            loc += certBytes.length;
        }

        byte[] locale = CAMCryptoUtilities.findLocale().getBytes();

        EncodedCAMessage caRequest = new EncodedCAMessage(locale, type, digResp, bCerts);

        byte[] b64array = caRequest.genCAMessage();

        return b64array;
    }


    /**
     * Parse the "Get" response message from the ca cache service
     *
     * GET response message:
     *    1-byte msg  type (get response message = 4)
     *    digest                            digest = hash(password, 0x02, type, certs)
     *    var. bytes certificate            with 4-byte big endian length prefix 
     *
     * @throws CAMCryptoException
     */
    public static Vector parseGetResponse(byte[] b64payload) throws CAMCryptoException, CertificateParsingException
    {
        byte[] payload = CryptoWrapper.decodeBase64(b64payload);

        byte reqVersion = payload[0];
        if (reqVersion != 2)
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_version"));
        }

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        EncodedCAMessage caRequest = new EncodedCAMessage();
        caRequest.parseCAMessage(payload);

        byte respType = caRequest.getType();

        if (respType == 9)
        {
            // Exception
            byte[] error = caRequest.getError();
            CAMCryptoUtilities.throwPeerException(error);
        }
        else if (respType != 4 && respType != 11)
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_type"));
        }

        byte[] digest = caRequest.getDigest();
        byte[] bCerts = caRequest.getAdditionalData();

        md.update(passbytes);
        md.update(reqVersion);
        md.update(respType);


        Vector certs = null;
        int loc = 0;
        int end = bCerts.length;
        certs = new Vector();
        // Each entry is a 4-byte length followed by that many certificate bytes. An empty
        // additional-data block yields an empty vector, which is still subject to the MAC check.
        while (loc < end)
        {
            // A prefix cut short by the end of the data is rejected before it is read.
            if (end - loc < 4)
            {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_no_decode_cert"));
            }

            byte[] baCertlen = new byte[4];
            System.arraycopy(bCerts, loc, baCertlen, 0, 4);

            int certLength = CryptoWrapper.toInt(baCertlen, 0, 4);
            loc += 4;

            // A negative length, or one running past the end, is rejected before copying, so
            // arraycopy never reads outside bCerts.
            if (certLength < 0 || certLength > end - loc)
            {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_no_decode_cert"));
            }

            byte[] baCert = new byte[certLength];
            System.arraycopy(bCerts, loc, baCert, 0, certLength);

            loc += certLength;

            // Certificates are decoded as they are read, before the MAC is checked. If the MAC
            // then fails, the exception discards the whole vector.
            Certificate cert = CryptoWrapper.decodeCert(baCert);

            certs.add(cert);

            // The raw received bytes are hashed, not a re-encoding of the decoded certificate, so
            // the digest matches what the sender hashed.
            md.update(baCert);
        }

        byte[] tmpRespDigest = md.digest();
        md.update(passbytes);
        md.update(tmpRespDigest);

        byte[] macResp = md.digest();

        if (!MessageDigest.isEqual(macResp, digest))
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_digest_failure"));
        }

        return certs;
    }


    /**
     * Creates the "Add" request for the service.
     * 
     * ADD request message:
     *    1-byte msg  type (add requet message = 5)
     *    digest                            digest = hash(password, 0x02, type, cert)
     *    var. bytes certificate 
     *
     * @throws CAMCryptoException
     */
    public static byte[] createAddRequest(byte[] cert) throws CAMCryptoException
    {
        // Type 5. The certificate bytes are both hashed and sent unchanged as the additional data.
        final byte type = 5;

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        // calculate the digest
        md.update(passbytes);
        md.update( (byte) 2);
        md.update(type);
        md.update(cert);
        byte[] tmpDigest = md.digest();
        md.update(passbytes);
        md.update(tmpDigest);
        byte[] mac = md.digest();
        byte[] locale = CAMCryptoUtilities.findLocale().getBytes();

        EncodedCAMessage caRequest = new EncodedCAMessage(locale, type, mac, cert);

        byte[] b64array = caRequest.genCAMessage();

        return b64array;
    }


    /**
     * Creates the "Add" response message
     *
     * ADD response message:
     *    1-byte msg  type (add requet message = 6)
     *    digest                            digest = hash(password, 0x02, type, iFlag)
     *                                      macdigest = hash(password, digest)
     *    4 bytes  flag                     big-endian interger (0=false, 1=true)
     *
     * @throws CAMCryptoException
     */
    public static byte[] createAddResponse(boolean addFlag) throws CAMCryptoException
    {
        final byte type = 6;

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        // calculate the digest
        int iFlag = (addFlag?1:0);
        // true is encoded as the integer 1 and false as 0. The encoded bytes are both hashed and
        // sent.
        byte[] bFlag = CryptoWrapper.toByteArray(iFlag);

        md.update(passbytes);
        md.update( (byte) 2);
        md.update(type);
        md.update(bFlag);
        byte[] digRespTmp = md.digest();
        md.update(passbytes);
        md.update(digRespTmp);
        byte[] digResp = md.digest();

        byte[] locale = CAMCryptoUtilities.findLocale().getBytes();

        EncodedCAMessage caRequest = new EncodedCAMessage(locale, type, digResp, bFlag);

        byte[] b64array = caRequest.genCAMessage();

        return b64array;
    }


    /**
     * Parse the "Add" response message to determine if the addition
     * was successful or not.
     *
     * ADD response message:
     *    1-byte msg  type (add requet message = 6)
     *    digest                            digest = hash(password, 0x02, type, iFlag)
     *                                      macdigest = hash(password, digest)
     *    4 bytes  flag                     big-endian interger (0=false, 1=true)
     *
     * @throws CAMCryptoException
     */
    public static boolean parseAddResponse(byte[] b64payload) throws CAMCryptoException
    {
        byte[] payload = CryptoWrapper.decodeBase64(b64payload);

        byte reqVersion = payload[0];
        if (reqVersion != 2)
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_version"));
        }

        byte[] passbytes = getPassbytes();

        MessageDigest md = null;

        Configuration config = Configuration.getInstance();
        String shaAlg = config.getSHAAlgorithm();

        try
        {
            JVMEnvironment JVMEnv = JVMEnvironment.getInstance();
            if (JVMEnv.isFIPSEnabled())
            {
                String jceProvider = JVMEnv.getJCEProvider();
                md = MessageDigest.getInstance(shaAlg, jceProvider);
            }
            else
            {
                md = MessageDigest.getInstance(shaAlg);
            }
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
        }

        EncodedCAMessage caRequest = new EncodedCAMessage();
        caRequest.parseCAMessage(payload);

        byte respType = caRequest.getType();

        if (respType == 9)
        {
            // Exception
            byte[] error = caRequest.getError();
            CAMCryptoUtilities.throwPeerException(error);
        }
        else if (respType != 6)
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_type"));
        }

        byte[] digest = caRequest.getDigest();
        byte[] bFlag = caRequest.getAdditionalData();

        // The flag is decoded before the MAC check, but result is returned only once the check
        // passes.
        int iFlag = CryptoWrapper.toInt(bFlag, 0, 4);

        // Only the value 1 means success. Any other flag value reads as false.
        boolean result = (iFlag == 1);

        md.update(passbytes);
        md.update(reqVersion);
        md.update(respType);
        md.update(bFlag);

        byte[] tmpRespDigest = md.digest();
        md.update(passbytes);
        md.update(tmpRespDigest);

        byte[] macResp = md.digest();

        if (!MessageDigest.isEqual(macResp, digest))
        {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_digest_failure"));
        }

        return result;
    }


    /**
     * Generate the SOAP envelope that wraps the raw camcrypto
     * request.
     *
     * @param payload   raw camcrypto request
     *
     * @return          a String that contains the SOAP envelope and payload
     * @throws CAMCryptoException
     */
    public static String createBibusWrapper(byte[] payload) throws CAMCryptoException
    {
        // payload is expected to be the Base64 text from genCAMessage. Base64 has no characters
        // that need XML escaping, so it is spliced straight into trustedValue.
        String b64FreshnessReqBytes = new String(payload);
        String strXMLRequest = new StringBuffer()
                                   .append(CACACHE_REQ_HEAD)
                                   .append(b64FreshnessReqBytes)
                                   .append(CACACHE_REQ_TAIL)
                                   .toString();

        return strXMLRequest;
    }


    /**
     * Send the wrapped camcrypto request to the configured peers,
     * trying each in priority order until one answers successfully.
     *
     * @param req   wrapped camcrypto request
     *
     * @return  body of the HTTP response
     * @throws CAMCryptoException
     */
    public static byte[] sendRequest(String req) throws CAMCryptoException
    {
        Configuration config = Configuration.getInstance();
        PriorityUrlList urls = config.getPeers();
        // Peers are tried in the iterator's order. The first URL that answers with a 2xx status
        // ends the loop.
        Iterator thisUrl = urls.getIterator();

        boolean bFoundTarget = false;
        byte[] response = null;

        CAMCryptoException cryptoException = null;

        while (!bFoundTarget && thisUrl.hasNext())
        {
            URL url = (URL)thisUrl.next();

            PostMethod post = new PostMethod();
            post.setRequestBody(req);
            // Only the path part of the URL is set on the method. The client created for this URL
            // supplies the rest of the target.
            post.setPath(url.getFile());
            post.setRequestHeader("Content-type","text/xml");
            post.setRequestHeader("SOAPAction","\"http://developer.norbevia.com/schemas/bibus/3#contentManagerService\"");

            HttpClientInitializer init = HttpClientInitializer.getInstance();
            HttpClient hc = init.createHttpClient(url);
            // Each peer gets 30000 ms, both for connecting and for waiting on data.
            hc.setConnectionTimeout(30000);
            hc.setTimeout(30000);

            int resultCode = 0;
            try
            {
                try
                {
                    resultCode = hc.executeMethod(post);
                }
                catch (ConnectException e)
                {
                    // bad URL - get next from iterator and try again
                    if (cryptoException == null)
                    {
                        cryptoException = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_http_ret_code_error",
                                                                        new String[]{url.toString()}));
                    }
                    // A refused connection moves on to the next peer. Only the first failure of
                    // any kind is kept for reporting.
                    continue;
                }

                // The body is read before the status is checked. A later peer's successful
                // response overwrites a failed peer's body.
                response = post.getResponseBody();
                post.releaseConnection();
            }
            catch (Exception e)
            {
                // another problem -- continue trying but make the first
                // exception the one to throw
                if (cryptoException == null)
                {
                    cryptoException = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_http_ret_code_error",
                                                                    new String[]{url.toString()}));
                }

                continue;
            }

            if (resultCode >= 200 && resultCode <= 299)
            {
                // updateURLPriority is called only for a peer that returned a 2xx status.
                urls.updateURLPriority(url);
                bFoundTarget = true;
            }
            else
            {
                // HTTP failed -- continue trying and throw the first exception
                if (cryptoException == null)
                {
                    cryptoException = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_http_ret_code_error",
                                                                    new String[]{url.toString()}));
                }
            }
        }

        // If any peer succeeded, earlier failures are discarded. With an empty peer list nothing
        // is thrown and null is returned.
        if (!bFoundTarget && cryptoException != null)
        {
            throw cryptoException;
        }

        return response;
    }


    /**
     *  Pull out the raw camcrypto response from the bi-bus XML response.
     *  This is done my searching for certain elements in the XML response
     *  and grabbing the text in-between them.
     *
     * @param response  XML response message from the server thru HTTP
     *
     * @return
     *    1) the raw camcrypto response bytes
     *    2) throw CAMCryptoException if the request failed.
     *
     * @throws CAMCryptoException
     */
    public static byte[] removeBibusWrapper(byte[] response) throws CAMCryptoException
    {
        byte[] rawResp = null;

        try
        {
            String strResponse = new String(response);
            Document doc = DocumentHelper.parseText(strResponse);
            // local-name() matching ignores namespace prefixes, so the path matches whatever
            // prefixes the server uses.
            List nodeList = doc.selectNodes("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='cachedCACertificates']/*[local-name()='value']");

            Iterator it = nodeList.iterator();
            // No value element means the bus returned a fault instead of a result. Only the
            // faultstring is put into the message, not the whole document.
            if (!it.hasNext())
            {
                // empty result -- must be an error -- rather than print out the entire result, pull out the faultstring if possible
                String faultstring = CAMCryptoUtilities.getBIBusFaultString(doc);

                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_bibus_returned_error",
                                                                    new String[] {faultstring}));
            }

            Object obj = it.next();
            // Exactly one value node is required. Zero or several matches, or a non-Node result,
            // are parse errors.
            if (obj != null && obj instanceof Node && !it.hasNext())
            {
                Node node = (Node) obj;
                String b64fresh = node.getText();
                rawResp = CryptoWrapper.decodeBase64(b64fresh.getBytes());
            }
            else
            {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_bibus_parse_error"));
            }
        }
        catch (Exception e)
        {
            // Every exception in the block is wrapped again with the generic removal message. This
            // includes the CAMCryptoExceptions thrown above, so their specific message is found in
            // the cause.
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_error_removing_bibus"));
        }

        return rawResp;
    }

    public static byte[] getPassbytes() throws CAMCryptoException
    {
        // String.getBytes uses the platform default charset. Both ends must produce identical
        // password bytes, or every MAC check fails.
        return Configuration.getInstance().getCAPassword().getBytes();
    }
}
