/*
 * Round-trips a string through the CAM factory's cipher streams. The string is written through an
 * encrypting output stream into the file "cipheroutput" in the working directory. The same file is
 * then read back through a decrypting input stream from the same factory, and the first decrypted
 * line is compared with the input. A match returns 1; a mismatch or any exception returns -1.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * CipherStreamUnitTest
 * 
 *  Description:
 *
 *  Unit test for CipherStream
 */
public class CipherStreamUnitTest
{
    /**
     * Only the first line is read back, so cleartext must not contain a line break. For example,
     * "a\nb" reads back as "a" and the test fails. A null argument is written as the text "null",
     * which is not equal to null, so the method returns -1.
     */
    public int testCipherStream (String cleartext)
    {
		System.out.println ("CipherStreamUnitTest: cleartext = " + cleartext); 
		CAMFactory cf = new CAMFactory();
		byte[]  initDoc;
		
		CipherOutputStream cos = null;
				
		try {
			initDoc = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes();
			cf.initialize (initDoc);
		} catch (Exception e) {
			e.printStackTrace ();
			System.out.println ("\n");
			return -1;
		}
				
		try{
			// Output stream
			File outputfile = new File("cipheroutput");
			FileOutputStream fos = new FileOutputStream(outputfile);
		
			// The cipher stream encrypts bytes as they are written and passes them on to the file
			// stream.
			cos = cf.createEncryptingOutputStream(fos);
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println ("\n");
			return -1;
		}
		
		// PrintWriter encodes with the platform default charset and records write errors without
		// throwing. Closing it closes the whole chain and flushes the final cipher block to the
		// file.
		PrintWriter pw = new PrintWriter (new OutputStreamWriter(cos));
		pw.println (cleartext);
		pw.close();
		
		try{
			cos.close();
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println ("\n");
			return -1;
		}
		
		String inputtext = null;
		CipherInputStream cis = null;				
		try{			
			// Input stream
			File inputfile = new File("cipheroutput");
			FileInputStream fis = new FileInputStream(inputfile); 
			// Decryption reads the file written above, so the test relies on this factory
			// reversing its own encryption.
			cis = cf.createDecryptingInputStream(fis);	
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println ("\n");
			return -1;
		}

		try { 
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));			
			// readLine removes the terminator written by println. On an empty stream it returns
			// null, and the equals call then throws an exception that is caught and returns -1.
			inputtext = br.readLine(); 
			System.out.println ("CipherStreamUnitTest: decrypted text = " + inputtext);			
			if (!inputtext.equals(cleartext)) {
				System.out.println ("CipherStreamUnitTest: decrypted text != cleartext : Test FAILED");	
				return -1;
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println ("\n");
			return -1;
		}
		
        System.out.println ("CipherStreamUnitTest: Testing completed successfully!\n\n");
        return 1;
    }
}
