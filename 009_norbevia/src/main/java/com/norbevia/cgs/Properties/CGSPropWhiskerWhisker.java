package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWhiskerWhisker.java</p>
 * <p>Description: Java class for property object NorbeviaPropWhiskerWhisker</p>
 */
public  class CGSPropWhiskerWhisker
extends CGSPropLine
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropWhiskerWhisker"
	 * @param lHandle		-- property handle
	 */
	public CGSPropWhiskerWhisker(long lHandle)
	{
		// Class ID for a whisker line; the setters come from the line base.
		super(lHandle, 447);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropWhiskerWhisker"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWhiskerWhisker(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
