package com.norbevia.accman.autoca;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapperException;

import java.util.Date;

/**
*	A handler for stop requests.  The request is checked in process(), and the server is shut down
*	in postprocess() once the response has been sent.
*/
public class StopRequestHandler implements RequestHandler
{
	// time interval is 20 seconds
	private static final int TIMESTAMP_VALIDITY_INTERVAL = 20 * 1000;
	/**
	 * process() reads its timestamp and shaHMAC fields.
	 */
	private XmlStopRequest stopRequest;
	
	
	/**
	 * constructor
	 * @param newStopRequest
	 */
	public StopRequestHandler(XmlStopRequest newStopRequest)
	{
		this.stopRequest = newStopRequest;
	}
	

	/**
	 * @return The processed results
	 */
	public String process()
	{
        Configuration config = Configuration.getInstance();
		XmlCaResponse caResponse = new XmlCaResponse();
		// Decimal text of the timestamp, which is what the HMAC is computed over.
		String timestampStr = new String();
		timestampStr += this.stopRequest.timestamp;

		// make sure there is nothing that has been tampered with the request
		String base64properShaHMAC;
		try
		{
			byte[] properShaHMAC = CryptoWrapper.calculateHMAC(timestampStr.getBytes(), config.getCAPassword());
			base64properShaHMAC = new String(CryptoWrapper.encodeBase64(properShaHMAC));
		}
		catch (CryptoWrapperException cge)
		{
			XmlCaError caError = new XmlCaError();
			caError.addError(cge.toString());
	        caResponse.setResponse(caError);
			
			return caResponse.toString();
		}
		catch (CAMCryptoException cce)
		{
			XmlCaError caError = new XmlCaError();
			caError.addError(cce.toString());
	        caResponse.setResponse(caError);
			
			return caResponse.toString();
		}

		if (this.stopRequest.shaHMAC.compareTo(base64properShaHMAC) ==  0)
		{
			Date currentDate = new Date();
			// Accepted window is 20 seconds either side of the request time, with both ends
			// exclusive; for example, a timestamp of 100000 admits a current time between 80000
			// and 120000.
			Date timestampRangeStart = new Date(this.stopRequest.timestamp - TIMESTAMP_VALIDITY_INTERVAL);
			Date timestampRangeEnd = new Date(this.stopRequest.timestamp + TIMESTAMP_VALIDITY_INTERVAL);

			if (currentDate.after(timestampRangeStart) && currentDate.before(timestampRangeEnd) )
			{
				// it's all good so far...
				// form the response
				this.shutdownServerDuringPostProcess = true;
				caResponse.setResponse(new XmlStopResponse());
			}
			else
			{
				// bad time stamp
				XmlCaError caError = new XmlCaError();
				caError.addError("The Certificate Authority service shut down request contained an invalid time stamp.");
		        caResponse.setResponse(caError);
			}
		}
		else
		{
			// bad HMAC
			XmlCaError caError = new XmlCaError();
			caError.addError("A Certificate Authority Service shut down request was not authorized. Most likely the client machine's CA password does not match the server's.");
	        caResponse.setResponse(caError);
		}

		return caResponse.toString();
	}
	

	/**
	 * Shutdown the server
	 */
	public void postprocess()
	{
	    if (this.shutdownServerDuringPostProcess)
		{
			CaServer.shutdownServer();
		}
	}

	
	private boolean shutdownServerDuringPostProcess = false;

}
