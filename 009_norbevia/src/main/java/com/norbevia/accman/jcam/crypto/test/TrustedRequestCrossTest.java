/*
 * Checks whether a trusted token stored in a file is accepted by isTrusted on a session from a
 * newly initialized CAM factory. It returns 1 if the token is trusted and -1 on any error or
 * rejection. The file is read before the factory is set up, so the session that checks the token
 * is not the one that created it.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TrustedRequestCrossTest
{
	private static String configFilePath = null;
	private static String trustedFilePath = null;

	/**
	 * The parameter hides the static field of the same name, and the method uses only the
	 * parameter.
	 */
	public int testCrossingTrustedRequest(String trustedFilePath)
	{
		long tokenSize = 0;
		FileInputStream fis = null;
		byte[] trustedToken = null;
		try
		{
			File trustedFile = new File(trustedFilePath);
			tokenSize = trustedFile.length();
			// The buffer is sized from File.length(). A missing file gives length 0, and then the
			// stream constructor throws an IOException, which is handled below.
			trustedToken = new byte[(int)tokenSize];
			fis = new FileInputStream(trustedFile);

			int bytesread = fis.read(trustedToken);
			fis.close();
			if (bytesread == -1)
			{
				System.out.println("TrustedRequestCrossTest: no soap data.");
				return -1;
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		CAMFactory cf = new CAMFactory();

		// Initialize the JCAM Factory
		TrustedRequestSession ts = null;
		try
		{
			cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		// Create a TrustedRequestSession
		boolean b = false;
		try
		{
			ts = cf.createTrustedSession();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		//
		// Test #1: isTrusted
		//

		try
		{
			b = ts.isTrusted(trustedToken);
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		// A token that is not trusted counts as a failure, just like an exception.
		if (b)
			System.out.println("TrustedRequestCrossTest: " + trustedFilePath + " is trusted.");
		else
		{
			System.err.println("TrustedRequestCrossTest: " + trustedFilePath + " is not trusted.");
			return -1;
		}

		System.out.println("TrustedRequestCrossTest: Testing completed successfully!\n\n");

		return 1;
	}
}
