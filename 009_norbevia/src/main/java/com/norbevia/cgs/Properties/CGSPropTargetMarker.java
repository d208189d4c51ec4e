package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

/**
 * <p>Title: CGSPropTargetMarker.java</p>
 * <p>Description: Java class for property object NorbeviaPropTargetMarker</p>
 */
public  class CGSPropTargetMarker
extends CGSProp
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropTargetMarker"
	 * @param lHandle		-- property handle
	 */
	public CGSPropTargetMarker(long lHandle) {
		// Class ID 393, the same ID the tolerance bar uses to look up its target marker child.
		super(lHandle, 393);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropTargetMarker"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropTargetMarker(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void  setVisible(boolean b) {	setVisible(getHandle(), b);	}
	public static native void	setVisible(long lHandle, boolean b);

	/**
	 * Fill color passed as RGBA from 0 to 255; a null Color throws before the native call.
	 */
	public void	setColor(Color c) { setColor(getHandle(), c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()); }
	public static native void	setColor(long lHandle, int r, int g, int b, int a);

	/**
	 * Border color is passed the same way as the fill color, alpha included.
	 */
	public void	setBorderColor(Color c) { setBorderColor(getHandle(), c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()); }
	public static native void	setBorderColor(long lHandle, int r, int g, int b, int a);

	public void	setLabel(String p) { setLabel(getHandle(), p); }
	public static native void	setLabel(long lHandle, String p);
}
/* EOF */
