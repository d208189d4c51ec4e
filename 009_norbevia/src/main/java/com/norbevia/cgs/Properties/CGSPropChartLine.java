package com.norbevia.cgs.Properties;

import java.util.Vector;

/**
* This class represents the chart specific settings of the line chart.
*
* @see		CGSPropChart
* @see		CGSPropSparklineMarkerOpen
* @see		CGSPropSparklineMarkerClose
* @see		CGSPropSparklineMarkerHigh
* @see		CGSPropSparklineMarkerLow
* @see		CGSPropMarker
* @see		CGSPropFillRect
*/
public class CGSPropChartLine extends CGSPropChart
{
	/**
	* Connecting mode for lines.
	*
	* @see		CGSPropChartLine#setStyle
	*/
	public static final int		eStyleConnect = 0;
	/**
	* eStyleSmooth mode for lines.
	*
	* @see		CGSPropChartLine#setStyle
	*/
	public static final int		eStyleSmooth = 1;
	/**
	* eStyleStepAt mode for lines.
	*
	* @see		CGSPropChartLine#setStyle
	*/
	public static final int		eStyleStepAt = 2;
	/**
	* eStyleStepBetween mode for lines.
	*
	* @see		CGSPropChartLine#setStyle
	*/
	public static final int		eStyleStepBetween = 3;


	/**
	* Show data points and lines mode for the chart.
	*
	* @see		CGSPropChartLine#setDisplayMode
	*/
	public static final int		eLinesAndDataPoints = 0;
	/**
	* Data points only mode for the chart.
	*
	* @see		CGSPropChartLine#setDisplayMode
	*/
	public static final int		eDataPointsOnly = 1;
	/**
	* Lines mode for the chart.
	*
	* @see		CGSPropChartLine#setDisplayMode
	*/
	public static final int		eLinesOnly = 2;
	/**
	* Sparkline mode for the chart.
	*
	* @see		CGSPropChartLine#setDisplayMode
	*/
	public static final int		eSparkline = 3;


	/**
	* The properties of the open marker associated with Sparkline.
	*/
	protected CGSPropSparklineMarkerOpen	m_smOpen = null;
	/**
	* The properties of the close marker associated with Sparkline.
	*/
	protected CGSPropSparklineMarkerClose	m_smClose = null;
	/**
	* The properties of the high marker associated with Sparkline.
	*/
	protected CGSPropSparklineMarkerHigh	m_smHigh = null;
	/**
	* The properties of the low marker associated with Sparkline.
	*/
	protected CGSPropSparklineMarkerLow		m_smLow = null;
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
	public CGSPropChartLine(long objectHandle)
	{
		// The fixed registration ID for this chart type is 120.
		super(objectHandle, 120);

		// The four sparkline markers come from child IDs 389, 386, 387 and 388, which are not in
		// the open, close, high, low order of the fields.
		m_smOpen = new CGSPropSparklineMarkerOpen(getProp(getHandle(),389));
		m_smClose = new CGSPropSparklineMarkerClose(getProp(getHandle(),386));
		m_smHigh = new CGSPropSparklineMarkerHigh(getProp(getHandle(),387));
		m_smLow = new CGSPropSparklineMarkerLow(getProp(getHandle(),388));
	}


	/**
	* Constructor.
	*/
	public CGSPropChartLine(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);

