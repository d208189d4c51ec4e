package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropSparklineMarkerLow.java</p>
 * <p>Description: Java class for property object NorbeviaPropSparklineMarkerLow</p>
 */
public  class CGSPropSparklineMarkerLow
extends CGSPropSparklineMarker
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropSparklineMarkerLow"
	 * @param lHandle		-- property handle
	 */
	public CGSPropSparklineMarkerLow(long lHandle)
	{
		// Class ID for the low marker; the setters are inherited unchanged.
		super(lHandle, 388);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropSparklineMarkerLow"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropSparklineMarkerLow(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
