package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.accman.jcam.crypto.SigningSession;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreWriter;

import java.io.FileOutputStream;
import java.security.cert.X509Certificate;
import java.util.Random;

/*******************************************************************************
 * KeyRolloverUnitTest
 * <p>
 * This test allows you to perform unit tests of the JCAM encryption and CSK
 * HMAC functionality, in the context of key rollover. Specifically, this
 * test performs the following:
 * <ol>
 *   <li>Encrypt and decrypt a message block with the current CSK (call this CSK #1).
 *   <li>Roll over the CSK (call this CSK #2).
 *   <li>Encrypt a message block with the current CSK (CSK #2).
 *   <li>Roll over the CSK (call this CSK #3).
 *   <li>Try to decrypt the message block encrypted with CSK #2.
 *   <li>Try to decrypt the message block encrypted with CSK #1.
 *   <li>Encrypt and decrypt a message block with the current encryption key
 *       pair (call this key pair #1).
 *   <li>Roll over the JCAM encryption key pair (call this key pair #2).
 *   <li>Encrypt a message block with encryption key pair #2.
 *   <li>Roll over the JCAM encryption key pair (call this key pair #3).
 *   <li>Try to decrypt the message block encrypted with key pair #2 with the
 *       current encryption key pair.
 *   <li>Try to decrypt the message block encrypted with key pair #1 with the
 *       current encryption key pair.
 *   <li>Digest some content with the current CSK HMAC.
 *   <li>Roll over the CSK and check that the digest can still be verified.
 *   <li>Check that the verification fails if the text has been modified.
 * </ol>
 * </p>
 *
 * Key rollover is performed through the KeyStoreWriter object.
 * </p>
 ******************************************************************************/
public class KeyRolloverUnitTest {

    /***************************************************************************
     * Main method. This method allows this unit test object to run in stand-
     * alone mode.
     *
     * @param args   Arguments passed to the program.
     ***************************************************************************/
    public static void main(String[] args) {

        // The returned status is ignored here, so running standalone only reports results through
        // the printed output.
        KeyRolloverUnitTest.testKeyRollover();

    }

