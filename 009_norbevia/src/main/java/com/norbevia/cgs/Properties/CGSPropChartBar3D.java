package com.norbevia.cgs.Properties;

/** Specifies all the attributes of a three dimensional bar chart area.*/
public class CGSPropChartBar3D extends CGSPropChart
{
	/**
	 * Item type 60; this class adds only format, data value and view angle settings to
	 * CGSPropChart.
	 */
	public CGSPropChartBar3D(long pHandle) {
		super(pHandle, 60);
	}

	public CGSPropChartBar3D(long pHandle, int itemType) {
		super(pHandle, itemType);
	}

	/** Sets the Excel format string of the data values.
	 @param	format	the format string.*/
	public void setExcelFormatString(String format)
	{
		setExcelFormatString(getHandle(), format);
	}
	public native static void setExcelFormatString(long pHandle, String format);

	/** Defines if and how the data values will be shown.*/
	public void setShowDataValues(int mode)
	{
		setShowDataValues(getHandle(), mode);
	}
	public native static void setShowDataValues(long pHandle, int mode);
	
	/** Defines the view angle for a 3D chart.
	 * @param angle the view angle in degrees. */
	public void setViewAngle(int angle)
	{
		// The angle in degrees is forwarded unchanged.
		setViewAngle(getHandle(), angle);
	}
	public native static void setViewAngle(long pHandle, int angle);

}
