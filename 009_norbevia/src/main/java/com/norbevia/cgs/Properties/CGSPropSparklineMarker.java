package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

/**
 * <p>Title: CGSPropSparklineMarker.java</p>
 * <p>Description: Java class for property object NorbeviaPropSparklineMarker</p>
 */
public  abstract class CGSPropSparklineMarker
extends CGSProp
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for deviated classes like "CGSPropSparklineMarker"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropSparklineMarker(long lHandle, int nClassID)
	{
		// Abstract base class with no class ID of its own; each marker subclass supplies its ID
		// here.
		super(lHandle, nClassID);
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void							setVisible(boolean b)	{ setVisible(getHandle(), b); }
	public static native void			setVisible(long lHandle, boolean b);

	public void							setShape(int n) { setShape(getHandle(), n); }
	public static native void			setShape(long lHandle, int n);

	public void							setSize(double d) { setSize(getHandle(), d); }
	public static native void			setSize(long lHandle, double d);

	/**
	 * Splits the color into RGBA parts from 0 to 255, alpha included; a null color throws
	 * NullPointerException before the native call.
	 */
	public void							setColor(Color c) { setColor(getHandle(), c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()); }
	public static native void			setColor(long lHandle, int r, int g, int b, int a);
}
/* EOF */
