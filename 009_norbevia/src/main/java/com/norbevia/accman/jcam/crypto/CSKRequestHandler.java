/*
 * Serves CSK requests on the server: handleCSKRequest decodes a base64 request, verifies it,
 * checks the client certificate and fetches the encoded CSK selected by the request's digest. It
 * then encrypts that CSK for the client's public key and returns it base64 encoded. It first
 * verifies the whole decoded request as signed data; if that throws, it drops byte 0 as a service
 * flag, verifies the rest, and treats the request as version 1. New-format requests are parsed by
 * EncodedCSKRequest and answered with a two-byte header, and their failures return a server error
 * block built with the locale field. Version 1 requests are parsed by byte offsets, answered with
 * the bare ciphertext, and return an empty array on failure. The locale field starts as en_US, and
 * any locale carried in a new-format request overwrites it for later calls on the same instance.
 */
package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.EncodedCSKRequest;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7EnvelopedData;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7SignedData;
import com.norbevia.accman.res.MessageSet;

import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

import org.bouncycastle145.crypto.DataLengthException;

/**
 * The CSKRequestHandler is the CAMCrypto API that is used for processing CSK requests.
 * This is on the server side.
 */
public class CSKRequestHandler extends DefaultAdditionalInfoHandler
{

    /**
    * Service ID.
    */
    private String serviceID;

    /**
     * Locale, needed for correct error messages.
     */
    private String locale;

    /**
     * Flags for client service requested
     * PKCS1 is the serialized bound and switching (old) request.
     * PKCS7 is a cms encrypted bound and switching request.
     * EIther can be had using a signed or unsigned format.
     * Need these to differentiate server return
     * after the request is processed.
     */
     private static final byte PKCS1 = 0;
     /**
      * Each _WITH_IPADDR flag equals its plain counterpart plus 4, and each _DIGEST flag equals
      * its counterpart plus 1. The switch in the version 1 path maps 4 to 7 back to 0 to 3 as the
      * return flag, so 7 becomes 3.
      */
     private static final byte PKCS1_DIGEST = 1;
     private static final byte PKCS7 = 2;
     private static final byte PKCS7_DIGEST = 3;
     private static final byte PKCS1_WITH_IPADDR = 4;
     private static final byte PKCS1_WITH_IPADDR_DIGEST = 5;
     private static final byte PKCS7_WITH_IPADDR = 6;
     private static final byte PKCS7_WITH_IPADDR_DIGEST = 7;


    /**
     * CSKRequestHandler constructor.
     * @param  sessionID
     */
    CSKRequestHandler(String sessionID)
    {
        // The locale is fixed to en_US here. Error replies use it until a new-format request
        // supplies its own.
        serviceID = sessionID;
        locale = "en_US";
    }

