/*
 * Axis wrapper whose constructors look up a native child property after the handle is set and keep
 * it as a tick-label wrapper.
 */
package com.norbevia.cgs.Properties;

public class CGSPropGanttTimelineAxis extends CGSPropAxis
{
	public CGSPropGanttTimelineAxis(long h)
	{
		super(h,293);
		
		m_tickLabel = new CGSPropTickLabel(getProp(getHandle(),395));
	}
	
	public CGSPropGanttTimelineAxis(long h, int t)
	{
		super(h,t);
		
		m_tickLabel = new CGSPropTickLabel(getProp(getHandle(),395));
	}
	
	protected CGSPropTickLabel	m_tickLabel;
};
