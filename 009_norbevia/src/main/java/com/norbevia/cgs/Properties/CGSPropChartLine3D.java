package com.norbevia.cgs.Properties;

/**
* This class represents the chart specific settings of the 3D line chart.
*
* @see		CGSPropChart
*/
public class CGSPropChartLine3D extends CGSPropChart
{


	/**
	* Constructor.
	*/
	public CGSPropChartLine3D(long objectHandle)
	{
		// The fixed registration ID for this chart type is 130.
		super(objectHandle, 130);
	}


	/**
	* Constructor.
	*/
	public CGSPropChartLine3D(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);
	}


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
	* The view angle for the 3D chart.
	*
	* @param	angle	View angle.
	*/
	public void setViewAngle(int angle)
	{
		// The angle is passed through unchanged, with no range check on this side.
		setViewAngle(getHandle(),angle);
	}
	public native static void setViewAngle(long handle,int angle);


}
