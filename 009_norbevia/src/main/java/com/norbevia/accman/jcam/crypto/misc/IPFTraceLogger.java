/*
 * Writes FINE lines to one named category. Enter and exit lines are prefixed with the class and
 * method that called the public method. trace passes its message through unchanged, and the
 * throwable forms attach the exception to the record.
 */
package com.norbevia.accman.jcam.crypto.misc;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace logger of one category, such as "Trace.CAM.JCAM.autoCA", on java.util.logging.
 * Nothing in it throws.
 */
public class IPFTraceLogger
{
	private final String category;

	public IPFTraceLogger(String category)
	{
		this.category = category;
	}

	public void logEnter()
	{
		log("enter " + caller(), null);
	}

	public void logExit()
	{
		log("exit " + caller(), null);
	}

	public void logExit(String msg)
	{
		log("exit " + caller() + ": " + msg, null);
	}

	public void logExit(Throwable t)
	{
		log("exit " + caller(), t);
	}

	public void logExit(String msg, Throwable t)
	{
		log("exit " + caller() + ": " + msg, t);
	}

	public void trace(String msg)
	{
		log(msg, null);
	}

	public void trace(String msg, Throwable t)
	{
		log(msg, t);
	}

	private static String caller()
	{
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// Frame 0 is caller() and frame 1 the public logging method, so frame 2 is its caller; a
		// shorter stack yields an empty name.
		return stack.length > 2 ? stack[2].getClassName() + "." + stack[2].getMethodName() : "";
	}

	private void log(String msg, Throwable t)
	{
		try
		{
			Logger.getLogger(category).log(Level.FINE, msg, t);
		}
		catch (RuntimeException e)
		{
			// tracing never fails the caller
		}
	}
}
