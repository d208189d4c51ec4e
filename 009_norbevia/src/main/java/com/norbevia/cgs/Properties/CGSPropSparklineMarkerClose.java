package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropSparklineMarkerClose.java</p>
 * <p>Description: Java class for property object NorbeviaPropSparklineMarkerClose</p>
 */
public  class CGSPropSparklineMarkerClose
extends CGSPropSparklineMarker
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropSparklineMarkerClose"
	 * @param lHandle		-- property handle
	 */
	public CGSPropSparklineMarkerClose(long lHandle)
	{
		// Class ID for the close marker; all behaviour comes from the sparkline marker base.
		super(lHandle, 386);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropSparklineMarkerClose"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropSparklineMarkerClose(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
