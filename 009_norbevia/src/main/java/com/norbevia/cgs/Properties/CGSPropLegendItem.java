/*
 * Legend item wrapper that fetches its font child from the native object at construction and adds
 * native setters for font auto-sizing and the separator string.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

public class CGSPropLegendItem  extends CGSProp
{
	public CGSPropLegendItem(long h)
	{
		super(h,310);
		
		m_font = new CGSPropFont(getProp(getHandle(),280));
	}
	
	public CGSPropLegendItem(long h, int t)
	{
		super(h,t);
		
		m_font = new CGSPropFont(getProp(getHandle(),280));
	}
	
	public void setFontAutoSizing(boolean autoSizing)
	{
		setFontAutoSizing(getHandle(),autoSizing);
    }

	public static native void setFontAutoSizing(long h,boolean autoSizing);
	
	public void setSeparator(String separator)
	{
		setSeparator(getHandle(),separator);
	}
	
	public static native void setSeparator(long h,String separator);
	
	/**
	 * Wraps the child handle obtained once at construction.
	 */
	protected CGSPropFont		m_font;
	
};
