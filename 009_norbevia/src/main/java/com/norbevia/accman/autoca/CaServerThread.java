package com.norbevia.accman.autoca;

import com.norbevia.accman.autoca.service.BIBusRequestHandlerFactory;
import com.norbevia.accman.res.MessageSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

/**
*	This is a server thread that handles an individual request from a client over one connection.
*/
public class CaServerThread extends Thread
{
	/** 
	 * Constructor
	 * @param socket
	 */
	public CaServerThread(Socket socket)
	{
		super("CaServerThread");
		this.socket = socket;

		try
		{
			// Without this timeout a client that connects but never sends would hold this thread
			// forever; expiry surfaces as InterruptedIOException in run().
			socket.setSoTimeout(CaConstants.SERVER_TIMEOUT);
		}
		catch (SocketException se)
		{
			System.err.println( MessageSet.getMessage("CAM_CRP_cant_set_SO_TIMEOUT") );
		}
	}

	
	/**
	 * run
	 */
	public void run()
	{
		PrintWriter out;
		BufferedReader in;

		try
		{
			out = new PrintWriter(socket.getOutputStream(), true);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		}
		catch (IOException e)
		{
			return;
		}

		try
		{
			String responseStr = null;
            // readLine returns null on an immediate close, and the following length() call then
            // throws a NullPointerException that is not caught here.
            String connectStr = in.readLine();

            // The length must exceed the prefix, so "CAM-CA REQUEST/" alone, with no version, is
            // rejected as a bad request.
            if ((connectStr.length() <= CaConstants.PROT_CONNECT_STR_PREFIX.length())
				|| (connectStr.substring(0, CaConstants.PROT_CONNECT_STR_PREFIX.length())
					.compareTo(CaConstants.PROT_CONNECT_STR_PREFIX) != 0))
            {
				responseStr = CaConstants.PROT_BAD_REQUEST_RESPONSE;
            }
            else
            {
				String versionStr = connectStr.substring(CaConstants.PROT_CONNECT_STR_PREFIX.length() + 1);
				
				// Everything after the prefix must equal the version exactly; "1.0 " or "1.00"
				// gets the 505 response.
				if (connectStr.substring(CaConstants.PROT_CONNECT_STR_PREFIX.length()).compareTo(CaConstants.PROT_CURRENT_VERSION) != 0)
				{
					responseStr = CaConstants.PROT_BAD_VERSION_RESPONSE;
				}
				else
				{
					// get the other HTTP headers, looking for the content length
					String sockLine;
					int contentLength = 0;
					boolean badHeader = false;
					
					while (((sockLine = in.readLine()) != null) && (sockLine.length() != 0))
					{
						if ((sockLine.length() > CaConstants.PROT_CONTENT_LENGTH_STR.length())
							&& (sockLine.substring(0, CaConstants.PROT_CONTENT_LENGTH_STR.length())
								.compareTo(CaConstants.PROT_CONTENT_LENGTH_STR) == 0) )
						{
							// A second Content-length header makes the request bad, but only when
							// the first one was non-zero.
							if (contentLength != 0)
							{
								badHeader = true;
								break;
							}
							else
							{
								try
								{
									contentLength = Integer.parseInt(sockLine.substring(CaConstants.PROT_CONTENT_LENGTH_STR.length()));
								}
								catch (NumberFormatException nfe)
								{
									badHeader = true;
									break;
								}
							}
						}
						
						// we ignore any other headers
					}

					// A missing header, a zero value, or a header that failed to parse all end as
					// 400; a negative value passes this check.
					if (contentLength == 0)
					{
						badHeader = true;
					}
					
					// No response is written when the stream ends inside the headers.
					if (sockLine == null)
					{
						// the stream ended before the headers did, so no response is sent
					}
					else if (badHeader)
					{
						responseStr = CaConstants.PROT_BAD_REQUEST_RESPONSE;
					}
					else if (contentLength > CaConstants.MAX_CONTENT_LENGTH)
					{
						responseStr = CaConstants.PROT_REQUEST_TOO_LARGE_RESPONSE;
					}
					else
					{
                        String requestXML = "";

                        // get the content
						int charsRead = 0;
						// A negative contentLength reaching this line throws
						// NegativeArraySizeException, which is not an IOException.
						char cbuf[] = new char[contentLength];

						while (charsRead < contentLength)
						{
							// Reads can return partial counts, so the loop keeps filling from the
							// current offset until the declared length is reached or the stream
							// ends.
							int result = in.read(cbuf, charsRead, contentLength - charsRead);
							if (result == -1)
							{
								break;
							}
							charsRead += result;
						}

						boolean bOK = false;
						
						// The request is rejected if it is short, or if more data is already
						// waiting beyond the declared length.
						if ((charsRead == contentLength) && (! in.ready()))
						{
							// we have a valid request, parse it and do it
							requestXML = String.copyValueOf(cbuf);
							
		                    RequestHandler reqhdlr = BIBusRequestHandlerFactory.create(requestXML);
                            
		                    if (reqhdlr != null)
		                    {
                                // do the work
								String responseXML = reqhdlr.process();

								// send the response
								out.println(CaConstants.PROT_OK_RESPONSE);
								// The length is counted in chars of the response string, which
								// matches the client only when each char is sent as one byte.
								out.println(CaConstants.PROT_CONTENT_LENGTH_STR + responseXML.length());
								out.println("");
								out.print(responseXML);
								out.flush();
								
								bOK = true;
								
								// do any post-processing after the response was successfully sent
								reqhdlr.postprocess();
		                    }
						}

						if (! bOK)
						{
							// bad request
							responseStr = CaConstants.PROT_BAD_REQUEST_RESPONSE;
						}

					}
				}
            }

            // send the error response if there'd been any problems with the request
            if (responseStr != null)
            {
				out.println(responseStr);
            }
		}
		catch (InterruptedIOException iioe)
		{
			// timeout
			out.println(CaConstants.PROT_TIMEOUT_RESPONSE);
		}
		catch (IOException e)
		{
			// it was some communications trouble we can't deal with - just bomb out
			out.println(CaConstants.PROT_TIMEOUT_RESPONSE);
			System.err.println( MessageSet.getMessage("CAM_CRP_autoca_comms_error") );
			System.err.println(e.getLocalizedMessage());
		}
		finally  {
			try
			{
				out.close();
				in.close();
				socket.close();
			}
			catch (IOException e) {
			}
		}
    }

    
	private Socket socket;
}
