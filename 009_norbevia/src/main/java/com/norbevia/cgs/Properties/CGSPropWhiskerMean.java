package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWhiskerMean.java</p>
 * <p>Description: Java class for property object NorbeviaPropWhiskerMean</p>
 */
public  class CGSPropWhiskerMean
extends CGSPropLine
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropWhiskerMean"
	 * @param lHandle		-- property handle
	 */
	public CGSPropWhiskerMean(long lHandle)
	{
		// Class ID for a whisker mean line; the setters come from the line base.
		super(lHandle, 445);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropWhiskerMean"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWhiskerMean(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
