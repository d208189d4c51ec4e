package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

/**
 * <p>Title: CGSPropTitle.java</p>
 * <p>Description: Java class for property object NorbeviaPropTitle</p>
 */
public  class CGSPropTitle
extends CGSProp
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropTitle"
	 * @param lHandle		-- property handle
	 */
	public CGSPropTitle(long lHandle) {
		// Class ID first; both child lookups below depend on the handle set by super().
		super(lHandle, 430);	// property class ID
		// Container child is ID 223 and font child is ID 280, the same IDs used by widgets and
		// tick labels.
		m_container = new CGSPropContainer(getProp(getHandle(), 223));
		m_font = new CGSPropFont(getProp(getHandle(), 280));
	}

	/**
	 * Constructor for deviated classes like "CGSPropTitle"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropTitle(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
		m_container = new CGSPropContainer(getProp(getHandle(), 223));
		m_font = new CGSPropFont(getProp(getHandle(), 280));
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void	setVisible(boolean b) { setVisible(getHandle(), b); }
	public static native void	setVisible(long lHandle, boolean b);

	public void	setLabel(String p) { setLabel(getHandle(), p); }
	public static native void	setLabel(long lHandle, String p);

	protected CGSPropContainer m_container = null;
	protected CGSPropFont m_font = null;
}
/* EOF */
