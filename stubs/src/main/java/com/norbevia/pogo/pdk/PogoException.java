// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.pdk;

public class PogoException extends Exception
{
	public PogoException(String msg)
	{
		super(msg);
	}
}
