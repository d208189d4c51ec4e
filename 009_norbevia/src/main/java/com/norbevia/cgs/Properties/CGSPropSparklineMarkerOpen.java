package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropSparklineMarkerOpen.java</p>
 * <p>Description: Java class for property object NorbeviaPropSparklineMarkerOpen</p>
 */
public  class CGSPropSparklineMarkerOpen
extends CGSPropSparklineMarker
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropSparklineMarkerOpen"
	 * @param lHandle		-- property handle
	 */
	public CGSPropSparklineMarkerOpen(long lHandle)
	{
		// Class ID for the open marker; the setters are inherited unchanged.
		super(lHandle, 389);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropSparklineMarkerOpen"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropSparklineMarkerOpen(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
