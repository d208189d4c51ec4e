/*
 * Builds a signed CSK request and sends it to the CSK request handler of an initialized CAM
 * factory. After the factory and handler are set up, the request is built from the locale, the
 * local host address and the DER-encoded encryption certificate from KeyStoreReader. The encoded
 * request is signed as PKCS#7 data with the signing key and chain, Base64-encoded, and passed to
 * handleCSKRequest. Each setup step returns -1 when it fails. The handler call returns 1 only if
 * nothing on the way throws.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.CSKRequestHandler;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.EncodedCSKRequest;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7SignedData;

import java.net.InetAddress;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * CSKRequestHandlerTest
 * 
 *  Description:
 *
 *  Unit test for CSK request handling
 */
public class CSKRequestHandlerTest
{
    private static final byte PKCS1_WITH_IPADDR             = 4;
    private static final byte PKCS1_WITH_IPADDR_DIGEST      = 5;


    /**
     * The encryption certificate is fetched and encoded here before the request step, so a key
     * store problem stops the test before any request is built.
     */
    public int testCSKRequestHandler ()
    {
        byte[]  initDoc;

        //----------------------------------------------------------------------
        // Initialize the factory
        //----------------------------------------------------------------------
        CAMFactory factory = new CAMFactory ();
        try {
            initDoc = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes();
            factory.initialize (initDoc);
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }

        //----------------------------------------------------------------------
        // Create the csk request handler
        //----------------------------------------------------------------------
        CSKRequestHandler requestHandler = null;
        try {
            requestHandler = factory.createCSKRequestHandler ();
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }

        //---------------------------------------------------------------------
        // Get the encryption certificate.
        //---------------------------------------------------------------------
        byte[]      rawCert = null;
        Certificate cert = null;
        try {
            cert = KeyStoreReader.getEncryptionCertificate ();
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }

        try {
            rawCert = cert.getEncoded ();
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }

        //----------------------------------------------------------------------
        // Test CSK request handling
        //----------------------------------------------------------------------
        System.out.print ("CSKRequestHandlerTest: Testing the handleCSKRequest method... ");
        try {
            //--------------------------------------------------------------
            // Generate a signed test request.
            //--------------------------------------------------------------
            Configuration config = Configuration.getInstance ();

            // The certificate is fetched again; the DER bytes placed in the request come from this
            // copy.
            Certificate encCert = KeyStoreReader.getEncryptionCertificate ();
            // The returned key is discarded; any exception from the call still ends the test with
            // -1.
            KeyStoreReader.getEncryptionPrivateKey ();

            PrivateKey signPrivateKey = KeyStoreReader.getSigningPrivateKey ();
            Certificate[] signCertChain = KeyStoreReader.getSigningCertificateChain ();
            // The signer needs an X509Certificate array, so the chain is copied into one.
            // arraycopy throws ArrayStoreException if any element is not X.509, and the catch
            // below handles it.
            X509Certificate[] x509SignCertChain = new X509Certificate[signCertChain.length];
            System.arraycopy (signCertChain, 0, x509SignCertChain, 0, signCertChain.length);
            signCertChain = null;

            // The locale string is turned into bytes with the platform default charset.
            byte[]  locale = CAMCryptoUtilities.findLocale().getBytes();
            // getAddress gives raw address bytes: 4 for an IPv4 host and 16 for IPv6.
            byte[]  hostIP = InetAddress.getLocalHost().getAddress();
            byte[]  rawEncCert = encCert.getEncoded ();

            EncodedCSKRequest          encodedCSKRequest;
            encodedCSKRequest = new EncodedCSKRequest (locale, hostIP, rawEncCert, null);
            // The bytes produced here become the content that is signed.
            byte[] contentData = encodedCSKRequest.genCSKRequest ();

            // Sign the request.
            byte[] signedContentData = PKCS7SignedData.sign (
                contentData,
                signPrivateKey,
                x509SignCertChain,
                config.getDigestAlgorithmForSigning (signPrivateKey.getAlgorithm()));
            // The digest is chosen by Configuration from the signing key's algorithm name, such as
            // "RSA". The handler receives the Base64 text of the signed data, not the raw DER.
            requestHandler.handleCSKRequest (CryptoWrapper.encodeBase64(signedContentData));
        } catch (Exception e) {
            // This ends the progress line left open by print before the stack trace is written.
            System.out.println ();
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }
        System.out.println ("OK!");
        System.out.println ("CSKRequestHandlerTest: Testing completed successfully!\n\n");
        return 1;
    }
}
