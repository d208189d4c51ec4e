/*
 * Checks the CA cache message helpers against a CAM factory that has been initialized and has
 * created a CA request handler. The messaging calls are static methods of CaCacheMessaging and
 * work on byte arrays built here. Each exchange type (freshness, add and get) is built with a
 * create method and decoded with the matching parse method. The add and get messages carry the CA
 * certificate from KeyStoreReader. The method returns false at the first exception and true when
 * every call completes.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.casync.CaCacheMessaging;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;

import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * CARequestHandlerTest
 * 
 *  Description:
 *
 *  Unit test for CA cache messaging.
 */
public class CARequestHandlerTest
{
    public boolean testCARequestHandler ()
    {
        byte[]  initDoc;
        X509Certificate caCert = null;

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
            return false;
        }

        //----------------------------------------------------------------------
        // Create the CA request handler
        //----------------------------------------------------------------------
        try {
            // The factory must be initialized first; the handler is created only to check that
            // creation does not throw.
            factory.createCARequestHandler ();
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return false;
        }

        //----------------------------------------------------------------------
        // Test CA cache messaging methods
        //----------------------------------------------------------------------
        System.out.print ("CARequestHandlerTest: Testing the handleCARequest method... ");
        byte[] baFresh = null;
        Integer freshness = null;
        try {
            // Freshness
            baFresh = CaCacheMessaging.createFreshnessRequest ();
            freshness = CaCacheMessaging.parseFreshnessRequest (baFresh);
            // A fixed freshness of 2 is encoded into a response and parsed back, which checks the
            // response format apart from the request.
            freshness = new Integer (2);
            baFresh = CaCacheMessaging.createFreshnessResponse (freshness);
            freshness = CaCacheMessaging.parseFreshnessResponse (baFresh);

            // Add
            caCert = (X509Certificate) KeyStoreReader.getCACertificate ();
            // The add request is built from the certificate's DER encoding, but only the add
            // response is passed to a parser.
            baFresh = CaCacheMessaging.createAddRequest (caCert.getEncoded ());
            baFresh = CaCacheMessaging.createAddResponse (true);
            CaCacheMessaging.parseAddResponse (baFresh);

            // Get
            baFresh = CaCacheMessaging.createGetRequest ();
            // The same certificate is added twice, so the get response encodes a list of two
            // entries.
            Vector certs = new Vector ();
            certs.add (caCert);
            certs.add (caCert);
            baFresh = CaCacheMessaging.createGetResponse (certs);
            CaCacheMessaging.parseGetResponse (baFresh);
        } catch (Exception e) {
            // The first println ends the progress line left open by print before the stack trace
            // is written.
            System.out.println ();
            e.printStackTrace ();
            System.out.println ("\n");
            return false;
        }

        System.out.println ("OK!");
        System.out.println ("CARequestHandlerTest: Testing completed successfully!\n\n");
        return true;
    }
}
