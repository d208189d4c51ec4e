package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropPaletteDiscrete.java</p>
 * <p>Description: Java class for property object NorbeviaPropPaletteDiscrete</p>
 */
public  class    CGSPropPaletteDiscrete
extends CGSPropPalette
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropPaletteDiscrete"
	 * @param lHandle		-- property handle
	 */
	public CGSPropPaletteDiscrete(long lHandle)
	{
		// Passes this class's fixed class ID so the base class binds the handle as this property
		// type; the two-argument constructor lets subclasses pass their own ID instead.
		super(lHandle, 373);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropPaletteDiscrete"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropPaletteDiscrete(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void	setPercentDataMode(boolean b) { setPercentDataMode(getHandle(), b); }
	/**
	 * Native setter keyed by handle; the instance method above forwards this object's handle.
	 */
	public static native void	setPercentDataMode(long lHandle, boolean b);

	/**
	 * Sets the palette entry at index i to value d; the range of i is decided on the native side.
	 */
	public void setPaletteItemValue(int i, double d) { setPaletteItemValue(getHandle(), i, d); }
	public static native void setPaletteItemValue(long lHandle, int i, double d);


}
/* EOF */
