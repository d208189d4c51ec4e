package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWhiskerBorder.java</p>
 * <p>Description: Java class for property object NorbeviaPropWhiskerBorder</p>
 */
public  class CGSPropWhiskerBorder
extends CGSPropLine
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropWhiskerBorder"
	 * @param lHandle		-- property handle
	 */
	public CGSPropWhiskerBorder(long lHandle)
	{
		// Class ID for a whisker border line; the setters come from the line base.
		super(lHandle, 443);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropWhiskerBorder"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWhiskerBorder(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
