package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// This program inputs a SOAP file and an alternate SOAP file of another format and, for each:
//
//  1. Adds trust by calling setMessageTrust()
//  2. Checks the trust with isTrusted() and the service ID with getServiceID()
//
// Each file is marked for its own service ID, so a mix-up of the two shows as a wrong service ID.

public class TrustedRequestMultipleFormatTest
{
	/**
	 * Returns 1 on success and -1 on any failure.
	 */
	public int testTrustedRequestMultipleFormats(String soapFile1, String soapFile2)
	{
		String[] soapFiles = {soapFile1, soapFile2};
		// Index i pairs each file with its own service ID.
		String[] serviceIDs = {"id1", "id2"};
		CAMFactory cf = new CAMFactory();
		TrustedRequestSession ts = null;
		try
		{
			// The factory must be initialized before a session can be created.
			cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
			ts = cf.createTrustedSession();
			for (int i = 0; i < soapFiles.length; i++)
			{
				// The marked message is returned, and isTrusted and getServiceID read that copy
				// rather than the input file.
				byte[] trusted = ts.setMessageTrust(serviceIDs[i], readFile(soapFiles[i]));
				if (!ts.isTrusted(trusted))
				{
					System.err.println("TrustedRequestMultipleFormatTest: " + soapFiles[i] + " is not trusted.");
					return -1;
				}
				if (!serviceIDs[i].equals(ts.getServiceID(trusted)))
				{
					System.err.println("TrustedRequestMultipleFormatTest: Service ID of " + soapFiles[i] + " was INCORRECT!");
					return -1;
				}
				System.out.println("TrustedRequestMultipleFormatTest: " + soapFiles[i] + " is trusted.");
			}
		}
		catch (Exception e)
		{
			// Any exception, including an unreadable file, counts as a failure.
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}
		System.out.println("TrustedRequestMultipleFormatTest: Testing completed successfully!\n\n");
		return 1;
	}

	private static byte[] readFile(String path) throws IOException
	{
		File file = new File(path);
		// The buffer is sized from the file length at the start. If the file ends early, the loop
		// stops and the remaining bytes stay zero.
		byte[] data = new byte[(int) file.length()];
		FileInputStream fis = new FileInputStream(file);
		try
		{
			int n = 0;
			while (n < data.length)
			{
				int r = fis.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
		}
		finally
		{
			fis.close();
		}
		return data;
	}
}
