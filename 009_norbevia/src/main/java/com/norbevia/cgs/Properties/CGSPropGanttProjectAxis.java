/*
 * Axis wrapper that, once the base constructor has stored the handle, fetches a native child
 * property and keeps it wrapped as a tick label.
 */
package com.norbevia.cgs.Properties;

public class CGSPropGanttProjectAxis extends CGSPropAxis
{
	public CGSPropGanttProjectAxis(long h)
	{
		super(h,292);
		
		m_tickLabel = new CGSPropTickLabel(getProp(getHandle(),395));
	}
	
	public CGSPropGanttProjectAxis(long h, int t)
	{
		super(h,t);
		
		m_tickLabel = new CGSPropTickLabel(getProp(getHandle(),395));
	}
	
	protected CGSPropTickLabel	m_tickLabel;
};
