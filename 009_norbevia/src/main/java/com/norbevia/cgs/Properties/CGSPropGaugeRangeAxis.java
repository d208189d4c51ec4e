/*
 * Configures a numeric axis scale held natively: manual minimum, maximum and interval, logarithmic
 * scaling, zero inclusion and Excel-style number formats, each sent straight through a static
 * native setter. The constructors also fetch three child properties from the native object and
 * keep Java wrappers for the tick labels and the major and minor grid lines.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

public class CGSPropGaugeRangeAxis extends CGSProp
{
	public CGSPropGaugeRangeAxis(long h)
	{
		super(h,295);
	
		// Children are looked up only after super() has stored the handle, because each lookup
		// passes getHandle(). Each wrapper is built once and never refreshed.
		m_tickLabel		= new CGSPropTickLabelNumeric(getProp(getHandle(),410));
		m_majorGridLine	= new CGSPropMajorGridLine(getProp(getHandle(),313));
		m_minorGridLine	= new CGSPropMinorGridLine(getProp(getHandle(),323));
	}
	
	public CGSPropGaugeRangeAxis(long h, int t)
	{
		super(h,t);
		
		m_tickLabel		= new CGSPropTickLabelNumeric(getProp(getHandle(),410));
		m_majorGridLine	= new CGSPropMajorGridLine(getProp(getHandle(),313));
		m_minorGridLine	= new CGSPropMinorGridLine(getProp(getHandle(),323));
	}
	
	/**
	 * Each use-manual flag and its value are separate native calls with no coupling in Java, so a
	 * value can be sent while its flag is false.
	 */
	public void	 setUseManualMin(boolean useManualMin)
	{
		setUseManualMin(getHandle(),useManualMin);
	}
	
	public static native void	setUseManualMin(long h, boolean useManualMin);
	
	public void	 setManualMinValue(double manualMinValue)
	{
		setManualMinValue(getHandle(),manualMinValue);
	}
	
	public static native void	setManualMinValue(long h, double manualMinValue);
	
	public void	 setUseManualMax(boolean useManualMax)
	{
		setUseManualMax(getHandle(),useManualMax);
	}
	
	public static native void	setUseManualMax(long h, boolean useManualMax);
	
	public void	 setManualMaxValue(double manualMaxValue)
	{
		setManualMaxValue(getHandle(),manualMaxValue);
	}
	
	public static native void	setManualMaxValue(long h, double manualMaxValue);
	
	public void	 setUseManualInterval(boolean useManualInterval)
	{
		setUseManualInterval(getHandle(),useManualInterval);
	}
	
	public static native void	setUseManualInterval(long h, boolean useManualInterval);
	
	public void	 setManualIntervalValue(double manualIntervalValue)
	{
		setManualIntervalValue(getHandle(),manualIntervalValue);
	}
	
	public static native void	setManualIntervalValue(long h, double manualIntervalValue);

	public void	 setLogarithmicScale(boolean logarithmic)
	{
		setLogarithmicScale(getHandle(),logarithmic);
	}

	public static native void	setLogarithmicScale(long h, boolean logarithmic);
	
	public void setIncludeZero(boolean includeZero)
	{
		setIncludeZero(getHandle(),includeZero);
	}
	
	public static native void	setIncludeZero(long h, boolean includeZero);
	
	/**
	 * Format strings are passed as given, and null is not checked here.
	 */
	public void	 setExcelFormatString(String formatString)
	{
		setExcelFormatString(getHandle(),formatString);
	}
	
	public static native void	setExcelFormatString(long h, String formatString);
	
	public void	 setExcelFormatStringPercent(String formatStringPercent)
	{
		setExcelFormatStringPercent(getHandle(),formatStringPercent);
	}
	
	public static native void	setExcelFormatStringPercent(long h, String formatStringPercent);
	
	protected CGSPropTickLabelNumeric	m_tickLabel;
	protected CGSPropMajorGridLine		m_majorGridLine;
	protected CGSPropMinorGridLine		m_minorGridLine;
};
