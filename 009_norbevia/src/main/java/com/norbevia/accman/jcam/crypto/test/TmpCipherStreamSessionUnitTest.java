package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TmpCipherStreamSession;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * Round-trip test: writes a line through an encrypting stream, reads it back through a decrypting
 * stream from the same session, and returns true only if the text matches.
 */
public class TmpCipherStreamSessionUnitTest
{
	public boolean testTmpCipherStreamSession(boolean temporary_encryption)
	{
		CAMFactory cf = new CAMFactory();

		// Initialize the JCAM Factory
		try
		{
			// Every failure along the way prints its stack trace and returns false, so the caller
			// sees a single pass/fail result.
			cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		// Create a tmp CipherStreamSession
		TmpCipherStreamSession tcs;
		String testFile;
		String stringin;
		try
		{
			tcs = cf.createTmpCipherStreamSession();
			testFile = "ciphertext.bin";
			stringin = "CipherStream Testing";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		// Use this tmp CipherStreamSession to create a CipherOutputStream
		try
		{
			CipherOutputStream cos = tcs.createEncryptingOutputStream(new FileOutputStream(testFile));
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(cos));
			pw.println(stringin);
			// Closing the writer also closes the CipherOutputStream, which writes out the final
			// cipher block; without it the file can be truncated and decryption fails.
			pw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		// When true, the run pauses so the ciphertext file can be inspected before it is
		// decrypted.
		if (temporary_encryption)
		{
			System.out.println("Open <ciphertext.bin> to verify that file was encrypted");
			System.out.println("Then press <Enter> to continue");
			try
			{
				DataInputStream in = new DataInputStream(System.in);
				// readChar needs two bytes, so a bare Enter may not be enough to resume the run.
				in.readChar();
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}

		// Use this tmp CipherStreamSession to create a CipherInputStream
		//
		// We will then read the clear text from this stream
		String stringout = null;
		try
		{

			// Decryption must use the same session tcs that encrypted the file.
			CipherInputStream cis = tcs.createDecryptingInputStream(new FileInputStream(testFile));
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			stringout = br.readLine();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		// Verify that what we read from the CipherInputStream is
		// the same clear text that was input earlier...

		boolean ret = true;
		System.out.println("\n");
		// If the decrypted file is empty, readLine returns null and this call throws
		// NullPointerException instead of reporting FAILED.
		if (stringout.compareTo(stringin) != 0)
		{
			System.out.println("TmpCipherStreamSessionUnitTest: FAILED!");
			ret = false;
		}
		else
		{
			System.out.println("TmpCipherStreamSessionUnitTest: OK");
		}

		System.out.println("TmpCipherStreamSessionUnitTest: Completed!");
		return ret;
	}
}
