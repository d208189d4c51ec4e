package com.norbevia.cgs.Properties;

import java.util.Vector;

/** Specifies all the attributes of a two dimensional chart area.*/
public class CGSPropChartArea extends CGSPropChart {

	/** Plot styles for setChartStyle.*/
	public static final int eStyleConnect						= 0;

	public static final int eStyleSmooth						= 1;


	/** Declares marker properties.
	    The elements in the marker array are added by setMarkerCount.
	    @see CGSPropMarker*/
	protected Vector					m_Marker;

	/** Declares fillrect properties.
	    The elements in the fillrect array are added by setFillRectCount.
	    @see CGSPropFillRect*/
	protected Vector					m_FillRect;


	/**
	 * Item type 30 identifies a 2D chart area; the marker and fillrect vectors start empty and are
	 * filled only by the count setters.
	 */
	public CGSPropChartArea(long pHandle) {
		super(pHandle, 30);
		m_Marker = new Vector();
		m_FillRect = new Vector();
	}

	public CGSPropChartArea(long pHandle, int itemType) {
		super(pHandle, itemType);
		m_Marker = new Vector();
		m_FillRect = new Vector();
	}

	/** Defines the plot style, see eStyleConnect and eStyleSmooth.*/
	public void setChartStyle(int style)
	{
		setChartStyle(getHandle(), style);
	}
	public native static void setChartStyle(long pHandle, int style);

	/** Defines the additional chart subtype.*/
	public void setChartSubType(int subType)
	{
		setChartSubType(getHandle(), subType);
	}
	public native static void setChartSubType(long pHandle, int subType);

	/** Controls the display of the categories either horizontally
	    or vertically.*/
	public void setVerticalOrientation(boolean vertical)
	{
		setVerticalOrientation(getHandle(), vertical);
	}
	public native static void setVerticalOrientation(long pHandle, boolean vertical);

	/** Controls whether the data values are rotated with the rotated chart.*/
	public void setRotateDataValuesWithChart(boolean rotate)
	{
		setRotateDataValuesWithChart(getHandle(), rotate);
	}
	public native static void setRotateDataValuesWithChart(long pHandle, boolean rotate);

	/** Defines depth of chart.
	    @param  depth is the depth of the chart.*/
	public void setDepth(int depth)
	{
		setDepth(getHandle(), depth);
	}
	public native static void setDepth(long pHandle, int depth);

	/** Sets the depth growing direction.*/
	public void setDepthDirection(int direction)
	{
		setDepthDirection(getHandle(), direction);
	}
	public native static void setDepthDirection(long pHandle, int direction);

	/** Sets the Excel format string of the data values.*/
	public void setExcelFormatString(String format)
	{
		setExcelFormatString(getHandle(), format);
	}
	public native static void setExcelFormatString(long pHandle, String format);

	/** Sets the Excel format string of the percentage values.*/
	public void setExcelFormatStringPercent(String format)
	{
		setExcelFormatStringPercent(getHandle(), format);
	}
	public native static void setExcelFormatStringPercent(long pHandle, String format);

	/** Defines if and how the data values will be shown.*/
	public void setShowDataValues(int mode)
	{
		setShowDataValues(getHandle(), mode);
	}
	public native static void setShowDataValues(long pHandle, int mode);

	/** Defines where the data point labels should be positioned.*/
	public void setDataTextLocation(int location)
	{
		setDataTextLocation(getHandle(), location);
	}
	public native static void setDataTextLocation(long pHandle, int location);

	/** Activates label collision detection.*/
	public void setAvoidLabelCollision(boolean avoid)
	{
		setAvoidLabelCollision(getHandle(), avoid);
	}
	public native static void setAvoidLabelCollision(long pHandle, boolean avoid);

	/** Defines the text location of the markers.*/
	public void setMarkerTextLocation(int location)
	{
		setMarkerTextLocation(getHandle(), location);
	}
	public native static void setMarkerTextLocation(long pHandle, int location);

	/** Defines the number of markers in the marker array and adds
	    a property object for each of them.*/
	public void setMarkerCount(int count)
	{
		// The native count is set first, because getMarker(handle, i) can only return markers that
		// exist there. Every call replaces the wrappers in m_Marker, so calling with 2 and
		// then 3 leaves three wrappers in the list.
		setMarkerCount(getHandle(), count);
		m_Marker.clear();
		// A count of zero or less skips the loop and adds nothing.
		for (int i = 0; i < count; ++i)
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
	}
	public native static void setMarkerCount(long pHandle, int count);

	/** 
	 * @param index index within array of all markers.
	 * @return Requested marker. */
	public CGSPropMarker getMarker(int index)
	{
		// The index must be below the number of wrappers added so far, or elementAt throws
		// ArrayIndexOutOfBoundsException.
		return ((CGSPropMarker)m_Marker.elementAt(index));
	}
	public native static long getMarker(long pHandle, int index);

	/** Defines the number of fillrectangles in the fillrect array
	    and adds a property object for each of them.
	    @see CGSPropFillRect*/
	public void setFillRectCount(int count)
	{
		// Follows the same order as setMarkerCount: the native side is resized first, then
		// the old wrappers are dropped and new ones are appended for indexes 0 to count-1.
		setFillRectCount(getHandle(), count);	
		m_FillRect.clear();
		for (int i = 0; i < count; ++i)
			m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(), i)));
	}
	public native static void setFillRectCount(long pHandle, int count);

	/** Returns property object of attributes of requested fillrect.
	 * @return Requested fillrect.*/
	public CGSPropFillRect getFillRect(int index)
	{
		// Index rules are the same as getMarker; an index outside the list throws instead of
		// returning null.
		return ((CGSPropFillRect)m_FillRect.elementAt(index));
	}
	public native static long getFillRect(long pHandle, int index);

}
