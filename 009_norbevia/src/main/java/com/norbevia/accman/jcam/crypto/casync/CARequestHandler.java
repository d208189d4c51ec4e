package com.norbevia.accman.jcam.crypto.casync;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMCryptoServerException;
import com.norbevia.accman.jcam.crypto.DefaultAdditionalInfoHandler;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.security.MessageDigest;
import java.util.Vector;

/** The <code>CARequestHandler</code> object handles inbound CA cache requests.
  */
public class CARequestHandler extends DefaultAdditionalInfoHandler {
  /**
   * Reused for every later request: once a version 2 request carries a non-empty locale, that
   * locale stays for later requests and error replies, including version 1 ones.
   */
  private String locale = "en_US";
  private static final byte VERSION_ONE = 1;

public  CARequestHandler(String serviceID) throws CAMCryptoException{
    Configuration config = Configuration.getInstance();
    String shaAlg = config.getSHAAlgorithm();
   try {
       if (JVMEnvironment.getInstance().isFIPSEnabled()) {
           String jceProvider = JVMEnvironment.getInstance()
               .getJCEProvider();
        // Under FIPS the digest has to come from the configured JCE provider. Otherwise any
        // installed provider that supports the configured SHA algorithm is used.
        md = MessageDigest.getInstance(shaAlg, jceProvider);
       } else {
        md = MessageDigest.getInstance(shaAlg);
       }
        // On success the digest instance is kept in md for the life of this handler and reused by
        // every request.
        return;
   } catch (Exception e) {
        // Any lookup failure, such as an unknown algorithm or provider, comes out as a
        // CAMCryptoException, so a handler never exists without a digest.
        throw new CAMCryptoException(e, MessageSet
                .getMessage("CAM_CRP_cacache_request_error"));
   }
}

/**
 * Handle an inbound CA cache request.  It will be treated either as a
 * version 1 or version 2 message depending on the version found
 * on the request.
 *
 * @param msg
 *            The actual message that came from some client
 * @returns The CA Cache response message
 * @throws CAMCryptoException
 */
public byte [] handleCARequest (byte [] msg) throws CAMCryptoException {

    IPFFunction ipfFunction = new IPFTraceFunction("handleCARequest", this);
    ipfFunction.addParameter("base64Certificate", msg);
    ipfFunction.logEntry();
    ipfFunction = null;

    byte [] barray = null;
    try {

        // do a freshness check and get a sync if needed
       Configuration config = Configuration.getInstance();
        // The cache is only brought up to date in the out-of-the-box setup without a third-party
        // CA, and this happens before the request is decoded. A sync failure makes the whole
        // request fail.
        if (config.getUsingOutOfTheBoxSetup()
                && !config.getUsingThirdPartyCA()) {
            CaFreshnessHandler cafh = CaFreshnessHandler.getInstance();
            if (cafh.needSync()) {
                CaSyncHandler cash = CaSyncHandler.getInstance();
                cash.synchronizeCaCerts();
              }
            }
        // the client request is base64 encoded.  Rather not deal with this
        // over and over, so decode it first
        msg = CryptoWrapper.decodeBase64(msg);

        // determine the call type.
        byte msgvers = msg[0];
        // The first decoded byte picks the protocol. An empty decoded message makes msg[0] throw,
        // which is rethrown as the generic request error.
        if (msgvers == VERSION_ONE) {
            /*********************************************************
            *
            * CA Cache Version 1 Message Handling
            *
            **********************************************************/

             // get the type from the message
             byte digest[] = null;
             // msg[1] is read before the length check, so a one-byte version 1 message fails here
             // with an index error rather than a digest failure.
             byte reqType = msg[1];

             // pick up the digest's length off the msg
             if (msg.length < 6) {
                 throw new CAMCryptoException(MessageSet
                     .getMessage("CAM_CRP_cacache_digest_failure"));
             }
             byte [] baDiglen = new byte[4];
             System.arraycopy(msg, 2, baDiglen, 0, 4);
             int digestLength = CryptoWrapper.toInt(baDiglen, 0, 4);
             // The digest has to fit after the 6-byte header of version, type and 4-byte length.
             // For example, with a 40-byte message a digest length of at most 34 is allowed.
             if (digestLength < 0 || digestLength > msg.length - 6) {
                 throw new CAMCryptoException(MessageSet
                     .getMessage("CAM_CRP_cacache_digest_failure"));
             }

             // the digest begins at octet 6
             digest = new byte[digestLength];
             // The digest is taken from byte 6 onward. For an add request, everything after it is
             // the certificate data.
             System.arraycopy(msg, 6, digest, 0, digest.length);

             // shared secret bytes used for the digest
             byte [] passbytes = CaCacheMessagingV1.getPassbytes();

             // go digest the request header (version & type)
             md.update(passbytes);
             // The MAC covers the version byte and the type byte, so a request that changes either
             // one fails the comparison.
             md.update(msgvers);
             md.update(reqType);

             // doing add (type 5), so pick up the cert/additional data from the msg
             if (reqType == 5) {
                     int certstart = 6 + digestLength;
                     int certlen = msg.length - certstart;
                     byte [] addcert = new byte[certlen];
                     System.arraycopy(msg, certstart, addcert, 0, certlen);
                   // This builds the same certificate slice that case 5 builds again below. Both
                   // must use the same offsets, or the signed bytes and the stored bytes will
                   // differ.
                   md.update(addcert);
             }

             // Digest needs to be done twice as in the local scheme:
             // 1. digest the contents of the request
             byte [] tmpDigest = md.digest();

             // 2. apply passbytes to the tmpDigest
             md.update(passbytes);
             md.update(tmpDigest);
             // The MAC is H(passbytes || H(passbytes || version || type [|| data])). The sender
             // has to build it in exactly this order for the values to match.
             byte [] mac = md.digest();

             // mac should match the digest found on the client request
             if (!MessageDigest.isEqual(mac, digest)) {
                 throw new CAMCryptoException(MessageSet
                     .getMessage("CAM_CRP_cacache_digest_failure"));

             }

             // do what the request asks for.
             CaFreshnessHandler cfh = CaFreshnessHandler.getInstance();

                 // The digest is checked before any action is taken, so an unknown type with a
                 // valid MAC still reaches the default branch and throws.
                 switch(reqType) {

                 case 1: // freshness
                     Integer f = cfh.getCSFreshness();
                     barray = CaCacheMessagingV1.createFreshnessResponse(f);
                     break;

                 case 3: // get
                     CaSyncHandler cash = CaSyncHandler.getInstance();
                    Vector certs = cash.getLocalCSCache();
                     barray = CaCacheMessagingV1.createGetResponse(certs);
                     break;

                 // certlen can be 0 when no data follows the digest. In that case an empty array
                 // is passed on to the store.
                 case 5: // add
                     // doing add, so pick up the cert/additional data from the msg
                     int certstart = 6 + digestLength;
                     int certlen = msg.length - certstart;
                     byte [] addcert = new byte[certlen];
                     System.arraycopy(msg, certstart, addcert, 0, certlen);

                     // these CM calls don't return error codes, so catch exceptions
                     boolean success = true;
                     try {
                         cash = CaSyncHandler.getInstance();
                         cash.addCertToCSwithCaCache(addcert);
                     } catch (CAMCryptoException e) {
                         // A failed add is reported inside the response rather than as an error,
                         // so the caller still gets a well-formed reply.
                         success = false;
                     }
                     barray = CaCacheMessagingV1.createAddResponse(success);
                     break;

                 default:
                     throw new CAMCryptoException(MessageSet
                         .getMessage("CAM_CRP_cacache_invalid_msg_type"));
                 }

         // Version 1 returns here directly and skips the trace exit logging at the end of the
         // method.
         return barray;

        } else if (msgvers == 2) {
            /*********************************************************
            *
            * CA Cache Version 2 Message Handling
            *
            **********************************************************/

            // who sent the request and what are they asking for?
                EncodedCAMessage caRequest = new EncodedCAMessage();
                boolean bParseRet = caRequest.parseCAMessage(msg);

                // In version 2, a parse failure or a bad MAC becomes an encoded server error
                // response with type 9 instead of an exception, so the client can read the reason.
                if (!bParseRet) {

                    CAMCryptoServerException camCryptoServerException = new CAMCryptoServerException(
                            "CAM_CRP_cacache_invalid_msg_type");
                    return CAMCryptoUtilities.buildServerError(locale, msgvers,
                            (byte) 9,
                            camCryptoServerException);
                }

                byte recType = caRequest.getType();
                // default locale is en_US
                byte [] loc = caRequest.getLocale();
                if (loc != null && loc.length != 0) {
                   // The locale is decoded with the platform default charset.
                   locale = new String(loc);
                }
                byte [] digest = caRequest.getDigest();

                byte [] passbytes = CaCacheMessaging.getPassbytes();

                // go digest the request version
                md.update(passbytes);
                // The MAC layout is the same as in version 1, but the shared secret comes from
                // CaCacheMessaging, the version 2 class.
                md.update(msgvers);

                // and the request type
                md.update(recType);

                // if doing add (type 5), go pick up the cert/additional data from the msg
                if (recType == 5) {

                    byte [] addcert = caRequest.getAdditionalData();
                    // Only type 5 folds the additional data into the MAC. Other types carry no
                    // data that is covered by the MAC.
                    md.update(addcert);
                }

                // Digest needs to be done twice as in the local CA scheme:
                // 1. digest the contents of the request
                byte [] tmpDigest = md.digest();

                // 2. apply passbytes to the tmpDigest
                md.update(passbytes);
                md.update(tmpDigest);
                byte [] mac = md.digest();

                // mac should match the digest found on the client request
                if (!MessageDigest.isEqual(mac, digest)) {

                    CAMCryptoServerException camCryptoServerException = new CAMCryptoServerException(
                            "CAM_CRP_cacache_digest_failure");
                    return CAMCryptoUtilities.buildServerError(locale, msgvers,
                            (byte) 9,
                            camCryptoServerException);
                }

                // do what the request asks for.
                CaFreshnessHandler cfh = CaFreshnessHandler.getInstance();
                    switch(recType) {

                    case 1: // freshness
                        Integer f = cfh.getCSFreshness();
                        barray = CaCacheMessaging.createFreshnessResponse(f);
                        break;

                    case 3: // get
                        CaSyncHandler cash = CaSyncHandler.getInstance();
                        Vector certs = cash.getLocalCSCache();
                        barray = CaCacheMessaging.createGetResponse(certs);
                        break;

                   // Type 10 exists only in version 2. A version 1 request of this type falls into
                   // the default branch there.
                   case 10: // get locally generated certs
                    CaSyncHandler caSync = CaSyncHandler.getInstance();
                    Vector localCerts = caSync.getLocallyGeneratedCerts();
                    barray = CaCacheMessaging.createGetResponse(localCerts);
                    break;

                    case 5: // add
                        // doing add, so pick up the cert/additional data from the msg
                        byte [] addcert = caRequest.getAdditionalData();

                        // these CM calls don't return error codes, so catch exceptions
                        boolean success = true;
                        try {
                            cash = CaSyncHandler.getInstance();
                            cash.addCertToCSwithCaCache(addcert);
                        } catch (CAMCryptoException e) {
                            success = false;
                        }
                        barray = CaCacheMessaging.createAddResponse(success);
                        break;

                    default:
                        // An unknown type in version 2 still throws instead of returning a server
                        // error, unlike parse and MAC failures.
                        throw new CAMCryptoException(MessageSet
                                .getMessage("CAM_CRP_cacache_invalid_msg_type"));
                    }
        } else {
        	CAMCryptoServerException camCryptoServerException = new CAMCryptoServerException(
                    "CAM_CRP_cacache_invalid_msg_version");
            // An unknown version is answered with an encoded error that echoes the version byte
            // received.
            return CAMCryptoUtilities.buildServerError(locale, msgvers,
                    (byte) 9,
                    camCryptoServerException);
            
        }
    } catch (CAMCryptoException e) {
        // Failures are written through the audit function, and successes through the trace
        // function.
        IPFFunction ipf = new IPFAuditFunction("handleCARequest", this);
        ipf.logExit(e);
        throw e;
    }  catch (Exception e) {
        IPFFunction ipf = new IPFAuditFunction("handleCARequest", this);
        ipf.logExit(e);
        throw new CAMCryptoException(e, MessageSet
                .getMessage("CAM_CRP_cacache_request_error"));
    }

    IPFFunction ipf = new IPFTraceFunction("handleCARequest", this);
    ipf.logExit(barray);
    return barray;
}

/**
 * This single MessageDigest is shared by all calls. Concurrent requests on one handler would mix
 * their update sequences.
 */
private MessageDigest md = null;

}
