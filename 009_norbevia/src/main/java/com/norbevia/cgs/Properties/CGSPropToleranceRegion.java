package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

/**
 * <p>Title: CGSPropToleranceRegion.java</p>
 * <p>Description: Java class for property object NorbeviaPropToleranceRegion</p>
 */
public  class CGSPropToleranceRegion
extends CGSProp
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropToleranceRegion"
	 * @param lHandle		-- property handle
	 */
	public CGSPropToleranceRegion(long lHandle)
	{
		// Class ID 437, the ID the tolerance bar uses to find this child.
		super(lHandle, 437);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropToleranceRegion"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropToleranceRegion(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void	setColor(Color c) { setColor(getHandle(), c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()); }
	public static native void	setColor(long lHandle, int r, int g, int b, int a);

	public void	setLabel(String p) { setLabel(getHandle(), p); }
	public static native void	setLabel(long lHandle, String p);
}
/* EOF */
