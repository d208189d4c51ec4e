/*
 * Checks that a CAM factory can create a CMDRT encrypting session and encrypt a passport with it.
 * The factory is initialized with the minimal service-ID document, the session is created, and a
 * fixed passport byte string is encrypted. Success means only that no exception was raised,
 * because the encrypted bytes are never inspected.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.CMDRTEncryptingSession;

/**
 * CMDRTEncryptingSessionTest
 */
public class CMDRTEncryptingSessionTest
{
    /**
     * The outer try catches any exception that the inner blocks do not handle, including one from
     * encryptPassport, so every failure returns false.
     */
    public static boolean testPassportEncryption ()
    {
        try {
            CAMFactory cf = new CAMFactory();
			byte[]  initDoc;
            try {
                initDoc = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes();
                cf.initialize (initDoc);
            } catch (Exception e) {
                e.printStackTrace ();
                System.out.println ("\n");
                return false;
            }          
			
            //----------------------------------------------------------------------
            // Create CMDRT encrypting session
            //----------------------------------------------------------------------
            CMDRTEncryptingSession ces = null;
            System.out.print ("CMDRTEncryptingSessionUnitTest: Creating CMDRT encrypting session... ");
            try {
                // Only CAMCryptoException is caught here; any other exception from session
                // creation goes to the outer catch.
                ces = cf.createCMDRTEncryptingSession ();
            } catch (CAMCryptoException e) {
                System.out.println ();
                e.printStackTrace ();
                System.out.println ("\n");
                return false;
            }
            System.out.println ("OK!");

            //----------------------------------------------------------------------
            // Encrypt passport.
            //      We pass a fixed passport just to test encryption.
            //----------------------------------------------------------------------
            byte[] passport = "010:a9691f31-c08d-11d9-8e4b-99221bf55fbd:3562031970".getBytes();
            ces.encryptPassport (passport);
	
		} catch (Exception e) {
			e.printStackTrace ();
			System.out.println ();
			return false;
		}

		System.out.println ("CMDRTEncryptingSessionUnitTest: Testing completed successfully!\n\n");
		return true;
	}
}
