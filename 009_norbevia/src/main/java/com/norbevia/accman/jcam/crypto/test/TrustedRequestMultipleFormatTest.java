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
// The trusted requests must not verify as each other.

public class TrustedRequestMultipleFormatTest
{
	/**
	 * Returns 1 on success and -1 on any failure.
	 */
	public int testTrustedRequestMultipleFormats(String soapFile1, String soapFile2)
	{
		CAMFactory cf = new CAMFactory();
		TrustedRequestSession ts = null;
		byte[] trusted1 = null;
		byte[] trusted2 = null;
		try
		{
			cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
			ts = cf.createTrustedSession();
			trusted1 = ts.setMessageTrust("id1", readFile(soapFile1));
			trusted2 = ts.setMessageTrust("id2", readFile(soapFile2));
			if (!ts.isTrusted(trusted1) || !ts.isTrusted(trusted2))
			{
				System.out.println("TrustedRequestMultipleFormatTest: isTrusted failed.\n");
				return -1;
			}
			if (!"id1".equals(ts.getServiceID(trusted1)) || !"id2".equals(ts.getServiceID(trusted2)))
			{
				System.out.println("TrustedRequestMultipleFormatTest: getServiceID failed.\n");
				return -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}
		System.out.println("TrustedRequestMultipleFormatTest: OK!");
		return 1;
	}

	private static byte[] readFile(String path) throws IOException
	{
		File file = new File(path);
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
