package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropSubtitle.java</p>
 * <p>Description: Java class for property object NorbeviaPropSubtitle</p>
 */
public  class CGSPropSubtitle
extends CGSPropTitle
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropSubtitle"
	 * @param lHandle		-- property handle
	 */
	public CGSPropSubtitle(long lHandle)
	{
		// Fixed ID for a subtitle; the title base still builds its container and font children
		// under this handle.
		super(lHandle, 390);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropSubtitle"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropSubtitle(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}
}
/* EOF */
