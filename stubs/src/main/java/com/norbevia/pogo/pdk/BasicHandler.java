// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.pdk;

import org.apache.log.Logger;

/**
 * A dispatcher service handler: the dispatcher calls invoke for each request routed to it.
 */
public abstract class BasicHandler
{
	protected final Logger logger;

	public BasicHandler(Logger logger)
	{
		this.logger = logger;
	}

	public void invoke(MessageContext mc) throws PogoException
	{
		invokeImpl(mc);
	}

	public abstract void invokeImpl(MessageContext mc) throws PogoException;
}