    /*******************************************************************************
     * Tests key rollover for encryption and CSK HMAC signing.
     *
     * @return Success flag.
     ******************************************************************************/
    public static int testKeyRollover() {

        // Any exception from any step lands in the single catch below and returns -1, so the steps
        // after it are not run.
        try {

            /* Flag for checking to see if any of the decryption attempts fail
             * at any point. This allows all of the tests to be performed even
             * if one or more of them fail. */
            boolean failureOccurred = false;

            /* Create the CAM factory. */
            CAMFactory cf = new CAMFactory();

            // Init JCAM.
            String initializeParam =   "<initializeDocument>"
                                     +      "<serviceID>CAM</serviceID>"
                                     + "</initializeDocument>";
            // The factory must be initialized before any session is created from it.
            cf.initialize(initializeParam.getBytes());

            /* Create an EncryptingSession object. */
            EncryptingSession es = null;
            es = cf.createEncryptingSession();

            // Construct a random byte array to encrypt.
            Random r = new Random();
            // nextInt(255) yields 0 to 254, so len is 1 to 255 and the plaintext is never empty.
            int len = r.nextInt(255) + 1;
            byte[] plaintext = new byte[len];
            r.nextBytes(plaintext);

            System.out.println("Testing Symmetric Encryption/Decryption With Key Rollover:");

            // Try to encrypt the message block with the current CSK (#1).
            System.out.print("- Encrypting with the current CSK (#1)... ");
            // The same plaintext is used for every encryption step, so each decryption is compared
            // against one reference value.
            byte[] ciphertext1 = es.encryptData(plaintext);
            System.out.println("OK");

            // Try to decrypt the text.
            System.out.print("- Decrypting with the current CSK (#1)... ");
            byte[] decryptedtext = es.decryptData(ciphertext1);

            // Compare the results.
            if (compareText(plaintext, decryptedtext) == true) System.out.println("OK");
            else {
                System.err.println("FAILED!");
                failureOccurred = true;
            }

            // Now update the CSK to CSK #2.
            System.out.print("- Updating the CSK to #2... ");
            // The session es was created before this rollover and is reused afterwards; the
            // following steps rely on the same session picking up the new current CSK.
            KeyStoreWriter.updateCSK();
            System.out.println("OK");

            // Encrypt the data with CSK #2 (which is now the current CSK).
            System.out.print("- Encrypting using CSK #2 (the new current CSK)... ");
            byte[] ciphertext2 = es.encryptData(plaintext);
            System.out.println("OK");

            // Now update the CSK to CSK #3.
            System.out.print("- Updating the CSK to #3... ");
            KeyStoreWriter.updateCSK();
            System.out.println("OK");

            // Try to decrypt the data encrypted with CSK #2.
            System.out.print("- Decrypting data encrypted with CSK #2... ");
            // By now CSK #3 is current, so this decrypts data made with a key one rollover old.
            decryptedtext = es.decryptData(ciphertext2);

            // Compare the results.
            if (compareText(plaintext, decryptedtext)) System.out.println("OK");
            else {
                System.err.println("FAILED!");
                failureOccurred = true;
            }

            // Try to decrypt the data encrypted with CSK #1.
            System.out.print("- Decrypting data encrypted with CSK #1... ");
            // ciphertext1 was made with CSK #1, two rollovers before the current key.
            decryptedtext = es.decryptData(ciphertext1);

            // Compare the results.
            if (compareText(plaintext, decryptedtext)) System.out.println("OK");
            else {
                System.err.println("FAILED!");
                failureOccurred = true;
            }

            // Now to test asymmetric encryption/decryption.
            System.out.println("\nTesting Asymmetric Encryption/Decryption With Key Rollover:");

            // Load the public key certificate to use.
            X509Certificate cert = (X509Certificate) KeyStoreReader.getEncryptionCertificate();

            // Try to encrypt the message block with the current encryption key pair (#1).
            System.out.print("- Encrypting with the current encryption key pair (#1)... ");
            // ciphertext1 is reused for the asymmetric result; the symmetric ciphertext is not
            // needed any more.
            ciphertext1 = es.encryptAsymmetric(plaintext, new X509Certificate[] { cert });
            System.out.println("OK");

            // Now decrypt with the current encryption key pair (which is #1).
            System.out.print("- Decrypting with the current encryption key pair (#1)... ");
            decryptedtext = es.decryptAsymmetric(ciphertext1);
            if (compareText(plaintext, decryptedtext)) System.out.println("OK");
            else {
                System.err.println("FAILED!");
                failureOccurred = true;
            }

            // Now update to a new encryption key pair (#2).
            System.out.print("- Updating the encryption keypair to #2... ");
            KeyStoreWriter.updateEncryptionKeyPair();
            System.out.println("OK");

            // Reload the encryption public key cert.
            X509Certificate updated_cert = (X509Certificate) KeyStoreReader.getEncryptionCertificate();

            // Encrypt using key pair #2.
            System.out.print("- Encrypting using key pair #2... ");
            // The certificate is read again after the rollover because cert still holds the key
            // pair #1 public key.
            ciphertext2 = es.encryptAsymmetric(plaintext, new X509Certificate[] { updated_cert });
            System.out.println("OK");

            // Update to key pair #3.
            System.out.print("- Updating the encryption keypair to #3... ");
            KeyStoreWriter.updateEncryptionKeyPair();
            System.out.println("OK");

            // Try to decrypt data encrypted with key pair #2.
            System.out.print("- Decrypting data encrypted with encryption keypair #2... ");
            // Key pair #3 is current here, so this decrypts data made for the previous key pair.
            decryptedtext = es.decryptAsymmetric(ciphertext2);
            if (compareText(plaintext, decryptedtext)) System.out.println("OK");
            else {
                System.err.println("FAILED!");
                failureOccurred = true;
            }

            // Try to decrypt the data encrypted with key pair #1.
            System.out.print("- Decrypting data encrypted with encryption keypair #1... ");
            decryptedtext = es.decryptAsymmetric(ciphertext1);
            if (compareText(plaintext, decryptedtext)) System.out.println("OK");
            else {
                System.err.println("FAILED!");
                failureOccurred = true;
            }

            // If a failure occurred, then return here.
            if (failureOccurred == true) return -1;

            // Now to test CSK HMAC signing.
            System.out.println("\nTesting CSK HMAC Signing With Key Rollover:");

            // Get an instance of the SigningSession.
            SigningSession ss = cf.createSigningSession();

            // Sign some text with the current CSK.
            System.out.print("- Digesting text with current CSK... ");
            // The HMAC checks only run if every encryption and decryption check above passed.
            byte[] originalText = "This text will be CSK-HMAC digested. :)".getBytes();
            byte[] hmacDigest = ss.hmac(originalText);
            System.out.println("OK");

            // Write the digest out to disk for future reference.
            FileOutputStream fos = new FileOutputStream("CSKHMAC.out");
            // Writes the raw digest bytes to CSKHMAC.out in the working directory, replacing any
            // earlier file.
            fos.write(hmacDigest);
            fos.close();

            // Now update the CSK to the next one.
            System.out.print("- Updating the CSK... ");
            KeyStoreWriter.updateCSK();
            System.out.println("OK");

            // Try to verify the original text with the current CSK.
            System.out.print("- Checking that CSK HMAC digest verifies correctly after CSK rollover... ");
            // The digest was computed under the CSK that was current before this rollover.
            boolean hashesMatch = ss.hmacVerify(hmacDigest, originalText);
            System.out.println((hashesMatch ? "OK" : "FAILED!"));
            if (hashesMatch == false) return -1; // Exit on the first failure.

            // Check that it fails if the original text is modified.
            System.out.print("- Checking that CSK HMAC digest verify fails correctly when original text modified... ");
            // Replaces the last byte, ')', with '('; a one-byte change must be enough to make
            // verification fail.
            originalText[originalText.length-1] = (byte) '(';
            hashesMatch = ss.hmacVerify(hmacDigest, originalText);
            System.out.println((hashesMatch == false ? "OK" : "FAILED!"));
            if (hashesMatch == true) return -1;

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\n");
            return -1;
        }

        // Reached only when every check passed.
        System.out.println("\n");

        // After all tests have run, return success.
        return 1;

    } /* testKeyRollover() */

    /***************************************************************************
     * Compares two byte arrays, and returns true if the contents are identical,
     * false otherwise.
     *
     * @param plaintext Plaintext byte array.
     * @param decryptedtext Decrypted byte array.
     * @return Flag indicating if the byte arrays match.
     ***************************************************************************/
    private static boolean compareText(byte[] plaintext, byte[] decryptedtext) {

        // Both arrays are decoded with the platform default charset and the resulting strings are
        // compared.
        String a = new String(plaintext);
        String b = new String(decryptedtext);

        return a.equals(b);

    } /* compareText() */

} /* KeyRolloverUnitTest */
