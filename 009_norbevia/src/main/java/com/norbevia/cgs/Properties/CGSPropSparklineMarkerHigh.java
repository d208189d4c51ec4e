package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropSparklineMarkerHigh.java</p>
 * <p>Description: Java class for property object NorbeviaPropSparklineMarkerHigh</p>
 */
public  class CGSPropSparklineMarkerHigh
extends CGSPropSparklineMarker
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropSparklineMarkerHigh"
	 * @param lHandle		-- property handle
	 */
	public CGSPropSparklineMarkerHigh(long lHandle)
	{
		// Class ID for the high marker; the setters are inherited unchanged.
		super(lHandle, 387);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropSparklineMarkerHigh"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropSparklineMarkerHigh(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
