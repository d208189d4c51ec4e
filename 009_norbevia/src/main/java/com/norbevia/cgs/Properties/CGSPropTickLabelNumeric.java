package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropTickLabelNumeric.java</p>
 * <p>Description: Java class for property object NorbeviaPropTickLabelNumeric</p>
 */
public  class   CGSPropTickLabelNumeric
extends CGSPropTickLabel
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropTickLabelNumeric"
	 * @param lHandle		-- property handle
	 */
	public CGSPropTickLabelNumeric(long lHandle) {
		// Class ID 410, the ID the Pareto right axis uses for its tick label child.
		super(lHandle, 410);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropTickLabelNumeric"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropTickLabelNumeric(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
