package com.norbevia.cgs.Properties;

import java.util.Vector;

/** Specifies all the attributes of a bar chart.*/
public class CGSPropChartBar extends CGSPropChart {

	/** Declares Connecting line properties. 
	    @see CGSPropConnectingLine*/
	protected CGSPropConnectingLine			m_connectingLine;

	/** Declares marker properties.
	    The elements in the marker array are added by setMarkerCount.
	    @see CGSPropMarker*/
	protected Vector					m_Marker;

	/** Declares fillrect properties.
	    The elements in the fillrect array are added by setFillRectCount.
	    @see CGSPropFillRect*/
	protected Vector					m_FillRect;



	/**
	 * Item type 50; the connecting line child is built from getProp item 222, and the vectors
	 * start empty.
	 */
	public CGSPropChartBar(long pHandle) {
		super(pHandle, 50);
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(), 222));
		m_Marker = new Vector();
		m_FillRect = new Vector();
	}

	public CGSPropChartBar(long pHandle, int itemType) {
		super(pHandle, itemType);
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(), 222));
		m_Marker = new Vector();
		m_FillRect = new Vector();
	}

	/** Defines the additional chart subtype.*/
	public void setChartSubType(int subType)
	{
		setChartSubType(getHandle(), subType);
	}
	public native static void setChartSubType(long pHandle, int subType);

	/** Controls the display of the categories either horizontally or vertically.*/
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
		// The native count must be set before the loop asks for each marker handle; the old
		// wrappers are replaced.
		setMarkerCount(getHandle(), count);	
		m_Marker.clear();
		for (int i = 0; i < count; ++i)
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
	}
	public native static void setMarkerCount(long pHandle, int count);

	/**
	 * The index counts every marker wrapper added over all setMarkerCount calls; it throws if the
	 * index is out of range.
	 */
	public CGSPropMarker getMarker(int index)
	{
		return ((CGSPropMarker)m_Marker.elementAt(index));
	}
	public native static long getMarker(long pHandle, int index);

	/** Defines the number of fillrectangles in the fillrect array
	    and adds a property object for each of them.
	    @see CGSPropFillRect*/
	public void setFillRectCount(int count)
	{
		// The native side is resized before the wrappers are fetched; earlier wrappers are
		// dropped from m_FillRect.
		setFillRectCount(getHandle(), count);	
		m_FillRect.clear();
		for (int i = 0; i < count; ++i)
			m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(), i)));
	}
	public native static void setFillRectCount(long pHandle, int count);

	/**
	 * The index must be below the total number of fillrects added; otherwise elementAt throws.
	 */
	public CGSPropFillRect getFillRect(int index)
	{
		return ((CGSPropFillRect)m_FillRect.elementAt(index));
	}
	public native static long getFillRect(long pHandle, int index);
	
}