		m_smOpen = new CGSPropSparklineMarkerOpen(getProp(getHandle(),389));
		m_smClose = new CGSPropSparklineMarkerClose(getProp(getHandle(),386));
		m_smHigh = new CGSPropSparklineMarkerHigh(getProp(getHandle(),387));
		m_smLow = new CGSPropSparklineMarkerLow(getProp(getHandle(),388));
	}


	/**
	* Set up the connecting mode of the chart.
	*
	* @param	mode	Style of the lines.
	*/
	public void setStyle(int mode)
	{
		// The mode is passed through unchecked; eStyleConnect through eStyleStepBetween, 0 to 3,
		// are the values defined here.
		setStyle(getHandle(),mode);
	}
	public native static void setStyle(long handle,int mode);


	/**
	* Set up the stroke weight of the lines of the chart.
	*
	* @param	weight	Weight of the line.
	*/
	public void setWeight(double weight)
	{
		setWeight(getHandle(),weight);
	}
	public native static void setWeight(long handle,double weight);


	/**
	* Set up the chart style of the line chart.
	*
	* @param	style	Chart style.
	*/
	public void setChartStyle(int style)
	{
		setChartStyle(getHandle(),style);
	}
	public native static void setChartStyle(long handle,int style);

	/**
	* Set up the display mode of the line chart.
	*
	* @param	mode	Display mode.
	*/
	public void setDisplayMode(int mode)
	{
		// eLinesAndDataPoints through eSparkline, 0 to 3, are the values defined here; the
		// sparkline markers belong to eSparkline.
		setDisplayMode(getHandle(),mode);
	}
	public native static void setDisplayMode(long handle,int mode);

	/**
	* Set up the shape of the data points on the chart.
	*
	* @param	shape	Shape of the data points.
	*/
	public void setDataPointShape(int shape)
	{
		setDataPointShape(getHandle(),shape);
	}
	public native static void setDataPointShape(long handle,int shape);

	/**
	* Set up the size of the data points on the chart.
	*
	* @param	size	Scaling value. Values less than 1 will scale down the size.
	*/
	public void setDataPointSize(double size)
	{
		// The value is a scale factor, so 0.5 halves the point size and 2 doubles it.
		setDataPointSize(getHandle(),size);
	}
	public native static void setDataPointSize(long handle,double size);


	/**
	* Set up the data point mode.
	*
	* @param	mode	Mode for the data points.
	*/
	public void setDataPointMode(int mode)
	{
		setDataPointMode(getHandle(),mode);
	}
	public native static void setDataPointMode(long handle,int mode);


	/**
	* Set up the specific version of the line chart.
	*
	* @param	subType	Chart subtype.
	*/
	public void setChartSubType(int subType)
	{
		setChartSubType(getHandle(),subType);
	}
	public native static void setChartSubType(long handle,int subType);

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
	* Set up the depth of the line chart.
	*
	* @param	depth	Depth factor.
	*/
	public void setDepth(int depth)
	{
		setDepth(getHandle(),depth);
	}
	public native static void setDepth(long handle,int depth);

	/**
	* Set up the direction of the depth of the line chart.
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
	* Set up output format of the data values represented as percentages when
	* the data is exported to Microsoft Excel.
	*
	* @param	pfrmt	Name of the value format.
	*/
	public void setExcelFormatStringPercent(String pfrmt)
	{
		setExcelFormatStringPercent(getHandle(),pfrmt);
	}
	public native static void setExcelFormatStringPercent(long handle,String pfrmt);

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
	* Set up data text placement for the line chart.
	*
	* @param	textLocation	Text placement.
	*/
	public void setDataTextLocation(int textLocation)
	{
		setDataTextLocation(getHandle(),textLocation);
	}
	public native static void setDataTextLocation(long handle,int textLocation);


	/**
	* Flag used to enable/disable collision avoidance of the data labels in the line chart.
	*
	* @param	enabled		Avoid collisions.
	*/
	public void setAvoidLabelCollision(boolean enabled)
	{
		setAvoidLabelCollision(getHandle(),enabled);
	}
	public native static void setAvoidLabelCollision(long handle,boolean enabled);


	/**
	* Set up marker text placement for the line chart.
	*
	* @param	textLocation	Text placement.
	*/
	public void setMarkerTextLocation(int textLocation)
	{
		setMarkerTextLocation(getHandle(),textLocation);
	}
	public native static void setMarkerTextLocation(long handle,int textLocation);


	/**
	* Set up the number of markers to be drawn on a line chart.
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
		// The native marker count is set before the loop so that getMarker(handle, i) finds each
		// new entry.
		setMarkerCount(getHandle(),count);
		// Wrappers from earlier calls are discarded so that entries line up with native indices.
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
		// Only indices below the number of wrappers added so far are valid; others throw.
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
		// The native fill collection is resized before the per-index wrappers are fetched.
		setFillRectCount(getHandle(),count);
		// As with markers, the vector is rebuilt, so a second call replaces rather than appends.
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
		return (CGSPropFillRect) m_FillRect.elementAt(index);
	}
	public native static long getFillRect(long handle, int index);


}
