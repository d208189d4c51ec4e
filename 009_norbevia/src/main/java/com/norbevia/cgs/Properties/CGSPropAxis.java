/*
 * Abstract base for axis property wrappers; its constructor asks getProp for four child property
 * handles of this axis and wraps each one.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

public abstract class CGSPropAxis extends CGSProp
{
	protected CGSPropTitle				m_title = null;
	protected CGSPropAxisLine			m_axisLine = null;
	protected CGSPropMajorGridLine		m_majorGridLine = null;
	protected CGSPropMinorGridLine		m_minorGridLine = null;	

	public CGSPropAxis(long pHandle, int itemType) {
		super(pHandle, itemType);
		// Each getProp code selects which child of this axis the wrapper receives.
		m_title = new CGSPropTitle(getProp(getHandle(), 430));
		m_axisLine = new CGSPropAxisLine(getProp(getHandle(), 10));
		m_majorGridLine = new CGSPropMajorGridLine(getProp(getHandle(), 313));
		m_minorGridLine = new CGSPropMinorGridLine(getProp(getHandle(), 323));
	}

}
