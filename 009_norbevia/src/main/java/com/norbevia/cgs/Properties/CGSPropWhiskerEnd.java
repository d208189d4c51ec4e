package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWhiskerEnd.java</p>
 * <p>Description: Java class for property object NorbeviaPropWhiskerEnd</p>
 */
public  class CGSPropWhiskerEnd
extends CGSPropLine
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropWhiskerEnd"
	 * @param lHandle		-- property handle
	 */
	public CGSPropWhiskerEnd(long lHandle)
	{
		// Class ID for a whisker end line; the setters come from the line base.
		super(lHandle, 444);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropWhiskerEnd"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWhiskerEnd(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
