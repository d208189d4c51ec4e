/*
 * Legend wrapper that, after the base constructor runs, fetches native child properties for the
 * title and the items and keeps Java wrappers for both.
 */
package com.norbevia.cgs.Properties;

public class CGSPropLegend extends CGSPropLegendBase
{
	public CGSPropLegend(long h)
	{
		super(h,300);
		
		m_title	= new CGSPropTitle(getProp(getHandle(),430));
		m_item	= new CGSPropLegendItem(getProp(getHandle(),310));
	}
	
	public CGSPropLegend(long h, int t)
	{
		super(h,t);
		
		m_title	= new CGSPropTitle(getProp(getHandle(),430));
		m_item	= new CGSPropLegendItem(getProp(getHandle(),310));
	}
	
	protected CGSPropTitle			m_title;
	protected CGSPropLegendItem	m_item;
};
