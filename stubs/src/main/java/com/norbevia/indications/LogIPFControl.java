// Stand-in for the host's indication (trace) control, com.norbevia.indications: a plain replacement with the members the project calls (see README).
package com.norbevia.indications;

/**
 * Starts and stops the host's trace output; here tracing is java.util.logging, which needs neither.
 */
public class LogIPFControl
{
	private static boolean started = false;

	public static void start()
	{
		started = true;
	}

	public static void stop()
	{
		started = false;
	}
}
