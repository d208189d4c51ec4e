package com.norbevia.accman.autoca;

/**
*	A handler for one parsed CA request: process() builds the response, postprocess() runs after
*	the response was sent.
*/
public interface RequestHandler
{
	public String process();

	/**
	 * Runs only after the response from process() was sent, so it can no longer change that
	 * response.
	 */
	public void postprocess();
}
