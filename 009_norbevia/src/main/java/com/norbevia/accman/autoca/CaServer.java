package com.norbevia.accman.autoca;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoProviderManager;
import com.norbevia.accman.res.MessageSet;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigInteger;

/**
*	This class is the class that is run to start the autoCA server. It can be started on its own thread
*	with runOnThread() and stopped with shutdownServer().
*/
public class CaServer
{
	/**
	 * Resolved once at class load, relative to the configured installation, and used for both
	 * reading and writing the serial.
	 */
	private static final String SERIAL_FILE_NAME = CCLConfigurationFactory.getInstance().resolveEffectivePath("../configuration/caSerial");

	/** the next certificate serial number; it is stored as text in the serial file */
	private static BigInteger nextCertSerial = null;
	private static MainServerThread mainServerThread;


	/** get and increment the next serial number for a certificate. writes the serial number out to the 
	 *  file so that no serial numbers will be reused
	 */
	public synchronized static BigInteger getNextCertSerial() throws CAMCryptoException
	{
		// The file receives the incremented value, so after a restart the number just handed out
		// is never issued again.
		BigInteger thisCertSerial = nextCertSerial;
		nextCertSerial = nextCertSerial.add(BigInteger.ONE);
		// If the write fails, the in-memory counter has already advanced and the exception
		// prevents the serial from being returned.
		writeNextCertSerialToFile();
		return thisCertSerial;
	}

	
    /**
     * Any read or parse failure, including a missing file, an empty file or a value beyond the
     * long range, falls back to serial 1.
     */
    static
	{
		// read cert serial number from file
		try
		{
			FileReader serialFile = new FileReader(SERIAL_FILE_NAME);

            BufferedReader bufSerialReader = new BufferedReader(serialFile);
        
			String serialStr = bufSerialReader.readLine();
			if (serialStr != null)
			{
				long nextSerialLong = Long.parseLong(serialStr);

		        nextCertSerial = BigInteger.valueOf(nextSerialLong);
			}

         	bufSerialReader.close();
         	serialFile.close();
		}
		catch (Exception e)
		{
		}

		// if couldn't read cert serial number from file, default to 1
		if (nextCertSerial == null)
		{
	        nextCertSerial = BigInteger.ONE;
		}
	}

	
	/** run the CA server on a sepatate thread, without halting the caller's thread of control.
		<br/>preconditions: none
		<br/>postconditions: if no CA exception was thrown, the CA service is started and running on its own
			thread.
	*/
	public static void runOnThread() throws CAMCryptoException
	{
		// checkStartupIsPossible always throws, so start() is never reached on this path.
		mainServerThread = new MainServerThread();
		mainServerThread.checkStartupIsPossible();
		mainServerThread.start();

		// wait until main server thread gets running
		while (! mainServerThread.isAlive())
		{
			Thread.yield();
		}
	}
	

	/** shutdown the server running on a thread that was started previously with a call to runOnThread.
		<br/>preconditions: the CA service was started with runOnThread(), and there was
			no CA exception thrown during startup
		<br/>postconditions: the CA service is shutdown.  Note that this method is asynchronous - 
			it immediately returns once the shutdown process has been initiated.
	*/
	public static void shutdownServer()
	{
		try
		{
			// A failed write is only reported and does not stop the shutdown that follows.
			writeNextCertSerialToFile();			
		}
		catch (CAMCryptoException cce)
		{
			System.out.println( MessageSet.getMessage("CAM_CRP_cert_serial_update_error") );
		}		
				
        // Throws NullPointerException if no server thread was ever created.
        mainServerThread.shutdown();
	}
	

	/** command-line entry point of the autoCA service.
		
		@throws Exception if any on-going problems occur
	*/
    public static void main(String[] args) throws Exception
    {
		// the command-line entry point always exits immediately
		System.exit(-1);

		// Never reached: the System.exit above ends the process first.
		if (args.length != 1)
		{
			System.out.println("Missing parameter: start or stop");
			System.exit(-1);
		}

		// ensure the JCE is correctly configured, it should be -- but this is a sanity check
		CryptoProviderManager cpmgr = CryptoProviderManager.getInstance();
		cpmgr.configureSecurityProviders();

		Configuration config = Configuration.getInstanceWithDefaultConfig(false);
		
		if (args[0].equals("start"))
		{
			if (! config.getCAIsEnabledForThisServer())
			{
				System.out.println("The Certificate Authority Service is not enabled for this server.  It was not started.");
				System.exit(0);
			}

			mainServerThread = new MainServerThread();
			mainServerThread.checkStartupIsPossible();
			mainServerThread.start();
			
			System.out.println( MessageSet.getMessage("CAM_CRP_auto_ca_started") );
			
			try
			{
				mainServerThread.join();
			}
			catch (InterruptedException ie)
			{
			}
			
			System.out.println( MessageSet.getMessage("CAM_CRP_auto_ca_stopped") );
		}
		else if (args[0].equals("stop"))
		{
			if (! config.getCAIsEnabledForThisServer())
			{
				System.out.println("The Certificate Authority Service is not enabled for this server.  It was not started.");
				System.exit(0);
			}

			// This branch sends nothing to a running server; it only prints the stopped message.
			System.out.println( MessageSet.getMessage("CAM_CRP_auto_ca_stopped") );
        }
		else
		{
			System.out.println("Invalid parameter. Use start or stop");
			System.exit(-1);
		}
	}

	
	/** write the current value of the next available cert serial number to file 
		<br/>preconditions: none
		<br/>postconditions: if no CA exception was thrown, then
			the file contains the current value of the next available cert serial number
			
		@throws CAMCryptoException if the serial number cannot be written to the file
	 */
	private static void writeNextCertSerialToFile() throws CAMCryptoException
	{
		try
		{
			FileWriter serialWriter = new FileWriter(SERIAL_FILE_NAME);

			serialWriter.write(nextCertSerial.toString());
			
			serialWriter.close();
		}
		catch (Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cert_serial_update_error") );

		}
	}
}