    /**
     * Handle a CSK request from a client.
     * @param  base64CSKRequest
     * @return byte array with base64 signedCSK request encrypted with the users public key
     * @throws CAMCryptoException
     */
    public byte[] handleCSKRequest(byte[] base64CSKRequest)
            throws CAMCryptoException
    {

        ////////////////////////////////////////////////////////////////////////
        ////////////// TRACE ENTRY /////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        IPFFunction theIPFFunction = new IPFTraceFunction("handleCSKRequest", this);
            // A null request already throws a NullPointerException here, before any decoding or
            // verification.
            theIPFFunction.addParameter("base64SignedRequest", base64CSKRequest.toString());
        theIPFFunction.logEntry();
        theIPFFunction = null;
        ////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////

        // first decode the base64 signed request
        byte[] signedCSKRequest = CryptoWrapper.decodeBase64(base64CSKRequest);

		// verify the signed request
		// which must have been signed by a trusted CA
        byte[] requestBlob = null;


        ////////////////////////////////////////////////////////////////////////
        ////////////// TRACE MESSAGE ///////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        IPFTraceFunction.trace("Determine if version 1 request.");
        ////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////

        boolean bVersion1 = false;

        // Holds the error placed into the server error reply. Each early return sets it first, and
        // the general catch fills in a generic message only if it is still null.
        CAMCryptoServerException exception = null;

        // Call verify as the new request version. If verify() fails then we are probably
        // dealing with old client sending a version one request.

        try
        {
            // attempt signed verify
            requestBlob = PKCS7SignedData.verify(signedCSKRequest);
        }
        catch(Exception e)
        {
            // then try unsigned verify

            if (signedCSKRequest.length < 1)
            {
                // This path is reached when the signed verify threw and the decoded request is
                // empty, so there is no flag byte to strip.
                exception = new CAMCryptoServerException("CAM_CRP_not_able_to_verify_signed_request");
                new IPFAuditFunction("handleCSKRequest", this).logExit(exception);

                // Every new-format error reply is built the same way: the current locale, the code
                // bytes 2 and 9, and the exception chosen just before.
                return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
            }

            // sFlag is not read again. The version 1 branch takes the flag from
            // signedCSKRequest[0] itself, and only bytes 1 onward are verified, so a 100-byte
            // request verifies 99 bytes.
            byte sFlag = signedCSKRequest[0];
            byte[] unsignedCSKRequest = new byte [signedCSKRequest.length - 1];
            System.arraycopy(signedCSKRequest, 1, unsignedCSKRequest, 0, unsignedCSKRequest.length);

            // A null result from this second verify rejects the request. An exception thrown here
            // is not caught in this method and propagates to the caller.
            requestBlob = PKCS7SignedData.verify(unsignedCSKRequest);
            if (requestBlob == null)
            {
                // failed.
                exception = new CAMCryptoServerException("CAM_CRP_not_able_to_verify_signed_request");
                new IPFAuditFunction("handleCSKRequest", this).logExit(exception);

                return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
            }

            // From here on, requestBlob holds the verified body without the flag byte, and the
            // version 1 branch reads its IP-address length from byte 0.
            bVersion1 = true;

            ////////////////////////////////////////////////////////////////////////
            ////////////// TRACE MESSAGE ///////////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            IPFTraceFunction.trace("Version 1 request verified.");
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
        }

        // Assigned at the end of each successful path in both branches. Every failure path returns
        // before this variable is read.
        byte[] base64CSKResponse;

        byte[] rawCert = null;

        String sLocale = null;

        // if request is not version 1 then parse it
        if (!bVersion1)
        {

            try
            {

                EncodedCSKRequest cskRequest = new EncodedCSKRequest();

                // The locale, IP, certificate, digest and return-format getters used below are all
                // read after this parse of the verified body.
                cskRequest.parseCSKRequest(requestBlob);


                byte[] bLocale = cskRequest.getLocale();
                if (bLocale != null && bLocale.length != 0)
                {
                    // A non-empty locale replaces the instance field, so this error reply and
                    // those of later calls on the object use it. The bytes are decoded with the
                    // platform default charset.
                    sLocale = new String(bLocale);

                    locale = sLocale;
                }

                // check the version of the request
                if (requestBlob[0] != 2)
                {

                        ////////////////////////////////////////////////////////////////////////
                        ////////////// TRACE MESSAGE ///////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////
                        IPFTraceFunction.trace("New format request version mismatch.");
                        ////////////////////////////////////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////


                    exception = new CAMCryptoServerException("CAM_CRP_csk_invalid_request_version");
                    // Reached when byte 0 of the verified body is not 2. That value is the only
                    // request version this branch accepts.
                    new IPFAuditFunction("handleCSKRequest", this).logExit(exception);

                    return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
                }



                if (requestBlob == null)
                {
                    // failed to get requestblob so exit

                        ////////////////////////////////////////////////////////////////////////
                        ////////////// TRACE MESSAGE ///////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////
                        IPFTraceFunction.trace("New format request certificate verification failed.");
                        ////////////////////////////////////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////

                  exception = new CAMCryptoServerException("CAM_CRP_not_able_to_verify_signed_request");
                  new IPFAuditFunction("handleCSKRequest",
                                                                    this).logExit(exception);

                  return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
                }

                byte[] clientIPAddr = cskRequest.getIP();
                String sClientIPAddr = "Unknown";

                if (clientIPAddr.length == 4)
                    sClientIPAddr = ((int)clientIPAddr[0]&0xff)+ "."+((int)clientIPAddr[1]&0xff)
                        + "." + ((int)clientIPAddr[2]&0xff) +"." + ((int)clientIPAddr[3]&0xff);
                else
                {
                    sClientIPAddr = "";
                    for (int i=0; i< clientIPAddr.length; i++)
                    {
                        // Any other length is read two bytes per step. Each byte is written as hex
                        // without leading zeros and each pair is followed by a colon, so 20 01 0D
                        // B8 gives "201:db8:".
                        sClientIPAddr += Integer.toHexString(((int)clientIPAddr[i]&0xff)) + Integer.toHexString(((int)clientIPAddr[++i]&0xff)) + ":";
                    }
                }

                rawCert = cskRequest.getCert();
            	// The digest is later passed to the key store to choose which encoded CSK is
            	// returned.
            	byte[] CSKID = cskRequest.getDigest();

            	// decode the client cert from the request
            	X509Certificate remoteCert = CryptoWrapper.decodeCert(rawCert);

            	String certSubjectDN = remoteCert.getSubjectDN().toString();

                ////////////////////////////////////////////////////////////////////////
                ////////////// TRACE MESSAGE ///////////////////////////////////////////
                ////////////////////////////////////////////////////////////////////////
            	theIPFFunction = new IPFTraceFunction("Request CSK from Client", this);
                if ( clientIPAddr != null)
                    theIPFFunction.addParameter("IP Address", sClientIPAddr);
                else
                    theIPFFunction.addParameter("*** WARNING: OLD STYLE UNSIGNED CSK REQUEST WAS SENT! IP Address: ", sClientIPAddr);
                // The requester is traced by address and certificate subject before the trust
                // check. Requests later rejected as untrusted therefore still appear in the trace.
                theIPFFunction.addParameter("Subject DN of client certificate", certSubjectDN);
                theIPFFunction.logEntry();
                theIPFFunction = null;
                ////////////////////////////////////////////////////////////////////////
                ////////////////////////////////////////////////////////////////////////


            	// check the cert for validity and trust - return an error if not valid or trusted
            	try
            	{
                	// Any CAMCryptoException from the trust check becomes the not-trusted error
                	// reply, and the underlying reason is not passed on.
                	KeyStoreReader.verifyCertificateIsTrusted(remoteCert, true);
            	}
            	catch (CAMCryptoException e)
            	{
                    exception = new CAMCryptoServerException("CAM_CRP_remote_cert_is_not_trusted");
                    new IPFAuditFunction("handleCSKRequest", this).logExit(exception);

                    return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
            	}

            	// get the encoded CSK which will be encrypted
            	byte[] encodedCSK = KeyStoreReader.getEncodedCSKWithExpiryCheck(CSKID);

                // check that we're not attempting to send a strong CSK request
                // to a client with a weak installation

                Configuration config = Configuration.getInstance();

                // If the client key is smaller than the configured encryption key pair size and
                // the configured algorithm is RC2, RC4 or 3DES, the request is refused. For
                // example, a 1024-bit client key against a configured 2048 with 3DES is refused,
                // while the same key with any other algorithm passes.
                int remoteKeySize = CAMCryptoUtilities.getAsymmetricKeyBits(remoteCert.getPublicKey());

                if (remoteKeySize < config.getEncryptionKeyPairSize())
                {
                    String sym = config.getConfidentialityAlgorithm();

                    if (sym.equalsIgnoreCase("RC2") ||
                        sym.equalsIgnoreCase("RC4") ||
                        sym.equalsIgnoreCase("3DES"))
                    {
                        ////////////////////////////////////////////////////////////////////////
                        ////////////// TRACE MESSAGE ///////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////
                        IPFTraceFunction.trace("New format request from weak install.");
                        ////////////////////////////////////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////

                        exception = new CAMCryptoServerException("CAM_CRP_csk_requester_doesnt_have_strong_crypto_installed");
                        new IPFAuditFunction("handleCSKRequest", this).logExit(exception);

                        return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
                    }
                }

                // After encryption, the reply is a two-byte header (2, then 0) followed by the
                // ciphertext and then base64 encoded. A 256-byte ciphertext therefore becomes 258
                // bytes before encoding.
                byte[] encryptedCSK = null;

                // The parsed request selects the output form: a PKCS7 envelope addressed to the
                // client certificate, or direct RSA encryption of the CSK bytes.
                if (cskRequest.isReturnPKCS7())
                {
                    // encrypt the csk in pkcs7
                    X509Certificate[] certs = new X509Certificate[1];

                    // Build an array from the single recipient cert
                    // since the pkcs7 envelope wants one.
                    certs[0] = remoteCert;


                    // do enveloping and encryption.
                    // no signing required.
                    encryptedCSK = PKCS7EnvelopedData.encode(certs, encodedCSK);
                }
                else
                {
                    // else encrypt the csk with pkcs1 padding, no e2e signature.
                    try
                    {
                        Cipher cipher;

                        // In FIPS mode, the cipher comes from the JCE provider named by
                        // JVMEnvironment under the bare name RSA. Otherwise the default providers
                        // supply RSA/ECB/PKCS1Padding.
                        if (JVMEnvironment.getInstance().isFIPSEnabled() == true)
                        {
                            String sJCEProvider = JVMEnvironment.getInstance().getJCEProvider();
                            cipher = Cipher.getInstance("RSA", sJCEProvider);
                        }
                        else
                        {
                            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        }

            	        cipher.init(Cipher.ENCRYPT_MODE, remoteCert.getPublicKey());

            	        // Direct RSA takes the whole CSK in one block. Any failure in getting,
            	        // initialising or running the cipher, including a CSK too long for the
            	        // key, becomes the not-able-to-encrypt reply.
            	        encryptedCSK = cipher.doFinal(encodedCSK);
                    }
            		catch (Exception e)
            		{
                    	exception = new CAMCryptoServerException("CAM_CRP_not_able_to_encrypt_csk");
                        new IPFAuditFunction("handleCSKRequest", this).logExit(exception);

                        return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
            		}
            	}

            	// encode pkcs1 byte as the first pkcs1 byte so client knows what to expect.
            	byte[] pkcs1CMSEnvelopedCSK = new byte [2 + encryptedCSK.length];

            	// encrypted pkcs1 byte
            	pkcs1CMSEnvelopedCSK[0] = 2;
            	// no cms signature
            	pkcs1CMSEnvelopedCSK[1] = 0;

            	// set the encrypted csk
	            System.arraycopy(encryptedCSK, 0, pkcs1CMSEnvelopedCSK, 2, encryptedCSK.length);

				// base64 encode the response
	            base64CSKResponse = CryptoWrapper.encodeBase64(pkcs1CMSEnvelopedCSK);
            }

			// need to catch the error so the client can get back an error response
			catch (Exception e)
			{
                ////////////////////////////////////////////////////////////////////////
                ////////////// TRACE MESSAGE ///////////////////////////////////////////
                ////////////////////////////////////////////////////////////////////////
                String traceMessage = "Caught general exception. Do we know the reason?\n";

                // This catch receives anything thrown in the new-format path, such as parse,
                // certificate decode, key store or envelope errors, and traces its text.
                if (e != null)
                {
                    traceMessage += e.toString();
                }

                IPFAuditFunction.trace(traceMessage);
                ////////////////////////////////////////////////////////////////////////
                ////////////////////////////////////////////////////////////////////////

				if (exception == null)
				{
        			// Any exception already chosen is kept. Otherwise the reply carries the
        			// generic request-failed message.
        			exception = new CAMCryptoServerException("CAM_CRP_csk_request_failed");
				}

                new IPFAuditFunction("handleCSKRequest", this).logExit(exception);

		       return CAMCryptoUtilities.buildServerError(locale, (byte) 2, (byte) 9, exception);
			}
        } else
        {
            try
            {
                // In this branch, errors are thrown as CAMCryptoException and end in the catch at
                // the bottom, which audits them and returns an empty array instead of a server
                // error block.
                IPFTraceFunction.trace("Processing Version 1 request.");

                int ipAddressLength;
                // define a switching method
                  byte serviceFlag;

                  byte[] digestValue = null;
                byte[] client_ip_addr = null;
                byte[] derCert = null;
                byte[] cmsPortion = null;
                String sClientIPAddr = null;
                // The flag is read from byte 0 of the decoded request, the same byte that was
                // stripped before the second verify.
                serviceFlag = signedCSKRequest[0];

                // flag telling how the response is to be encoded
                byte returnFlag = 0;

                if (serviceFlag != PKCS1_WITH_IPADDR &&
                    serviceFlag != PKCS1_WITH_IPADDR_DIGEST &&
                    serviceFlag != PKCS7_WITH_IPADDR &&
                    serviceFlag != PKCS7_WITH_IPADDR_DIGEST)
                {
                    IPFTraceFunction.trace("Service Flag indicates no PKCS enveloping.");

                    // The code here assumes if IP address was not prepended before signing the request
                    // then IP address isn't prepended before encoding either. So its OK to
                    // assume pkcsFlag value here.
                    cmsPortion = signedCSKRequest;
                    // Flags outside 4 to 7 carry no IP address. The whole decoded request, flag
                    // byte included, becomes cmsPortion, and the flag itself becomes the return
                    // flag.
                    returnFlag  = cmsPortion[0];
                }
            else // the service flag indicates PKCS1 or PKCS7 so we need to get extract the client IP address.
                {
                    IPFTraceFunction.trace("Service Flag indicates PKCS1 or PKCS7.");

                    if (requestBlob.length < 1)
                    {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_csk_request_error"));
                    }

                    // The verified body starts with a length byte for the IP address.
                    ipAddressLength = requestBlob[0];

                    // The address must fit after the length byte. In a 21-byte body, a length of
                    // 20 is accepted and leaves nothing after it, while a length of 21 or a
                    // negative byte is rejected.
                    if (ipAddressLength < 0 || ipAddressLength >= requestBlob.length)
                    {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_csk_request_error"));
                    }

                    client_ip_addr = new byte[ipAddressLength];
                    System.arraycopy(requestBlob,1, client_ip_addr,0,ipAddressLength);
                    sClientIPAddr = "Unknown";

                    // Convert the byte array IP address to a readable format
                    if (ipAddressLength == 4)
                        sClientIPAddr = ((int)client_ip_addr[0]&0xff)+ "."+((int)client_ip_addr[1]&0xff)
                            + "." + ((int)client_ip_addr[2]&0xff) +"." + ((int)client_ip_addr[3]&0xff);
                    else
                    {
                        sClientIPAddr = "";
                        for (int i=0; i< client_ip_addr.length; i++)
                        {
                            // The address is formatted the same way as in the new-format path:
                            // dotted decimal for four bytes, otherwise hex pairs separated by
                            // colons.
                            sClientIPAddr += Integer.toHexString(((int)client_ip_addr[i]&0xff)) + Integer.toHexString(((int)client_ip_addr[++i]&0xff)) + ":";
                        }
                    }

                    // The CMS portion of the request
                    cmsPortion = new byte[requestBlob.length - ipAddressLength - 1 + 1];
                    // cmsPortion is one byte longer than the data after the address, and copying
                    // starts at index 1. Index 0 stays zero, and the data sits at the same offsets
                    // as in the flag-first form above. For a 21-byte body with a 4-byte address,
                    // cmsPortion has 17 bytes, with body bytes 5 to 20 at indexes 1 to 16.
                    System.arraycopy(requestBlob,ipAddressLength + 1,cmsPortion, 1, cmsPortion.length - 1);

                    // Only flags 4 to 7 reach this switch, and each maps to the matching flag
                    // without the address.
                    switch (serviceFlag)
                    {
                    case PKCS1_WITH_IPADDR_DIGEST:
                        returnFlag = PKCS1_DIGEST;
                        IPFTraceFunction.trace("Service Flag indicates PKCS1 digest.");
                        break;
                    case PKCS7_WITH_IPADDR:
                        returnFlag = PKCS7;
                        IPFTraceFunction.trace("Service Flag indicates PKCS7.");
                        break;
                    case PKCS7_WITH_IPADDR_DIGEST:
                        returnFlag = PKCS7_DIGEST;
                        IPFTraceFunction.trace("Service Flag indicates PKCS7 digest.");
                        break;
                    case PKCS1_WITH_IPADDR:
                        returnFlag = PKCS1;
                        IPFTraceFunction.trace("Service Flag indicates PKCS1.");
                        break;
                    default:
                        break;
                    }
                }

                //determine if cert was returned right away without setting serviceFlag by client
                if (returnFlag == PKCS1  ||  returnFlag == PKCS7)
                {
                    // In the plain forms, everything after byte 0 is the DER certificate. No
                    // digest is read, so digestValue stays null for the key store call.
                    derCert = new byte [cmsPortion.length - 1];
                    System.arraycopy(cmsPortion, 1, derCert, 0, derCert.length);
                }

                //or if serviceFlag was set and certificate returned
                else if (returnFlag == PKCS1_DIGEST  ||  returnFlag == PKCS7_DIGEST)
                {
                    // In the digest forms, byte 1 is the digest length, followed by the digest and
                    // then the certificate.
                    if (cmsPortion.length < 2)
                    {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_csk_request_error"));
                    }
                    int digestLen = cmsPortion[1];
                    // For example, a 300-byte cmsPortion with byte 1 equal to 20 gives a 20-byte
                    // digest at offsets 2 to 21 and a 278-byte certificate. A length byte above
                    // 127 reads as negative and is rejected.
                    if (digestLen < 0 || digestLen > cmsPortion.length - 2)
                    {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_csk_request_error"));
                    }
					digestValue = new byte [digestLen];
                    System.arraycopy(cmsPortion, 2, digestValue, 0, digestValue.length);
                    derCert = new byte [cmsPortion.length - 2 - digestLen];
                    System.arraycopy(cmsPortion, 2 + digestLen, derCert, 0, derCert.length);
                }
                else
                {
                    // An unknown flag leaves derCert and digestValue null going into the decode
                    // below.
                    IPFTraceFunction.trace("Service Flag unknown so we cannot set return flag.");
                    // unknown state
                }


                    // decode the client cert from the request
                    X509Certificate remoteCert = CryptoWrapper.decodeCert(derCert);

                	String certSubjectDN = remoteCert.getSubjectDN().toString();

                    ////////////////////////////////////////////////////////////////////////
                    ////////////// TRACE MESSAGE ///////////////////////////////////////////
                    ////////////////////////////////////////////////////////////////////////
                    theIPFFunction = new IPFTraceFunction("CSK request version one from Client", this);
                    // Only the four address-carrying flags log the address. Every other flag logs
                    // under the warning label, with sClientIPAddr still null.
                    if ( serviceFlag == PKCS7_WITH_IPADDR ||
                        serviceFlag == PKCS7_WITH_IPADDR_DIGEST ||
                        serviceFlag == PKCS1_WITH_IPADDR ||
                        serviceFlag == PKCS1_WITH_IPADDR_DIGEST)
                        theIPFFunction.addParameter("IP Address", sClientIPAddr);
                    else
                        theIPFFunction.addParameter("*** WARNING: OLD STYLE UNSIGNED CSK REQUEST WAS SENT! IP Address: ", sClientIPAddr);
                    theIPFFunction.addParameter("Subject DN of client certificate", certSubjectDN);
                    theIPFFunction.logEntry();
                    theIPFFunction = null;
                    ////////////////////////////////////////////////////////////////////////
                    ////////////////////////////////////////////////////////////////////////

                    // check the cert for validity and trust - throw exception if not valid or trusted
                    try
                    {
                        KeyStoreReader.verifyCertificateIsTrusted(remoteCert, true);
                    } catch (CAMCryptoException e)
                    {
                        IPFAuditFunction.trace("Error verifying client certificate");

                        // Unlike the new-format path, an untrusted certificate throws here,
                        // wrapping the key store error, so the request ends in the empty-array
                        // reply.
                        throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_csk_request_error"));
                    }

                    ////////////////////////////////////////////////////////////////////////
                    ////////////// TRACE MESSAGE ///////////////////////////////////////////
                    ////////////////////////////////////////////////////////////////////////
                    IPFTraceFunction.trace("Client certificate successfully verified.");
                    ////////////////////////////////////////////////////////////////////////
                    ////////////////////////////////////////////////////////////////////////

                    // get the encoded CSK which will be encrypted
                    byte[] encodedCSK = KeyStoreReader.getEncodedCSKWithExpiryCheck(digestValue);

                    // The ciphertext here is base64 encoded with no two-byte header, unlike the
                    // new-format reply.
                    byte[] encryptedCSK = null;

                    // PKCS7 and PKCS7_DIGEST return an envelope. PKCS1, PKCS1_DIGEST and unknown
                    // flags use direct RSA encryption.
                    if (returnFlag == PKCS7  ||  returnFlag == PKCS7_DIGEST)
                    {
                    	 ////////////////////////////////////////////////////////////////////////
                        ////////////// TRACE MESSAGE ///////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////
                        IPFTraceFunction.trace("Encrypt CSK in PKCS7.");
                        ////////////////////////////////////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////

                    	// encrypt the csk in pkcs7
                        X509Certificate[] certs = new X509Certificate[1];
                    	certs[0] = remoteCert;


                        // do enveloping and encryption.
                        // no signing required.
                        encryptedCSK = PKCS7EnvelopedData.encode(certs, encodedCSK);
                    }
                    else
                    {
                    	 ////////////////////////////////////////////////////////////////////////
                        ////////////// TRACE MESSAGE ///////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////
                        IPFTraceFunction.trace("Encrypt CSK in PKCS1.");
                        ////////////////////////////////////////////////////////////////////////
                        ////////////////////////////////////////////////////////////////////////
                        // else encrypt the csk with pkcs1 padding, no e2e signature.
                        try
                        {
                            // A DataLengthException is rewrapped with the weak-crypto message. The
                            // outer catch then wraps that again with the general request error, so
                            // either case ends in an empty array.
                            try
                            {

                                Cipher cipher;

                                if (JVMEnvironment.getInstance().isFIPSEnabled() == true)
                                {
                                    String sJCEProvider = JVMEnvironment.getInstance().getJCEProvider();
                                    cipher = Cipher.getInstance("RSA", sJCEProvider);
                                }
                                else
                                {
                                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                                }

                                cipher.init(Cipher.ENCRYPT_MODE, remoteCert.getPublicKey());

                                encryptedCSK = cipher.doFinal(encodedCSK);
                            }
                            catch (DataLengthException dle)
                            {
                                 ////////////////////////////////////////////////////////////////////////
                                ////////////// TRACE MESSAGE ///////////////////////////////////////////
                                ////////////////////////////////////////////////////////////////////////
                                IPFAuditFunction.trace("Error failure encrypting CSK in PKCS1. BC datalength excetpion. Strong?");
                                ////////////////////////////////////////////////////////////////////////
                                ////////////////////////////////////////////////////////////////////////
                                throw new CAMCryptoException(dle, MessageSet.getMessage("CAM_CRP_csk_requester_doesnt_have_strong_crypto_installed"));
                            }
                        }
                        catch (Exception e)
                        {
                             ////////////////////////////////////////////////////////////////////////
                            ////////////// TRACE MESSAGE ///////////////////////////////////////////
                            ////////////////////////////////////////////////////////////////////////
                            IPFAuditFunction.trace("Error failure encrypting CSK in PKCS1\n" + e.toString());
                            ////////////////////////////////////////////////////////////////////////
                            ////////////////////////////////////////////////////////////////////////
                            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_csk_request_error"));
                        }
                    }
                     ////////////////////////////////////////////////////////////////////////
                    ////////////// TRACE MESSAGE ///////////////////////////////////////////
                    ////////////////////////////////////////////////////////////////////////
                    IPFTraceFunction.trace("Base64 Encode encrypted CSK .");
                    ////////////////////////////////////////////////////////////////////////
                    ////////////////////////////////////////////////////////////////////////
                     base64CSKResponse = CryptoWrapper.encodeBase64(encryptedCSK);


            } catch (Exception e)
            {
                ////////////////////////////////////////////////////////////////////////
                ////////////// TRACE MESSAGE ///////////////////////////////////////////
                ////////////////////////////////////////////////////////////////////////
                IPFAuditFunction.trace("handleCSKRequest Failed: Returning empty byte array.");
                ////////////////////////////////////////////////////////////////////////
                ////////////////////////////////////////////////////////////////////////

                new IPFAuditFunction("handleCSKRequest",this).logExit(new CAMCryptoServerException(e, "CAM_CRP_csk_request_failed"));

                // Version 1 failures give the client an empty array, and the reason is left only
                // in the audit log.
                return new byte[0];
            }
        }

        ////////////////////////////////////////////////////////////////////////
        ////////////// TRACE MESSAGE /////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        IPFTraceFunction.trace("Leaving with base64csk");
        ////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////

        ////////////////////////////////////////////////////////////////////////
        ////////////// TRACE EXIT //////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        new IPFTraceFunction("handleCSKRequest", this).logExit(base64CSKResponse);
        ////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        return base64CSKResponse;
    }

}
