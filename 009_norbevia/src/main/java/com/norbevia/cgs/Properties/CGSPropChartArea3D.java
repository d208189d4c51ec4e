package com.norbevia.cgs.Properties;

/** Specifies all the attributes of a three dimensional area chart.*/
public class CGSPropChartArea3D extends CGSPropChart
{
	/**
	 * Item type 40; the 3D area chart has no marker or fillrect lists.
	 */
	public CGSPropChartArea3D(long pHandle) {
		super(pHandle, 40);
	}

	public CGSPropChartArea3D(long pHandle, int itemType) {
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
		// The angle is in degrees and is passed on without checking its range.
		setViewAngle(getHandle(), angle);
	}
	public native static void setViewAngle(long pHandle, int angle);

}
