// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.bibus;

public class CommandExecutionException extends Exception
{
	public CommandExecutionException(String msg)
	{
		super(msg);
	}

	public CommandExecutionException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
