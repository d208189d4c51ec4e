/*
 * Reads a SOAP file whole into a byte array, passes it with the service ID "id" to setMessageTrust
 * of a trusted session from an initialized CAM factory, checks that getServiceID gives back "id",
 * optionally writes the trusted token to a file, and checks that isTrusted accepts it. Every
 * failure prints its exception and returns -1, and success returns 1. When timing is requested, a
 * benchmark runs instead, timing repeated setMessageTrust and isTrusted calls. It reads the SOAP
 * path from a static field, so testTrustedProcess must set that field first. A separate entry
 * point starts fifteen TestThread instances on one shared byte array and times them until all have
 * joined.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// This program inputs a file and attempts to:
//
//  1. Add trust by calling setMessageTrust() and obtains
//	   a trustedMessage
//  2. Test the trust level by calling isTrusted() on trustedMessage
//  3. Saves the trustedMessage in a file

public class TrustedProcessUnitTest
{
	private static String configFilePath = null;
	private static String soapFilePath = null;
	private static String trustedFilePath = null;

	public int testTrustedProcess(String soapFilePath, String trustedFilePath, String timingString)
	{
		// Stored before the timing branch because the static timing() method gets the path only
		// from this field.
		TrustedProcessUnitTest.soapFilePath = soapFilePath;
		// Any case of "true" skips the functional checks, so only the benchmark runs and its -1 or
		// 1 result is passed on.
		if (timingString.equalsIgnoreCase("true"))
		{
			if (timing() == -1)
				return -1;
			else
				return 1;
		}

		CAMFactory cf = new CAMFactory();

		// Initialize the JCAM Factory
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

		long soapSize = 0;
		FileInputStream fis = null;
		byte[] soapToken = null;
		try
		{
			File soapFile = new File(soapFilePath);
			soapSize = soapFile.length();
			// The buffer is sized from File.length(), cast to int. A missing file gives length 0,
			// and then the FileInputStream constructor throws, which is caught below.
			soapToken = new byte[(int)soapSize];
			fis = new FileInputStream(soapFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		try
		{
			int bytesread = fis.read(soapToken);
			fis.close();
			if (bytesread == -1)
			{
				System.out.println("TrustedProcessUnitTest: No soap data.\n");
				return -1;
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		// Create a TrustedRequestSession
		TrustedRequestSession ts = null;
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
		// Test #1: setMessageTrust() and convert Token bytes
		//          into a String
		//

		byte[] trustedToken = null;
		try
		{
			// The "id" passed here is the value that getServiceID must return in the next check.
			trustedToken = ts.setMessageTrust("id", soapToken);
			System.out.println("TrustedProcessUnitTest: setMessageTrust was OK!");
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		String token = new String(trustedToken);

		//
		// Test #2: getServiceID
		//
		//

		try
		{
			String serviceID = ts.getServiceID(trustedToken);

			if (!serviceID.equals("id"))
			{
				System.err.println("TrustedProcessUnitTest: Service ID was INCORRECT!");
				return -1;
			}
			else
			{
				System.out.println("TrustedProcessUnitTest: Service ID was OK!");
			}
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		//
		// Test #3: Save trustedToken in a file
		//

		if (trustedFilePath != null)
		{
			// trustedFilePath here is the parameter, which hides the static field of the same
			// name. Passing null skips the save.
			try
			{
				File trustedFile = new File(trustedFilePath);
				FileOutputStream fos = new FileOutputStream(trustedFilePath);
				fos.write(trustedToken);
				fos.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("\n");
				return -1;
			}
		}

		//
		// Test #4: isTrusted
		//

		boolean b = false;

		try
		{
			// Runs on the in-memory token after any save, so the same bytes can later be checked
			// from the file by TrustedRequestCrossTest.
			b = ts.isTrusted(trustedToken);
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		if (b)
			System.out.println("TrustedProcessUnitTest: Token trusted!");
		else
		{
			System.err.println("TrustedProcessUnitTest: Token not trusted!");
			return -1;
		}

		System.out.println("TrustedProcessUnitTest: Testing completed successfully!\n\n");

		return 1;
	}

	/**
	 * Repeats the factory, file and session setup of testTrustedProcess, then times
	 * setMessageTrust and isTrusted in two separate phases. It returns -1 on the first failure.
	 */
	private static int timing()
	{
		CAMFactory cf = new CAMFactory();

		// Initialize the JCAM Factory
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

		long soapSize = 0;
		FileInputStream fis = null;
		byte[] soapToken = null;
		try
		{
			File soapFile = new File(soapFilePath);
			soapSize = soapFile.length();
			System.out.println("TrustedProcessUnitTest: file size = " + soapSize);
			soapToken = new byte[(int)soapSize];
			fis = new FileInputStream(soapFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		try
		{
			int bytesread = fis.read(soapToken);
			fis.close();
			if (bytesread == -1)
			{
				System.out.println("TrustedProcessUnitTest: No soap data!\n");
				return -1;
			}

		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			System.out.println("\n");
			return -1;
		}

		// Create a TrustedRequestSession
		TrustedRequestSession ts = null;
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
		// Test #1: setMessageTrust()
		//

		byte[] trustedToken = null;
		try
		{
			// This untimed call makes sure trustedToken holds a valid token before the isTrusted
			// phase uses it.
			trustedToken = ts.setMessageTrust("id", soapToken);

			// Each round runs 10 more iterations than the previous one
			final int iter_size = 10;
			// iter_size is both the step and the number of rounds, so iters runs 10, 20, …, 100
			// and there are 550 timed calls in all.
			for (int iter_scale = 1, iters = iter_size; iter_scale <= iter_size; iter_scale++, iters += iter_size)
			{

				long start = 0;
				long end = 0;
				int up = 1000000;
				int iter = 0;
				start = System.currentTimeMillis();
				for (iter = 0; iter < iters; iter++)
				{
					try
					{
						trustedToken = ts.setMessageTrust("id", soapToken);
					}
					catch (CAMCryptoException ce)
					{
						ce.printStackTrace();
						System.out.println();
						return -1;
					}
				}
				end = System.currentTimeMillis();
				long duration = end - start;
				// When the inner loop ends, iter equals iters, so this is milliseconds per call.
				// For example, 30 calls taking 45 ms print 1.5 ms.
				System.out.println("TrustedProcessUnitTest: Average Trusted Sessions(iter="
						+ iter
						+ "): "
						+ ((double)duration / iter)
						+ " ms.");
			}

		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			System.out.println();
			return -1;
		}

		//
		// Test #2: isTrusted
		//

		boolean b = false;
		long start = 0;
		long end = 0;

		try
		{
			// This untimed check sets b before the timed rounds. Their results overwrite it and
			// are never tested.
			b = ts.isTrusted(trustedToken);

			final int iter_size = 10;
			// Same schedule as the setMessageTrust phase: ten rounds of 10 to 100 calls.
			for (int iter_scale = 1, iters = iter_size; iter_scale <= iter_size; iter_scale++, iters += iter_size)
			{
				int iter = 0;
				start = System.currentTimeMillis();
				for (iter = 0; iter < iters; iter++)
				{
					try
					{
						b = ts.isTrusted(trustedToken);
					}
					catch (CAMCryptoException cce)
					{
						cce.printStackTrace();
						System.out.println();
						return -1;
					}
				}
				end = System.currentTimeMillis();
				long duration = end - start;
				System.out.println("TrustedProcessUnitTest: Average isTrusted Sessions(iter="
						+ iter
						+ "): "
						+ ((double)duration / iter)
						+ " ms.");
			}

		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			System.out.println();
			return -1;
		}

		System.out.println("TrustedProcessUnitTest: Testing completed successfully!\n\n");

		return 1;
	}

	/**
	 * Starts fifteen TestThread instances that share one SOAP byte array, releases them through a
	 * static flag, and reports the wall time until every thread has ended.
	 */
	public int testMultiThreadedTrustedProcess(String soapFilePath)
	{
		try
		{
			FileInputStream soapFIS = new FileInputStream(soapFilePath);
			// The buffer is sized from available() on the freshly opened stream.
			byte[] soapBytes = new byte[soapFIS.available()];
			soapFIS.read(soapBytes);

			final int NUMBER_OF_TEST_THREADS = 15;
			TestThread[] testThread = new TestThread[NUMBER_OF_TEST_THREADS];

			for (int t = 0; t < NUMBER_OF_TEST_THREADS; t++)
			{
				testThread[t] = new TestThread(t, soapBytes);
				testThread[t].start();
			}

			// All threads are already running. The one-second pause and the gc request come before
			// the release flag and before the clock starts.
			Thread.sleep(1000);
			System.gc();

			// A static flag shared by every TestThread instance, set only after all threads have
			// been started.
			TestThread.start = true;

			// Merge all threads
			long start = System.currentTimeMillis();
			// Joining in index order still returns only after the last thread ends, so the printed
			// time covers all fifteen.
			for (int t = 0; t < NUMBER_OF_TEST_THREADS; t++)
				testThread[t].join();

			System.out.flush();
			System.out.println("Total time for all threads = " + ((System.currentTimeMillis() - start) / 1000.0) + " sec\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}

		return 1;
	}
}
