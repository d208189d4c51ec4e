/*
 * Sends function tracing and one-line messages to the Audit.CAM.JCAM logger at INFO, with
 * fatalException at SEVERE; no form here takes a throwable.
 */
package com.norbevia.accman.jcam.crypto.misc;

import java.util.logging.Level;

/**
 * Audit level function tracing: always logged.
 */
public class IPFAuditFunction extends IPFFunction
{
	private static final String CATEGORY = "Audit.CAM.JCAM";

	public IPFAuditFunction(String function, Object caller)
	{
		super(function, caller, CATEGORY, Level.INFO);
	}

	public static void trace(String msg)
	{
		log(CATEGORY, Level.INFO, msg, null);
	}

	public static void fatalException(String msg)
	{
		log(CATEGORY, Level.SEVERE, msg, null);
	}
}
