package com.norbevia.accman.autoca;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
*	This is the main server class is where the CA service runs the main loop that accepts requests and
*	creates instance of the CaServerThread class to actually perform the work that is needed, in an
*	independent thread. 
*/
class MainServerThread extends Thread
{
	private ServerSocket serverSocket;
	private int caPort;

	
	/**
	 * constructor
	 */
	public MainServerThread()
	{
		super("jCAMAutoCAServerThread");
	}


	/** check that start-up of the MainServerThread is possible
		<br/>preconditions: none
		<br/>postconditions: start-up is always reported as not possible
		@throws CAMCryptoException always, as the CA service cannot be started
	*/
	public void checkStartupIsPossible() throws CAMCryptoException
	{
		// Unconditional, so both runOnThread and the "start" command fail here before any socket
		// is opened.
		throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_could_not_start_ca_service") );
	}

	
	/**
	 * run
	 */
	public void run()
	{
		try
		{
			// serverSocket is never assigned in this class, so accept() would throw
			// NullPointerException if run() were started.
			while (! serverHasBeenShutdown)
			{
				// makes a blocking call to wait for a client to send an autoCA message
				Socket socket = serverSocket.accept();
				CaServerThread serverThread = new CaServerThread(socket);
				serverThread.start();
			}
		}
		catch (IOException e)
		{			
			// Closing the socket in shutdown() makes accept() throw; the flag set beforehand
			// separates that from a real failure.
			if (! serverHasBeenShutdown)
			{
				// this is a problem - IOException is only thrown if there was an error communications 
				// except for this case where the server is being shutdown
				e.printStackTrace();
				System.exit(-1);
			}
		}
	}
	

	/** shutdown the server 
		<br/>preconditions: the server is running
		<br/>postconditions: if no IO exception was thrown, the server
			is shutdown. Note that this method is asynchronous - it immediately returns once the 
			shutdown process has been initiated.
	 */
	public void shutdown()
	{
		// Set before the socket is closed so that run() treats the resulting exception as a normal
		// stop.
		this.serverHasBeenShutdown = true;
		try
		{
			serverSocket.close();
		}
		catch (IOException ioe)
		{
		}
		this.interrupt();
	}
	
	
	private boolean serverHasBeenShutdown = false;
}
