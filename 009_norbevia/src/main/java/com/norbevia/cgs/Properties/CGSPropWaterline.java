package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWaterline.java</p>
 * <p>Description: Java class for property object NorbeviaPropWaterline</p>
 */
public  class CGSPropWaterline
extends CGSPropLine
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropWaterline"
	 * @param lHandle		-- property handle
	 */
	public CGSPropWaterline(long lHandle)
	{
		// Class ID for a waterline; the Pareto right axis wraps native waterline handles with this
		// constructor.
		super(lHandle, 440);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropWaterline"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWaterline(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void					setType(int n)	{ setType(getHandle(), n); }
	/**
	 * Type is a plain int; this class defines no constants for it.
	 */
	public static native void	setType(long lHandle, int n);

	public void					setLabel(String p) { setLabel(getHandle(), p); }
	public static native void	setLabel(long lHandle, String p);

	public void					setValue(double d) { setValue(getHandle(), d); }
	public static native void	setValue(long lHandle, double d);

	public void					setVisibleInLegend(boolean b) { setVisibleInLegend(getHandle(), b);	}
	public static native void	setVisibleInLegend(long lHandle, boolean b);

	/**
	 * The combination element index is passed without a check in Java.
	 */
	public void					setComboElemIndex(int n) { setComboElemIndex(getHandle(), n);	}
	public static native void	setComboElemIndex(long lHandle, int n);
}
/* EOF */
