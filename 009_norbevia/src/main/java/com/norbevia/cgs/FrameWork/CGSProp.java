package com.norbevia.cgs.FrameWork;

/**
 * A CGSProp is a property object of a given type on a canvas.
 * A property object may contain child property objects and is
 * registered with the CGSCanvas it belongs to.
 */
public abstract class CGSProp extends JCGSObject
{
	/**
	 * Constructs the hierarchical property object
	 */
	public CGSProp ( long lHandle , int type )
	{
		// The canvas must already be registered under the native canvas handle, or getCanvas
		// returns null and the next line throws NullPointerException.
		super ( lHandle );
		m_type = type;
		m_pCanvas = CGSCanvas.getCanvas( getCanvas( lHandle ) );
		// Registering here lets getProp on a parent return this wrapper for a native child handle.
		m_pCanvas.addPropMapping ( lHandle  , this );
	}
	
	/**
	 * 	returns the type of the property
	 */
	public int getType()
	{
		return m_type;
	}	
	
	/**
	 * 	returns a child property
	 */
	public CGSProp getProp ( int iProp )
	{
		long lProp = getProp ( getHandle(), iProp );
		// Returns null if the child property's wrapper was never constructed and registered on
		// this canvas.
		return m_pCanvas.getProperty ( lProp );
	}

	/**
	 * returns the canvas that contains this property
	 */
	public CGSCanvas getCanvas ()
	{
		return m_pCanvas;
	}

	public static native long getCanvas (long lHandle);
	public static native long getProp (long lHandle, int iProp );

	protected CGSCanvas m_pCanvas = null;
	protected int m_type = -1;
}
