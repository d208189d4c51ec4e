package com.norbevia.cgs.Properties;

import java.util.Vector;

/**
 * <p>Title: CGSPropParetoAxisRight.java</p>
 * <p>Description: Java class for property object NorbeviaPropParetoAxisRight</p>
 */
public  class    CGSPropParetoAxisRight
extends CGSPropAxis
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropParetoAxisRight"
	 * @param lHandle		-- property handle
	 */
	public CGSPropParetoAxisRight(long lHandle)
	{
		// The class ID must reach the base constructor first, because the handle used on the next
		// line comes from it.
		super(lHandle, 378);	// property class ID
		// Wraps the child property with ID 410, the same ID the numeric tick label class uses for
		// itself.
		m_tickLabel = new CGSPropTickLabelNumeric(getProp(getHandle(), 410));
	}

	/**
	 * Constructor for deviated classes like "CGSPropParetoAxisRight"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropParetoAxisRight(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
		// Same child lookup as the single-argument constructor, so every subclass gets a tick
		// label.
		m_tickLabel = new CGSPropTickLabelNumeric(getProp(getHandle(), 410));
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void									setUseManualInterval(boolean b)	{ setUseManualInterval(getHandle(), b); }
	public static native void					setUseManualInterval(long lHandle, boolean b);

	/**
	 * The manual interval value is set on its own; the native side decides whether it applies.
	 */
	public void									setManualIntervalValue(double d) { setManualIntervalValue(getHandle(), d); }
	public static native void					setManualIntervalValue(long lHandle, double d);

	protected CGSPropTickLabelNumeric m_tickLabel = null;

	protected Vector m_Waterline = new Vector();
	/**
	 * Sets the count natively, then wraps waterlines 0 to n-1 in order, so index k of the list
	 * matches native index k.
	 */
	public void							setWaterlineCount(int n) { setWaterlineCount(getHandle(), n); m_Waterline.clear();
															for(int ii=0; ii<n; ++ii) { 
																m_Waterline.add(new CGSPropWaterline(CGSPropParetoAxisRight.getWaterline(getHandle(), ii)));
															} }
	public static native void					setWaterlineCount(long lHandle, int n);

	/**
	 * Reads only the wrappers built by setWaterlineCount; an index past the list size throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public CGSPropWaterline getWaterline(int n) { return((CGSPropWaterline)m_Waterline.elementAt(n)); }
	public static native long					getWaterline(long lHandle, int n);
}
/* EOF */
