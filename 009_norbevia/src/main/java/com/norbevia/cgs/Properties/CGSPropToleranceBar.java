package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

/**
 * <p>Title: CGSPropToleranceBar.java</p>
 * <p>Description: Java class for property object NorbeviaPropToleranceBar</p>
 */
public  class CGSPropToleranceBar
extends CGSProp
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropToleranceBar"
	 * @param lHandle		-- property handle
	 */
	public CGSPropToleranceBar(long lHandle) {
		// The three children are looked up by their own class IDs: 437 for the tolerance region,
		// 369 for the on-target region and 393 for the target marker.
		super(lHandle, 435);	// property class ID
		m_toleranceRegion = new CGSPropToleranceRegion(getProp(getHandle(), 437));
		m_onTargetRegion = new CGSPropOnTargetRegion(getProp(getHandle(), 369));
		m_targetMarker = new CGSPropTargetMarker(getProp(getHandle(), 393));
	}

	/**
	 * Constructor for deviated classes like "CGSPropToleranceBar"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropToleranceBar(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
		m_toleranceRegion = new CGSPropToleranceRegion(getProp(getHandle(), 437));
		m_onTargetRegion = new CGSPropOnTargetRegion(getProp(getHandle(), 369)); 
		m_targetMarker = new CGSPropTargetMarker(getProp(getHandle(), 393));
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void	setCenterOverFirstBar(boolean b) { setCenterOverFirstBar(getHandle(), b); }
	public static native void	setCenterOverFirstBar(long lHandle, boolean b);

	/**
	 * Skew is passed as a raw double.
	 */
	public void	setSkew(double d) { setSkew(getHandle(), d); }
	public static native void	setSkew(long lHandle, double d);

	/**
	 * Values for setPattern; they are passed as plain ints with no check in Java.
	 */
	public static final int	eAboveTargetIsPositive = 0;
	public static final int	eBelowTargetIsPositive = 1;
	public static final int	eOnTargetIsPositive = 2;
	public void	setPattern(int n) { setPattern(getHandle(), n); }
	public static native void	setPattern(long lHandle, int n);

	protected CGSPropToleranceRegion m_toleranceRegion = null;
	protected CGSPropOnTargetRegion m_onTargetRegion = null;
	protected CGSPropTargetMarker m_targetMarker = null;
}
/* EOF */
