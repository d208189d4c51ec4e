package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropParetoAxisLeft.java</p>
 * <p>Description: Java class for property object NorbeviaPropParetoAxisLeft</p>
 */
public  class CGSPropParetoAxisLeft extends CGSPropNumericAxis
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropParetoAxisLeft"
	 * @param lHandle		-- property handle
	 */
	public CGSPropParetoAxisLeft(long lHandle)
	{
		// Fixed class ID for this type; the numeric axis base receives it in place of its own.
		super(lHandle, 376);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropParetoAxisLeft"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropParetoAxisLeft(long lHandle, int nClassID)
	{
		// Subclasses pass their own class ID so the shared axis setup binds the right type.
		super(lHandle, nClassID);
	}
}
/* EOF */
