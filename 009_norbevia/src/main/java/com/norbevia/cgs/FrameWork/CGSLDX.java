package com.norbevia.cgs.FrameWork;

/**
 * A CGSLDX holds the result of drawing a canvas as LDX.
 */
public class CGSLDX extends JCGSObject
{
	/**
	 * @hide for internal use only
	 */
	public CGSLDX ( long lHandle )
	{
		// This wraps a handle made by native code and adds no state of its own.
		super ( lHandle );
	}

	/**
	 * @hide for internal use only
	 */
	public void removeReference()
	{
		// After this call the handle must not be used.
		removeReference ( getHandle() );
	}

	public static native void removeReference ( long lHandle );
}
