/*
 * Map axis wrapper that fetches its title child from the native object once the handle is stored
 * and keeps it as a Java wrapper.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

public class CGSPropMapAxis extends CGSProp
{
	public CGSPropMapAxis(long h)
	{
		super(h,315);
	
		m_title = new CGSPropTitle(getProp(getHandle(),430));
	}
	
	public CGSPropMapAxis(long h, int t)
	{
		super(h,t);
		
		m_title = new CGSPropTitle(getProp(getHandle(),430));
	}
	
	protected CGSPropTitle	m_title;
};
