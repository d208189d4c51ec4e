package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.SigningSession;

/*******************************************************************************
 * SigningSessionUnitTest.
 * <p>
 * This test class packages the unit test for the SigningSession object.
 * </p>
 *
 * To use this test harness, call testSigningSession using the cleartext
 * string as an argument.
 ******************************************************************************/
public class SigningSessionUnitTest {

    /***************************************************************************
     * Tests the SigningSession methods on the given text.
     *
     * @param cleartext Text to hash, digest and sign.
     * @return 1 on success, -1 on failure.
     **************************************************************************/
    public int testSigningSession(String cleartext) {

        // Create the CAM factory.
        CAMFactory cf = new CAMFactory();

        // Initialize the CAM.
        try {

            // Initializes the factory for the CAM service.
            String initializeParam =   "<initializeDocument>"
                                     +      "<serviceID>CAM</serviceID>"
                                     + "</initializeDocument>";

            cf.initialize(initializeParam.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        // Create a signing session to use for signing.
        System.out.print("SigningSessionUnitTest: " + "Creating signing session" + "... ");
        SigningSession signingSession = null;

        try {
            signingSession = cf.createSigningSession();

        } catch (CAMCryptoException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        System.out.println("OK!");

        // Now, we test to see if the hash method works.
        System.out.print("SigningSessionUnitTest: " + "Testing the hash method" + "... ");
        try {
            // The hash result is not checked; this step passes as long as no exception is thrown.
            signingSession.hash(cleartext.getBytes());

        } catch (CAMCryptoException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        System.out.println("OK!");

        // Now, we test to see if the hmac method works on the message.
        System.out.print("SigningSessionUnitTest: " + "Testing the hmac method" + "... ");
        byte[] hmacObj = null;
        try {
            // hmacObj is kept for the two verify steps below.
            hmacObj = signingSession.hmac(cleartext.getBytes());

        } catch (CAMCryptoException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        System.out.println("OK!");

        // Now, we test to see if the hmacVerify method works on a message block.
        System.out.print("SigningSessionUnitTest: " + "Testing the hmacVerify method" + "... ");

        boolean matches = false;

        try {
            // Verification uses the same bytes the digest was computed from, so it must return
            // true.
            matches = signingSession.hmacVerify(hmacObj, cleartext.getBytes());

            if (matches == false) {
                System.out.println("FAILED - hmac digest did not verify correctly\n");
                return -1;
            }

        } catch (CAMCryptoException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        System.out.println("OK!");

        // Finally test if the hmacVerify correctly fails when the message is
        // modified.
        System.out.print("SigningSessionUnitTest: " + "Testing the hmacVerify method after data modification" + "... ");

        // Appending one character must be enough to make verification fail.
        String modified_cleartext = cleartext + "*";

        try {
            matches = signingSession.hmacVerify(hmacObj, modified_cleartext.getBytes());

            if (matches == true) {
                System.out.println("FAILED - hmac digest verify correctly but data changed\n");
                return -1;
            }

        } catch (CAMCryptoException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        System.out.println("OK!");

        // Now we test to see if the signData method works.
        System.out.print("SigningSessionUnitTest: " + "Testing the signData method" + "... ");
        byte[] signedObj = null;

        try {
            // signData output carries what verifyData needs, so no separate cleartext is passed to
            // verifyData.
            signedObj = signingSession.signData(cleartext.getBytes());

        } catch (CAMCryptoException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        System.out.println("OK!");

        // Now, to test to see if the verifyData works.
        System.out.print("SigningSessionUnitTest: " + "Testing the verifyData method" + "... ");

        // Each step returns -1 at its first failure, so the later steps are not run.
        try {
            boolean verified = signingSession.verifyData(signedObj);

            if (verified == false) {
                System.out.println("FAILED! verifyData failed.\n");
                return -1;
            }

            System.out.println("OK!");

        } catch (CAMCryptoException e) {
            System.out.println();
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        System.out.println("SigningSessionUnitTest: " + "Testing completed successfully!\n\n");

        return 1;

    } /* testSigningSession() */

} /* SigningSessionUnitTest */
