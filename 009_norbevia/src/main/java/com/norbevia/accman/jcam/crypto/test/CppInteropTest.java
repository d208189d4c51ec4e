/*
 * Produces and checks files that one crypto layer exchanges with a C++ counterpart through the
 * working directory. doInteropGenerate reads a data file picked by the two flags and sets up a
 * CAMFactory. It then writes symmetric ciphertext, asymmetric ciphertext, an HMAC, a signed object
 * and an encrypted passport to csk.out, p7enc.out, hmac.out, p7sign.out and cmdrt_pp.out.
 * doInteropCheck reads the first four of those files back and decrypts or verifies them against
 * the same data file. The two methods share no state and meet only through the file names and data
 * paths, so a rename on one side needs the same rename on the other.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.CMDRTEncryptingSession;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.accman.jcam.crypto.SigningSession;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.cert.X509Certificate;

/**
 * Has no fields, and each method builds its own factory and sessions, so either method can run
 * alone or in either order.
 */
public class CppInteropTest
{

    /**
     *  Encrypts, HMACs and signs the test data file and writes the results
     *  to output files for the C++ side to check.
     *  Returns false on any failure.
     */
    public boolean doInteropGenerate(boolean b64, boolean bDebug)
    {
        // The outer try turns any exception the inner catches miss, such as file I/O errors or
        // failures in encryptData, into a false result after printing its stack trace.
        try
        {
            String szFile = null;
            // b64 picks the 64-bit directories and bDebug picks the "d" variant, so b64=true and
            // bDebug=false gives ../bin64/Data.txt, relative to the working directory.
            if (b64)
            {
                if(bDebug)
                    szFile = "../bind64/Data.txt";
                else
                    szFile = "../bin64/Data.txt";
            }
            else
            {
                if(bDebug)
                    szFile = "../bind/Data.txt";
                else
                    szFile = "../bin/Data.txt";
            }
            FileInputStream ptfis = new FileInputStream(szFile);
            // The buffer is sized from available() and filled by a single read, and these bytes
            // feed every operation below.
            byte[] plaintext = new byte[ptfis.available()];
            ptfis.read(plaintext);
            ptfis.close();

            CAMFactory cf = new CAMFactory();
            try
            {
                // The factory must be initialized before any create*Session call, and a failure
                // here returns false at once.
                cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }

            EncryptingSession es = null;
            System.out.print("CppInteropTest: Creating encrypting session... ");
            try {
                es = cf.createEncryptingSession();
            } catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }
            System.out.println("OK!");

            System.out.print("CppInteropTest: Encrypting using CSK... ");
            // encryptData sits outside an inner try, so its exception reaches the outer catch.
            byte[] ciphertext = es.encryptData(plaintext);
            System.out.println("OK!");
            System.out.print("CppInteropTest: Writing CSK-encrypted text to 'csk.out'... ");
            // Every output file is created in the current working directory and overwritten on
            // each run.
            FileOutputStream cskout = new FileOutputStream("csk.out");
            cskout.write(ciphertext);
            cskout.close();
            System.out.println("OK!");

            System.out.print("CppInteropTest: Encrypting asymmetrically using encryption private key... ");
            // The certificate from KeyStoreReader is the only recipient, while the check side
            // calls decryptAsymmetric with the ciphertext alone.
            X509Certificate cert = (X509Certificate) KeyStoreReader.getEncryptionCertificate();
            X509Certificate[] certs = {cert};
            ciphertext = es.encryptAsymmetric(plaintext, certs);
            System.out.println("OK!");
            System.out.print("CppInteropTest: Writing asymmetric-encrypted text to 'p7enc.out'... ");
            FileOutputStream p7encout = new FileOutputStream("p7enc.out");
            p7encout.write(ciphertext);
            p7encout.close();
            System.out.println("OK!");

            System.out.print("CppInteropTest: Creating signing session... ");
            SigningSession signingSession = null;
            try {
                signingSession = cf.createSigningSession();
            } catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }
            System.out.println("OK!");

