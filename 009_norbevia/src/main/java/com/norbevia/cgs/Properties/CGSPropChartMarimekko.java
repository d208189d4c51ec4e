package com.norbevia.cgs.Properties;

import java.util.Vector;

/**
* This class represents the chart specific settings of the marimekko chart.
*
* @see		CGSPropChart
* @see		CGSPropMarker
*/
public class CGSPropChartMarimekko extends CGSPropChart
{
	/**
	* Display mode which leaves the data values unchanged.
	*
	* @see		CGSPropChartMarimekko#setShowDataValues
	*/
	public static final int		eDataValuesNone = 0;
	/**
	* Absolute show mode. The actual data values are displayed multiplied by the row total values.
	*
	* @see		CGSPropChartMarimekko#setShowDataValues
	*/
	public static final int		eDataValuesAbsolute = 1;
	/**
	* Relative show mode. The actual data values are displayed as a percentage of the row total values.
	*
	* @see		CGSPropChartMarimekko#setShowDataValues
	*/
	public static final int		eDataValuesPercentage = 2;


	/**
	* No sorting of the data items.
	*
	* @see		CGSPropChartMarimekko#setSortOption
	*/
	public static final int		eSortNone = 0;
	/**
	* A flag controlling whether sorting of the data items (horizontally) is done ascending by
	* the row totals.
	*
	* @see		CGSPropChartMarimekko#setSortOption
	*/
	public static final int		eSortAscending = 1;
	/**
	* A flag controlling whether sorting of the data items (horizontally) is done descending by
	* the row totals.
	*
	* @see		CGSPropChartMarimekko#setSortOption
	*/
	public static final int		eSortDescending = 2;


	/**
	* Vector of property objects for the CGSPropMarker objects of the chart. Use
	* the method getMarker() to access the objects from this vector.
	*/
	protected Vector					m_Marker = new Vector();


	/**
	* Constructor.
	*/
	public CGSPropChartMarimekko(long objectHandle)
	{
		// The fixed registration ID for this chart type is 137.
		super(objectHandle, 137);
	}


	/**
	* Constructor.
	*/
	public CGSPropChartMarimekko(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);
	}


	/**
	* A flag controlling whether or not total values for each category and total series values are shown.
	*
	* @param	enabled		Show totals.
	*/
	public void setShowTotals(boolean enabled)
	{
		setShowTotals(getHandle(),enabled);
	}
	public native static void setShowTotals(long handle,boolean enabled);


	/**
	* Set up showing the data values on the chart.
	*
	* @param	mode	Display mode.
	*/
	public void setShowDataValues(int mode)
	{
		// eDataValuesNone, eDataValuesAbsolute and eDataValuesPercentage, 0 to 2, are the modes
		// defined here.
		setShowDataValues(getHandle(),mode);
	}
	public native static void setShowDataValues(long handle,int mode);


	/**
	* A flag controlling whether sorting of the data items (horizontally) is done ascending/descending by
	* the row totals.
	*
	* @param	option	Sort option.
	*/
	public void setSortOption(int option)
	{
		// eSortNone, eSortAscending and eSortDescending, 0 to 2, order the items by row totals.
		setSortOption(getHandle(),option);
	}
	public native static void setSortOption(long handle,int option);


	/**
	* Set up the depth of the marimekko chart.
	*
	* @param	depth	Depth factor.
	*/
	public void setDepth(int depth)
	{
		setDepth(getHandle(),depth);
	}
	public native static void setDepth(long handle,int depth);


	/**
	* Set up the direction of the depth of the marimekko chart.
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
	* Set up marker text placement for the marimekko chart.
	*
	* @param	textLocation	Text placement.
	*/
	public void setMarkerTextLocation(int textLocation)
	{
		setMarkerTextLocation(getHandle(),textLocation);
	}
	public native static void setMarkerTextLocation(long handle,int textLocation);


	/**
	* Set up the number of markers to be drawn on a marimekko chart.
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
		// The native marker count must be set before the loop fetches each marker by index.
		setMarkerCount(getHandle(),count);
		// Each call replaces the wrappers, so the wrapper count always matches count.
		m_Marker.removeAllElements();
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
		// Throws for an index not below the current wrapper count.
		return (CGSPropMarker) m_Marker.elementAt(index);
	}
	public native static long getMarker(long handle, int index);


}
