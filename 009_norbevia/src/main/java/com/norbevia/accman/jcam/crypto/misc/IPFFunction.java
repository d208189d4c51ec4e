/*
 * Builds "name=value" parameter text for one function and writes enter and exit lines with it to a
 * logger fixed at construction. The logger's category and level come from subclasses, and default
 * to Trace.CAM.JCAM at FINE. toString renders the line, tagging it with the caller's class and,
 * for a LoggableObject caller, its instance ID. The static describe and log helpers are shared
 * with the subclasses' static trace methods.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.LoggableObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes entry and exit trace lines of a function, "fn(params) [class#id]", on java.util.logging.
 * Nothing in it throws.
 */
public class IPFFunction
{
	private final String function;
	private final Object caller;
	private final StringBuffer params = new StringBuffer();
	private final Logger logger;
	private final Level level;

	public IPFFunction(String function, Object caller)
	{
		this(function, caller, "Trace.CAM.JCAM", Level.FINE);
	}

	IPFFunction(String function, Object caller, String category, Level level)
	{
		this.function = function;
		this.caller = caller;
		this.logger = Logger.getLogger(category);
		this.level = level;
	}

	public void addParameter(String name, Object value)
	{
		if (params.length() > 0)
			params.append(", ");
		// Parameters are joined in the order they are added, so addParameter("alias", "enc") then
		// addParameter("data", new byte[16]) gives "alias=enc, data=byte[16]".
		params.append(name).append('=').append(describe(value));
	}

	public void logEntry()
	{
		log("enter " + this);
	}

	public void logExit()
	{
		log("exit " + this);
	}

	public void logExit(Object result)
	{
		log("exit " + this + " = " + describe(result));
	}

	public String toString()
	{
		String who = "";
		if (caller != null)
		{
			who = " [" + caller.getClass().getName();
			if (caller instanceof LoggableObject)
				who += "#" + ((LoggableObject) caller).getClassInstanceID();
			who += "]";
		}
		return function + "(" + params + ")" + who;
	}

	private void log(String line)
	{
		try
		{
			logger.log(level, line);
		}
		catch (RuntimeException e)
		{
			// tracing never fails the caller
		}
	}

	static String describe(Object value)
	{
		// Byte arrays show only their length, so their contents never reach the log; other arrays
		// are listed element by element.
		if (value instanceof byte[])
			return "byte[" + ((byte[]) value).length + "]";
		if (value instanceof Object[])
			return java.util.Arrays.asList((Object[]) value).toString();
		return String.valueOf(value);
	}

	static void log(String category, Level level, String msg, Throwable t)
	{
		try
		{
			Logger.getLogger(category).log(level, msg, t);
		}
		catch (RuntimeException e)
		{
			// tracing never fails the caller
		}
	}
}
