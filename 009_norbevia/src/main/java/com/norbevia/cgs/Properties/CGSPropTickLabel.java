package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

/**
 * <p>Title: CGSPropTickLabel.java</p>
 * <p>Description: Java class for property object NorbeviaPropTickLabel</p>
 */
public  class CGSPropTickLabel
extends CGSProp
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropTickLabel"
	 * @param lHandle		-- property handle
	 */
	public CGSPropTickLabel(long lHandle)
	{
		// The handle exists only after super() runs, so the font child lookup has to come after
		// it.
		super(lHandle, 395);	// property class ID
		// Child ID 280 selects the font property; title classes use the same ID.
		m_font = new CGSPropFont(getProp(getHandle(), 280));
	}

	/**
	 * Constructor for deviated classes like "CGSPropTickLabel"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropTickLabel(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
		m_font = new CGSPropFont(getProp(getHandle(), 280));
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void	setVisible(boolean b) { setVisible(getHandle(), b); }
	public static native void	setVisible(long lHandle, boolean b);

	/**
	 * Assigned in both constructors; this default only holds until the constructor body runs.
	 */
	protected CGSPropFont m_font = null;
}
/* EOF */
