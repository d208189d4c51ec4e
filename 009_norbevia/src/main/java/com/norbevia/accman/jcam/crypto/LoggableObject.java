package com.norbevia.accman.jcam.crypto;

/**
 * An object whose trace lines name its instance.
 */
public interface LoggableObject
{
	/**
	 * Returns the ID that distinguishes this instance in trace lines.
	 */
	public int getClassInstanceID();
}
