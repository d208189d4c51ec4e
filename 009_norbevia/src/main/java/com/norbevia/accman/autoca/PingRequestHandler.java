package com.norbevia.accman.autoca;

/**
*	A handler for ping requests.  A ping request doesn't do anything more than receive a request, so
*	all the work is done in process(). 
*/
public class PingRequestHandler implements RequestHandler
{
	private XmlPingRequest pingRequest;
	
	
	/** 
	 * constructor
	 * @param newPingRequest
	 */
	public PingRequestHandler(XmlPingRequest newPingRequest)
	{
		this.pingRequest = newPingRequest;
	}
	

	/**
	 * Build the response to the ping.
	 * @return The processed results
	 */
	public String process()
	{
		// form the response					
		XmlCaResponse caResponse = new XmlCaResponse();
		// The ping request's content is never read; every ping gets the same pong.
		caResponse.setResponse(new XmlPingResponse());
		
		return caResponse.toString();
	}

	
	/**
	 * An empty method. There is nothing else to process...
	 */
	public void postprocess()
	{
		// nothing to do
	}
}
