// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.pdk;

import org.dom4j.DocumentException;

public class BIBusEnvelope extends SOAPEnvelope
{
	public BIBusEnvelope()
	{
		super();
	}

	private BIBusEnvelope(String xml) throws DocumentException
	{
		super(xml);
	}

	public static BIBusEnvelope parse(String xml) throws DocumentException
	{
		return new BIBusEnvelope(xml);
	}
}
