/*
 * A trace-level IPFFunction on Trace.CAM.JCAM: instances and trace write at FINE, while both
 * fatalException forms write at SEVERE on the same category, the second also attaching the
 * throwable to the record.
 */
package com.norbevia.accman.jcam.crypto.misc;

import java.util.logging.Level;

/**
 * Trace level function tracing; fatalException logs a diagnostic and returns.
 */
public class IPFTraceFunction extends IPFFunction
{
	private static final String CATEGORY = "Trace.CAM.JCAM";

	public IPFTraceFunction(String function, Object caller)
	{
		super(function, caller, CATEGORY, Level.FINE);
	}

	public static void trace(String msg)
	{
		log(CATEGORY, Level.FINE, msg, null);
	}

	public static void fatalException(String msg)
	{
		log(CATEGORY, Level.SEVERE, msg, null);
	}

	public static void fatalException(String msg, Throwable t)
	{
		log(CATEGORY, Level.SEVERE, msg, t);
	}
}
