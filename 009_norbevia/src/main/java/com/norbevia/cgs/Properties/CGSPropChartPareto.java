package com.norbevia.cgs.Properties;

import java.util.Vector;

/**
* This class represents the chart specific settings of the Pareto chart.
*
* @see		CGSPropChart
* @see		CGSPropCumulativeLine
* @see		CGSPropConnectingLine
* @see		CGSPropMarker
* @see		CGSPropFillRect
*/
public class CGSPropChartPareto extends CGSPropChart
{
	/**
	* Cumulative line of the Pareto chart.
	*/
	protected CGSPropCumulativeLine	m_cumulativeLine = null;
	/**
	* Line connecting the data points on a Pareto chart.
	*/
	protected CGSPropConnectingLine	m_connectingLine = null;
	/**
	* Vector of property objects for the CGSPropMarker objects of the chart. Use
	* the method getMarker() to access the objects from this vector.
	*/
	protected Vector					m_Marker = new Vector();
	/**
	* Vector of property objects for the CGSPropFillRect objects of the chart. Use
	* the method getFillRect() to access the objects from this vector.
	*/
	protected Vector					m_FillRect = new Vector();


	/**
	* Constructor.
	*/
	public CGSPropChartPareto(long objectHandle)
	{
		// The fixed registration ID for this chart type is 140.
		super(objectHandle, 140);

		// The cumulative and connecting lines wrap child IDs 225 and 222.
		m_cumulativeLine = new CGSPropCumulativeLine(getProp(getHandle(),225));
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(),222));
	}


	/**
	* Constructor.
	*/
	public CGSPropChartPareto(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);

		// The second constructor repeats the child lookups with the caller's registration ID, so
		// both paths fill the same fields.
		m_cumulativeLine = new CGSPropCumulativeLine(getProp(getHandle(),225));
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(),222));
	}


	/**
	* Enable/disable vertical orientation settings of the chart type.
	*
	* @param	enabled		Show vertically oriented.
	*/
	public void setVerticalOrientation(boolean enabled)
	{
		setVerticalOrientation(getHandle(),enabled);
	}
	public native static void setVerticalOrientation(long handle,boolean enabled);

	/**
	* Flag indicating whether the data point values and marker text should be rotated 90 degrees
	* when the chart is rotated 90 degrees (eRotate90 = true) or 270 degrees (eRotate270 = true).
	*
	* @param	enabled		Rotate data values.
	*/
	public void setRotateDataValuesWithChart(boolean enabled)
	{
		setRotateDataValuesWithChart(getHandle(),enabled);
	}
	public native static void setRotateDataValuesWithChart(long handle,boolean enabled);


	/**
	* Set up the depth of the Pareto chart.
	*
	* @param	depth	Depth factor.
	*/
	public void setDepth(int depth)
	{
		setDepth(getHandle(),depth);
	}
	public native static void setDepth(long handle,int depth);

	/**
	* Set up the direction of the depth of the Pareto chart.
	*
	* @param	direction	Depth direction.
	*/
	public void setDepthDirection(int direction)
	{
		setDepthDirection(getHandle(),direction);
	}
	public native static void setDepthDirection(long handle,int direction);


	/**
	* Set up output format of the data values when the data is exported to
	* Microsoft Excel.
	*
	* @param	formatString	Name of the value format.
	*/
	public void setExcelFormatString(String formatString)
	{
		setExcelFormatString(getHandle(),formatString);
	}
	public native static void setExcelFormatString(long handle,String formatString);


	/**
	* Set up showing the data values on the chart.
	*
	* @param	mode	Display mode.
	*/
	public void setShowDataValues(int mode)
	{
		setShowDataValues(getHandle(),mode);
	}
	public native static void setShowDataValues(long handle,int mode);


	/**
	* Set up data text placement for the Pareto chart.
	*
	* @param	textLocation	Text placement.
	*/
	public void setDataTextLocation(int textLocation)
	{
		setDataTextLocation(getHandle(),textLocation);
	}
	public native static void setDataTextLocation(long handle,int textLocation);


	/**
	* Set up marker text placement for the Pareto chart.
	*
	* @param	textLocation	Text placement.
	*/
	public void setMarkerTextLocation(int textLocation)
	{
		setMarkerTextLocation(getHandle(),textLocation);
	}
	public native static void setMarkerTextLocation(long handle,int textLocation);


	/**
	* Set up the number of markers to be drawn on a Pareto chart.
	*
	* Collection used to define markers used for drawing on the chart.  Multiple markers may be used per
	* value and values are anchored to data points using the category and series labels.  Each element uses a
	* MarkerType object to describe the marker.
	*
	* @param	count	Number of elements to set up.
	* @see		#getMarker
	*/
	public void setMarkerCount(int count)
	{
		// The native count is set first so that each indexed marker exists when it is fetched.
		setMarkerCount(getHandle(),count);
		m_Marker.clear();
		for (int i=0; i<count; i++) m_Marker.add(new CGSPropMarker(getMarker(getHandle(),i)));
	}
	public native static void setMarkerCount(long handle,int count);


	/**
	* Return a CGSPropMarker object for the specified marker index.
	*
	* @param	index	Index of the requested object.
	* @see		#setMarkerCount
	*/
	public CGSPropMarker getMarker(int index)
	{
		return (CGSPropMarker) m_Marker.elementAt(index);
	}
	public native static long getMarker(long handle, int index);


	/**
	* Set up the number of rectangles that will be drawn for the data points.
	* Each element uses a CGSPropFillRect object to describe the fill effect associated with the
	* corresponding value item.  Use getFillRect() to access individual objects from
	* this collection.
	*
	* If the number of values items is greater than the number of fill effects defined in this collection,
	* then the fill effects will be rotated.
	*
	* If this collection is empty, then the rectangles will be drawn with the default fill effect.
	*
	* Value items can be filled with a solid color, an image, a pattern or a gradient.
	* Transparent fill effects result in the rectangle having only an outline if the outline
	* has been defined.
	*
	* @param	count	Number of elements to set up.
	* @see		#getFillRect
	*/
	public void setFillRectCount(int count)
	{
		// The native fill collection is resized before the wrappers are created from it.
		setFillRectCount(getHandle(),count);
		m_FillRect.clear();
		for (int i=0; i<count; i++) m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(),i)));
	}
	public native static void setFillRectCount(long handle,int count);


	/**
	* Return a CGSPropFillRect object for the specified fill effect index.
	*
	* @param	index	Index of the requested object.
	* @see		#setFillRectCount
	*/
	public CGSPropFillRect getFillRect(int index)
	{
		// Only indices below the number of fill wrappers added so far are valid.
		return (CGSPropFillRect) m_FillRect.elementAt(index);
	}
	public native static long getFillRect(long handle, int index);


}
