package com.norbevia.cgs.Properties;

import java.util.Vector;

/** Specifies all the attributes of a bubble chart.*/
public class CGSPropChartBubble extends CGSPropChart
{
	/** Declares regression line properties.
	@see CGSPropRegressionLine*/
	protected CGSPropRegressionLine					m_regressionLine;

	
	/** Declares marker properties.
	    The elements in the marker array are added by setMarkerCount.
	    @see CGSPropMarker*/
	protected Vector					m_Marker;
	/** Declares fillrect properties.
	    The elements in the fillrect array are added by setFillRectCount.
	    @see CGSPropFillRect*/
	protected Vector					m_FillRect;


	/**
	 * Item type 70; the regression line child comes from getProp item 385, and the marker and
	 * fillrect lists start empty.
	 */
	public CGSPropChartBubble(long pHandle) {
		super(pHandle, 70);
		m_regressionLine = new CGSPropRegressionLine(getProp(getHandle(), 385));
		m_Marker = new Vector();
		m_FillRect = new Vector();
	}

	public CGSPropChartBubble(long pHandle, int itemType) {
		super(pHandle, itemType);
		m_regressionLine = new CGSPropRegressionLine(getProp(getHandle(), 385));
		m_Marker = new Vector();
		m_FillRect = new Vector();
	}

	/** Controls whether the bubble sizes are calculated zero based.*/
	public void setUseZeroBasedSizing(boolean useZeroBased)
	{
		setUseZeroBasedSizing(getHandle(), useZeroBased);
	}
	public native static void setUseZeroBasedSizing(long pHandle, boolean useZeroBased);
	
	/** Controls whether negative values are shown.*/
	public void setShowNegativeValues(boolean show)
	{
		setShowNegativeValues(getHandle(), show);
	}
	public native static void setShowNegativeValues(long pHandle, boolean show);
	
	/** Sets the scale applied to the value of each bubble to calculate the bubble size.*/
	public void setBubbleScale(double scale)
	{
		// scale is a double and goes unchanged to the native size calculation.
		setBubbleScale(getHandle(), scale);
	}
	public native static void setBubbleScale(long pHandle, double scale);

	/** Chooses the shape for designating the data points.*/
	public void setDataPointShape(int shape)
	{
		setDataPointShape(getHandle(), shape);
	}
	public native static void setDataPointShape(long pHandle, int shape);

	/** Sets how to indicate a bubble's symbol.*/
	public void setDataPointMode(int mode)
	{
		setDataPointMode(getHandle(), mode);
	}
	public native static void setDataPointMode(long pHandle, int mode);
	
	/** Sets the Excel format string of the data values.
	 @param	format	the format string.*/
	public void setExcelFormatString(String format)
	{
		setExcelFormatString(getHandle(), format);
	}
	public native static void setExcelFormatString(long pHandle, String format);
	
	/** Defines how the category is shown in the data item labels.*/
	public void setShowCategoryData(int mode)
	{
		setShowCategoryData(getHandle(), mode);
	}
	public native static void setShowCategoryData(long pHandle, int mode);

	/** @see #setShowCategoryData*/
	public void setShowSeriesData(int mode)
	{
		setShowSeriesData(getHandle(), mode);
	}
	public native static void setShowSeriesData(long pHandle, int mode);

	/** @see #setShowCategoryData*/
	public void setShowMeasureData(int mode)
	{
		setShowMeasureData(getHandle(), mode);
	}
	public native static void setShowMeasureData(long pHandle, int mode);

	/** Defines where the data point labels should be positioned.*/
	public void setDataTextLocation(int location)
	{
		setDataTextLocation(getHandle(), location);
	}
	public native static void setDataTextLocation(long pHandle, int location);

	/** Defines the text location of the markers.*/
	public void setMarkerTextLocation(int location)
	{
		setMarkerTextLocation(getHandle(), location);
	}
	public native static void setMarkerTextLocation(long pHandle, int location);

	/** Defines the number of markers in the marker array and adds
	    a property object for each of them.
	 @param count
	         Number of markers.*/
	public void setMarkerCount(int count)
	{
		// The native count is set before each getMarker(handle, i); repeated calls replace the
		// wrappers, so list indexes match the current native count.
		setMarkerCount(getHandle(), count);	
		m_Marker.clear();
		for (int i = 0; i < count; ++i)
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
	}
	public native static void setMarkerCount(long pHandle, int count);

	/** Returns property object of attributes of requested marker.*/
	public CGSPropMarker getMarker(int index)
	{
		// An index outside the wrappers added so far throws ArrayIndexOutOfBoundsException.
		return ((CGSPropMarker)m_Marker.elementAt(index));
	}
	public native static long getMarker(long pHandle, int index);

	/** Defines the number of fillrectangles in the fillrect array
	    and adds a property object for each of them.
		@see CGSPropFillRect*/
	public void setFillRectCount(int count)
	{
		// The native side is resized first, then the old wrappers are removed and new ones
		// appended for indexes 0 to count-1.
		setFillRectCount(getHandle(), count);	
		m_FillRect.clear();
		for (int i = 0; i < count; ++i)
			m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(), i)));
	}
	public native static void setFillRectCount(long pHandle, int count);

	/** Returns property object of attributes of requested fillrect.*/
	public CGSPropFillRect getFillRect(int index)
	{
		// The index is checked only by elementAt, which throws when it is out of range.
		return ((CGSPropFillRect)m_FillRect.elementAt(index));
	}
	public native static long getFillRect(long pHandle, int index);

}
