package com.norbevia.cgs.Properties;

/**
* This class represents the chart specific settings of the funnel chart.
*
* @see		CGSPropChart
*/
public class CGSPropChartFunnel extends CGSPropChart
{
	/**
	* Hidden label placement.
	*
	* @see		CGSPropChartFunnel#setShowLabels
	*/
	public static final int		eHidden = -1;

	/**
	* Label is drawn inside the chart.
	*
	* @see		CGSPropChartFunnel#setShowLabels
	*/
	public static final int		eInsideChart = 0;
	/**
	* Label is drawn to the outside of the chart.
	*
	* @see		CGSPropChartFunnel#setShowLabels
	* @see		CGSPropChartFunnel#setShowFeelers
	*/
	public static final int		eOutsideChart = 4;


	/**
	* Constructor.
	*/
	public CGSPropChartFunnel(long objectHandle)
	{
		// The single-argument form passes a fixed registration ID of 93; the two-argument form
		// lets a caller supply its own, as a subclass would.
		super(objectHandle, 93);
	}


	/**
	* Constructor.
	*/
	public CGSPropChartFunnel(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);
	}


	/**
	* Enable/disable 3D mode of the funnel chart.
	*
	* @param	enabled		Set up 3D mode for this object.
	*/
	public void setThreeD(boolean enabled)
	{
		// Each setter hands the stored native handle to the static native method of the same name,
		// so the wrapper keeps no copy of the value.
		setThreeD(getHandle(),enabled);
	}
	public native static void setThreeD(long handle,boolean enabled);


	/**
	* Enable/disable pyramid mode.  In this mode a pyramid is drawn instead of a funnel.
	*
	* @param	enabled		Set up pyramid mode.
	*/
	public void setDrawAsPyramid(boolean enabled)
	{
		setDrawAsPyramid(getHandle(),enabled);
	}
	public native static void setDrawAsPyramid(long handle,boolean enabled);


	/**
	* Set up drawing the slices of the funnel exploded.
	*
	* @param	enabled		Set up exploded drawing.
	*/
	public void setDrawExploded(boolean enabled)
	{
		setDrawExploded(getHandle(),enabled);
	}
	public native static void setDrawExploded(long handle,boolean enabled);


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
	public void setShowValues(int mode)
	{
		setShowValues(getHandle(),mode);
	}
	public native static void setShowValues(long handle,int mode);


	/**
	* A flag controlling whether the data value at each data point should be
	* displayed as a percentage when the chart type is percentage.
	*
	* @param	enabled		Display mode.
	*/
	public void setShowValuesAsPercentages(boolean enabled)
	{
		setShowValuesAsPercentages(getHandle(),enabled);
	}
	public native static void setShowValuesAsPercentages(long handle,boolean enabled);


	/**
	* A flag controlling whether or not the category labels are displayed and
	* their placement.
	*
	* @param	mode	Display mode.
	*/
	public void setShowLabels(int mode)
	{
		// The mode is passed through unchecked; eHidden, eInsideChart and eOutsideChart are the
		// values this class defines for it.
		setShowLabels(getHandle(),mode);
	}
	public native static void setShowLabels(long handle,int mode);


	/**
	* Set up showing feelers for labels outside of the chart.
	*
	* @param	enabled	Show feelers.
	* @see		#setShowLabels
	*/
	public void setShowFeelers(boolean enabled)
	{
		// Feelers only apply when labels are placed with eOutsideChart.
		setShowFeelers(getHandle(),enabled);
	}
	public native static void setShowFeelers(long handle,boolean enabled);


}
