/*
 * Round-trips a fixed line of text through the encrypting and decrypting streams of
 * DeploymentCipherStreamSession, using a file in the working directory. Passwords of 3, 8, 9 and
 * 19 bytes are tried, then a wrong 9-byte password that must not recover the text, then the
 * DES-key option. Both helpers encrypt the password with the factory's EncryptingSession and
 * Base64-encode it before creating the session. The helpers share cf, testFile and stringin, and
 * cf is only set by testDeploymentCipherStreamSession, so that method must run first.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.DeploymentCipherStreamSession;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * Unit test for DeploymentCipherStreamSession.
 * 
 * @see DeploymentCipherStreamSession
 */
public class DeploymentCipherStreamSessionUnitTest
{
	/**
	 * Stays null until testDeploymentCipherStreamSession assigns it, so calling either helper
	 * earlier throws a NullPointerException.
	 */
	private CAMFactory cf = null;
	/**
	 * Each encrypt step overwrites this file, and each decrypt step reads whatever the last
	 * encrypt step wrote.
	 */
	private String testFile = "ciphertext";
	private String stringin = "Deployment CipherStream Test";
	
	/*
	 * Verifies that the Cipher Output Stream and Cipher Input Stream work correctly
	 * with passwords of various lengths.
	 */
	public boolean testDeploymentCipherStreamSession()
	{
		cf = new CAMFactory();
        try
        {
            cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

		System.out.println("Start DeploymentCipherStreamSessionUnitTest ...\n");
		
		boolean ok = false;
		String pwd = null;
		String stringout = null;
		
		pwd = "adm";
		// Each step encrypts, decrypts only if encryption succeeded, and fails on null. The ok &&
		// check catches a failed write even when stringout still holds text from an earlier step.
		ok = encryptAndWriteToFile(pwd, false);
		if(ok) stringout =readFromFileAndDecrypt(pwd);
		if(stringout == null)
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		if(ok && 0 == stringout.compareTo(stringin))
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' OK!");
		else
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}	
		
		pwd = "adm12345";
		ok = encryptAndWriteToFile(pwd, false);
		if(ok) stringout =readFromFileAndDecrypt(pwd);
		if(stringout == null)
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		if(ok && 0 == stringout.compareTo(stringin))
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' OK!");
		else
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
			
		
		pwd = "adm123456";
		ok = encryptAndWriteToFile(pwd, false);
		if(ok) stringout =readFromFileAndDecrypt(pwd);
		if(stringout == null)
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		if(ok && 0 == stringout.compareTo(stringin))
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' OK!");
		else
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		
		// No new file is written here, so this 9-byte password reads the file written with
		// adm123456, which differs from it only in the last byte.
		pwd = "adm12345A";
	
		//perturb last byte				
		stringout =readFromFileAndDecrypt(pwd);

		// Unlike the other steps, a null result passes here, and only recovering stringin exactly
		// counts as failure.
		if(stringout != null && 0 == stringout.compareTo(stringin))
		{
			System.out.println("Test decrypt with "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		else
			System.out.println("Test decrypt with "+ pwd.length() + " byte password '" + pwd + "' OK!");
			
		pwd = "adm12345ABCDEFGH123";
		ok = encryptAndWriteToFile(pwd, false);
		if(ok) stringout =readFromFileAndDecrypt(pwd);
		if(stringout == null)
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		if(ok && 0 == stringout.compareTo(stringin))
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' OK!");
		else
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		
		/* Make sure that the old DES key can still be used to encrypt */ 
		pwd = "adm12345";
		// The decrypting session below is created without setUseDESKey, so this step checks that a
		// stream written with the DES option reads back through a default session.
		ok = encryptAndWriteToFile(pwd, true);
		if(ok) stringout =readFromFileAndDecrypt(pwd);
		if(stringout == null)
		{
			System.out.println("Test "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		if(ok && 0 == stringout.compareTo(stringin))
			System.out.println("Test backward support "+ pwd.length() + " byte password '" + pwd + "' OK!");
		else
		{
			System.out.println("Test backward support "+ pwd.length() + " byte password '" + pwd + "' FAILED!");
			return false;
		}
		
		return true;
	}
	
	/*
	 * Create ciphertext from an inputstring (stringin) 
	 * with dcs.createEncryptingOutputStream and write it to file (testfile). 
	 */
	private boolean encryptAndWriteToFile(String password, boolean useDESKey)
	{
		byte[] passwd = null;
		
		try
		{
	        //encrypt the password
			EncryptingSession es = cf.createEncryptingSession();
	        // This derivation must match the one in readFromFileAndDecrypt exactly, or the two
	        // sessions would not share a password.
	        passwd = es.encryptData(password.getBytes());
		}
		catch (CAMCryptoException cce)
		{
			cce.printStackTrace();
			return false;
		}
		
        //encode the encrypted password in b64
        byte[] b64passwd = CryptoWrapper.encodeBase64(passwd);
		
	    DeploymentCipherStreamSession dcs;
	    try {
	    	dcs = cf.createDeploymentCipherStreamSession(b64passwd);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	    
	    // setUseDESKey is only called when the flag is true, so the session's default setting is
	    // left alone otherwise.
	    if(useDESKey) dcs.setUseDESKey(useDESKey);

        CipherOutputStream cos;
		try {
			cos = dcs.createEncryptingOutputStream(new FileOutputStream(testFile));
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(cos));
			// println adds a line separator, which readLine strips, so the decrypted line compares
			// equal to stringin. Closing the writer also closes the CipherOutputStream, which
			// flushes the final cipher block to the file.
			pw.println(stringin);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
		
		return true;	
	}
	
	/*
	 * Read ciphertext from file (testfile) with dcs.createDecryptingInputStream
	 * and return it as an String. 
	 */
	private String readFromFileAndDecrypt(String password)
	{
		byte[] passwd = null;
		
		try
		{
	        //encrypt the password 
			EncryptingSession es = cf.createEncryptingSession();
	        passwd = es.encryptData(password.getBytes());
		}
		catch (CAMCryptoException cce)
		{
			cce.printStackTrace();
			return null;
		}
		
        //encode the encrypted password in b64
        byte[] b64passwd = CryptoWrapper.encodeBase64(passwd);

	    DeploymentCipherStreamSession dcs;
	    String stringout= null;

		try {
			dcs = cf.createDeploymentCipherStreamSession(b64passwd);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	    CipherInputStream cis;
		try {
			cis = dcs.createDecryptingInputStream(new FileInputStream(testFile));
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			// Only the first line is read. Any exception while opening or reading returns null
			// without a stack trace, and the wrong-password step treats that null as a pass.
			if(br != null) stringout = br.readLine();
		}
		catch (Exception e) {	
			return null;
		}	
		return stringout;	
	}
}
