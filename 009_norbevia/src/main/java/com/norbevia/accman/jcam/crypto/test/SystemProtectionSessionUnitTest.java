package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.SystemProtectionSession;

/*******************************************************************************
 * SystemProtectionSessionUnitTest.
 * <p>
 * This test class packages the unit test for the SystemProtectionSession
 * object.
 * </p>
 *
 * To use this test harness you should call the method with the cleartext
 * string to encrypt and decrypt as a parameter.
 ******************************************************************************/
public class SystemProtectionSessionUnitTest {

    /***************************************************************************
     * Encrypts and decrypts the given text with a SystemProtectionSession and
     * compares the result.
     *
     * @param cleartext Text to encrypt and decrypt.
     * @return 1 when the test ran to completion, -1 on failure.
     **************************************************************************/
    public int testSystemProtectionSessionUnit(String cleartext) {

        System.out.println("\nSystemProtectionSessionUnitTest:");
        System.out.println("cleartext = " + cleartext);

        // Create the CAMFactory object.
        CAMFactory cf = new CAMFactory();

        // Only CAMCryptoException is caught here.
        try {

            // Initialize JCAM.
            String initializeParam =   "<initializeDocument>"
                                     +      "<serviceID>CAM</serviceID>"
                                     + "</initializeDocument>";
            cf.initialize(initializeParam.getBytes());

        } catch (CAMCryptoException e) {
            e.printStackTrace();
            System.out.println("Failed: " + e);
            return -1;
        }

        System.out.println("JCAM initialize is OK..! ");

        // Get a SystemProtectionSession object.
        SystemProtectionSession sps = null;

        try {
            sps = cf.createSystemProtectionSession();
        } catch (CAMCryptoException e) {
            e.printStackTrace();
            return -1;
        }

        System.out.println("createSystemProtectionSession is OK..! ");

        System.out.print("Encrypting clearext...");

        // Try to encrypt the clear text.
        byte[] ciphertext = null;

        try {
            // The cleartext is encoded with the platform default charset, and the decrypted text
            // below is decoded with the same default.
            ciphertext = sps.encryptData(cleartext.getBytes());

        } catch (CAMCryptoException e) {
            e.printStackTrace();
            System.out.println("Encrypting Failed: " + e);
            return -1;
        }

        System.out.println("OK...!");

        System.out.print("Decrypting ciphertext...");

        // Try to decrypt the ciphertext.
        byte[] decryptcleartext = null;

        try {
            decryptcleartext = sps.decryptData(ciphertext);

        } catch (CAMCryptoException e) {
            e.printStackTrace();
            System.out.println("Decrypting Failed: " + e);
            return -1;
        }

        System.out.println("OK...!");

        // Compare the clear text with the decrypted ciphertext.
        String PlainText = new String(decryptcleartext);

        System.out.println("decrypted text = " + PlainText);

        // A mismatch only prints Error; the method still returns 1, so the return value reflects
        // only whether an exception occurred.
        if (PlainText.compareTo(cleartext) != 0)
            System.out.println("Error!");
        else
            System.out.println("Success!");

        System.out.println("SystemProtectionSessionUnitTest: "
                    + "Completed!");

        return 1;

    } /* testSystemProtectionSessionUnit() */

} /* SystemProtectionSessionUnitTest */
