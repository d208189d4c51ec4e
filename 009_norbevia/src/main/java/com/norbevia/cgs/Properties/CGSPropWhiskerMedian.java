package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWhiskerMedian.java</p>
 * <p>Description: Java class for property object NorbeviaPropWhiskerMedian</p>
 */
public  class CGSPropWhiskerMedian
extends CGSPropLine
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropWhiskerMedian"
	 * @param lHandle		-- property handle
	 */
	public CGSPropWhiskerMedian(long lHandle)
	{
		// Class ID for a whisker median line; the setters come from the line base.
		super(lHandle, 446);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropWhiskerMedian"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWhiskerMedian(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
