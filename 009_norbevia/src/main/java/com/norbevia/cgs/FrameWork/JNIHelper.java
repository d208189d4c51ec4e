/*
 * Static helpers that throw a RuntimeException carrying a message, or print a labelled int or
 * string to standard output.
 */
package com.norbevia.cgs.FrameWork;

public class JNIHelper
{
	public static void throwRuntimeException (String message)
	{
		// Unchecked, so callers need no throws clause.
		throw new RuntimeException(message);
	}

	public static void dumpInt (int value)
	{
		System.out.println("JNIHelper: Dump int: " + value);
	}

	public static void dumpString (String value)
	{
		System.out.println("JNIHelper: Dump String: " + value);
	}

}
