package com.norbevia.cgs.Properties;

import java.util.Vector;

/** Specifies all the attributes of a combination chart area.*/
public class CGSPropChartCombo extends CGSPropChart
{
	
	/** Declares marker properties.
	    The elements in the marker array are added by setMarkerCount.
	    @see CGSPropMarker*/
	protected Vector					m_Marker;
	/** Declares fillrect properties.
	    The elements in the fillrect array are added by setFillRectCount.
	    @see CGSPropFillRect*/
	protected Vector					m_FillRect;


	/** Declares the single chart object properties, added by
	 * addAreaChart, addBarChart and addLineChart.*/
	protected Vector					m_elements;



	/**
	 * Item type 80; the marker, fillrect and element lists all start empty.
	 */
	public CGSPropChartCombo(long pHandle) {
		super(pHandle, 80);
		m_Marker = new Vector();
		m_FillRect = new Vector();
		m_elements = new Vector();		
	}

	public CGSPropChartCombo(long pHandle, int itemType) {
		super(pHandle, itemType);
		m_Marker = new Vector();
		m_FillRect = new Vector();
		m_elements = new Vector();		
	}

	/** Activates label collision detection.*/
	public void setAvoidLabelCollision(boolean avoid)
	{
		setAvoidLabelCollision(getHandle(), avoid);
	}
	public native static void setAvoidLabelCollision(long pHandle, boolean avoid);

	/** Controls the plot orientation.*/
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
	
	/** Sets a series color for all chart parts within that series.*/
	public void setMatchSeriesColor(boolean match)
	{
		setMatchSeriesColor(getHandle(), match);
	}
	public native static void setMatchSeriesColor(long pHandle, boolean match);

	/** Defines the text location of the markers.*/
	public void setMarkerTextLocation(int location)
	{
		setMarkerTextLocation(getHandle(), location);
	}
	public native static void setMarkerTextLocation(long pHandle, int location);


	/** Defines whether the chart is bipolar.*/
	public void setBipolar(boolean bipolar)
	{
		setBipolar(getHandle(), bipolar);
	}
	public native static void setBipolar(long pHandle, boolean bipolar);

	/** Defines the number of markers in the marker array and adds
	    a property object for each of them.*/
	public void setMarkerCount(int count)
	{
		// The native count is set before the wrappers are fetched; the list is rebuilt, so a
		// second call replaces the wrappers.
		setMarkerCount(getHandle(), count);	
		m_Marker.clear();
		for (int i = 0; i < count; ++i)
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
	}
	public native static void setMarkerCount(long pHandle, int count);

	/**
	 * The index must be below the total number of marker wrappers added.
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
		// The native side is resized before each getFillRect(handle, i); wrappers from earlier
		// calls are dropped from the list.
		setFillRectCount(getHandle(), count);	
		m_FillRect.clear();
		for (int i = 0; i < count; ++i)
			m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(), i)));
	}
	public native static void setFillRectCount(long pHandle, int count);
	
	/** Returns property object of attributes of requested fillrect.*/
	public CGSPropFillRect getFillRect(int index)
	{
		return ((CGSPropFillRect)m_FillRect.elementAt(index));
	}
	public native static long getFillRect(long pHandle, int index);

	/** Adds an area chart to the combination.
	    @see CGSPropComboElemArea*/
	public void addAreaChart()
	{
		// A zero handle means nothing was added on the native side; no wrapper is stored, so
		// getChart indexes still line up with the charts that were added.
		long next = addAreaChart(getHandle());
		if (next != 0)
			m_elements.add(new CGSPropComboElemArea(next));
	}
	public native static long addAreaChart(long pHandle);

	/** Adds a bar chart to the combination.
	    @see CGSPropComboElemBar*/
	public void addBarChart()
	{
		// Same rule as addAreaChart: a bar wrapper is appended only for a nonzero handle.
		long next = addBarChart(getHandle());
		if (next != 0)
			m_elements.add(new CGSPropComboElemBar(next));
	}
	public native static long addBarChart(long pHandle);

	/** Adds a line chart to the combination.
	    @see CGSPropComboElemLine*/
	public void addLineChart()
	{
		// Same rule: a zero handle adds nothing to m_elements.
		long next = addLineChart(getHandle());
		if (next != 0)
			m_elements.add(new CGSPropComboElemLine(next));
	}
	public native static long addLineChart(long pHandle);

	/** Returns the property object of an added chart.*/
	public CGSPropComboElem getChart(int index)	//This value will correspond to the insertion order
	{
		// Indexes follow the order of successful add calls for all three types together; for
		// example area, then line, then bar gives 0, 1 and 2. An index outside that range throws.
		return (CGSPropComboElem)m_elements.get(index);
	}
}
