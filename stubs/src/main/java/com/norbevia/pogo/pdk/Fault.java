// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.pdk;

public class Fault
{
	private final String code;
	private final Throwable cause;

	public Fault(String code)
	{
		this(code, null);
	}

	public Fault(String code, Throwable cause)
	{
		this.code = code;
		this.cause = cause;
	}

	public String toString()
	{
		return cause == null ? code : code + ": " + cause;
	}
}