            System.out.print("CppInteropTest: Doing HMAC to file 'hmac.out'... ");
            byte[] hmacObj;
            try {
                // doInteropCheck later passes this MAC first and the data second to hmacVerify.
                hmacObj = signingSession.hmac(plaintext);
            } catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }
            FileOutputStream hmacout = new FileOutputStream("hmac.out");
            hmacout.write(hmacObj);
            hmacout.close();
            System.out.println("OK!");

            System.out.print("CppInteropTest: Signing data to file 'p7sign.out'... ");
            byte[] signedObj = null;
            try {
				signedObj = signingSession.signData(plaintext);
			} catch (CAMCryptoException e2) {
				System.out.println();
	            e2.printStackTrace();
	            System.out.println("\n");
	            return false;
			}
            // doInteropCheck verifies this object with verifyData(signedtext) alone and never
            // passes the plaintext.
            FileOutputStream signout = new FileOutputStream("p7sign.out");
            signout.write(signedObj);
            signout.close();


            System.out.print("CppInteropTest: Creating CMDRT encrypting session... ");
            CMDRTEncryptingSession cmdrtEncSession = null;
            try {
				// The CMDRT session comes from the same initialized factory as the other sessions.
				cmdrtEncSession = cf.createCMDRTEncryptingSession();
			} catch (CAMCryptoException e1) {
                System.out.println();
                e1.printStackTrace();
                System.out.println("\n");
                return false;
			}
            System.out.println("OK!");

            System.out.print("CppInteropTest: CMDRT-encrypting passport to file 'cmdrt_pp.out' (Java to C++ only)... ");
            byte[] encPassport = null;
            try {
                // These fixed passport bytes are only written out, because doInteropCheck never
                // reads cmdrt_pp.out.
                byte[] passport = "010:a9691f31-c08d-11d9-8e4b-99221bf55fbd:3562031970".getBytes();
            		encPassport = cmdrtEncSession.encryptPassport(passport);
			} catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
			}
            FileOutputStream cmdrtout = new FileOutputStream("cmdrt_pp.out");
            cmdrtout.write(encPassport);
            cmdrtout.close();
            System.out.println("OK!");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println();
            return false;
        }

        // Only reached when every step above has succeeded.
        System.out.println("CppInteropTest: Testing completed successfully!\n\n");
        return true;
    }

    /**
     * Reads the output files created by the C++ tests and checks them
     * against the test data file. Skips (returns true) if they are missing.
     */
    public boolean doInteropCheck(boolean b64, boolean bDebug)
    {
        boolean verified;

        // If the output files do not exist from the C++ test
        // then don't proceed.
        File cikout = new File("csk.out");
        // Only csk.out decides whether the check is skipped, and a skip returns true, which counts
        // as a pass. If another file is missing, the stream that opens it throws and the outer
        // catch returns false.
        if ( !cikout.exists())
        {
            System.out.println("CppInteropTest: CANNOT FIND OUTPUT FILES CREATED BY C++ TESTS - SKIPPING TESTS.\n");
            return true;
        }

        String szFile = null;
        // The path rule must match doInteropGenerate so that both sides compare against the same
        // data file.
        if (b64)
        {
            if(bDebug)
                szFile = "../bind64/Data.txt";
            else
                szFile = "../bin64/Data.txt";
        }
        else
        {
            if(bDebug)
                szFile = "../bind/Data.txt";
            else
                szFile = "../bin/Data.txt";
        }
        try
        {
            FileInputStream ptfis = new FileInputStream(szFile);
            byte[] expectedplaintext = new byte[ptfis.available()];
            ptfis.read(expectedplaintext);
            ptfis.close();

            CAMFactory cf = new CAMFactory();
            try
            {
                cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }

            EncryptingSession es = null;
            System.out.print("CppInteropTest: Creating encrypting session... ");
            try {
                es = cf.createEncryptingSession();
            } catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }
            System.out.println("OK!");

            System.out.print("CppInteropTest: Reading CSK-encrypted text from 'csk.out'... ");
            FileInputStream cskfis = new FileInputStream("csk.out");
            byte[] ciphertext = new byte[cskfis.available()];
            cskfis.read(ciphertext);
            cskfis.close();
            System.out.println("OK!");

            System.out.print("CppInteropTest: Decrypting using CSK... ");
            // decryptData is not wrapped in an inner try, so a decryption exception returns false
            // through the outer catch.
            byte[] plaintext = es.decryptData(ciphertext);

            // Both byte arrays are turned into Strings with the platform default charset, so
            // inputs with identical bytes compare equal.
            if ( !(new String(expectedplaintext).equals(new String(plaintext))) )
            {
                System.out.println("FAILED! Decrypted text was not what was expected.");
                return false;
            }
            System.out.println("OK!");

            System.out.print("CppInteropTest: Reading asymmetric-encrypted text from 'p7enc.out'... ");
            FileInputStream p7decfis = new FileInputStream("p7enc.out");
            // The ciphertext variable is reused as a buffer for each file that is read.
            ciphertext = new byte[p7decfis.available()];
            p7decfis.read(ciphertext);
            p7decfis.close();
            System.out.println("OK!");

            System.out.print("CppInteropTest: Decrypting asymmetrically using encryption private key... ");
            // Only the ciphertext is passed, and the session chooses which key to decrypt with.
            plaintext = es.decryptAsymmetric(ciphertext);
            if ( !(new String(expectedplaintext).equals(new String(plaintext))) )
            {
                System.out.println("FAILED! Decrypted text was not what was expected.");
                return false;
            }
            System.out.println("OK!");

            System.out.print("CppInteropTest: Creating signing session... ");
            SigningSession signingSession = null;
            try {
                signingSession = cf.createSigningSession();
            } catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }
            System.out.println("OK!");

            System.out.print("CppInteropTest: Reading HMAC from file 'hmac.out'... ");
            FileInputStream hmacfis = new FileInputStream("hmac.out");
            // At this point the reused buffer holds the HMAC bytes, not ciphertext.
            ciphertext = new byte[hmacfis.available()];
            hmacfis.read(ciphertext);
            hmacfis.close();
            System.out.println("OK!");

            System.out.print("CppInteropTest: Verifying HMAC... ");
            try {
                // A thrown exception and a false result both fail the check, but they print
                // different output.
                verified = signingSession.hmacVerify(ciphertext, expectedplaintext);
            } catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }
            if (!verified)
            {
                System.out.println("FAILED! HMAC signature was not correct.");
                return false;
            }
            System.out.println("OK!");

            System.out.print("CppInteropTest: Reading signed data from file 'p7sign.out'... ");
            FileInputStream p7signfis = new FileInputStream("p7sign.out");
            byte[] signedtext = new byte[p7signfis.available()];
            p7signfis.read(signedtext);
            p7signfis.close();

            System.out.println("OK!");
            System.out.print("CppInteropTest: Verifying signed data... ");
            try {
                // Only the signed bytes are verified, and expectedplaintext takes no part in this
                // step.
                verified = signingSession.verifyData(signedtext);
            } catch (CAMCryptoException e) {
                System.out.println();
                e.printStackTrace();
                System.out.println("\n");
                return false;
            }
            if (!verified)
            {
                System.out.println("FAILED! PKCS#7 signature was not correct.");
                return false;
            }
            System.out.println("OK!");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println();
            return false;
        }

        System.out.println("CppInteropTest: Testing completed successfully!\n\n");
        return true;
    }
}
