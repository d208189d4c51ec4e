/*
 * Passes 3D scatter-chart settings to native code. Each instance setter forwards getHandle() and
 * its value to a static native of the same name. No fields are declared, so nothing on the Java
 * side fixes an order for the calls.
 */
package com.norbevia.cgs.Properties;

public class CGSPropChartScatter3D extends CGSPropChart
{

	public CGSPropChartScatter3D(long handle)
	{
		// property id of the 3D scatter chart
		super(handle, 190);
	}

	/**
	 * Binds the same setters to a property id chosen by the caller, in place of 190.
	 */
	public CGSPropChartScatter3D(long handle, int propId)
	{
		super(handle, propId);
	}

	public void setShowFeelers(boolean nValue)
	{
		setShowFeelers(getHandle(), nValue);
	}

	public native static void setShowFeelers(long handle, boolean nValue);

	public void setDataPointShape(int nValue)
	{
		setDataPointShape(getHandle(), nValue);
	}

	public native static void setDataPointShape(long handle, int nValue);

	/**
	 * Unlike the int setters, the size is a double, and it is forwarded unchanged.
	 */
	public void setDataPointSize(double dValue)
	{
		setDataPointSize(getHandle(), dValue);
	}

	public native static void setDataPointSize(long handle, double dValue);

	public void setDataPointMode(int nValue)
	{
		setDataPointMode(getHandle(), nValue);
	}

	public native static void setDataPointMode(long handle, int nValue);

	public void setExcelFormatString(String value)
	{
		setExcelFormatString(getHandle(), value);
	}

	public native static void setExcelFormatString(long handle, String value);

	public void setShowCategoryData(int nValue)
	{
		setShowCategoryData(getHandle(), nValue);
	}

	public native static void setShowCategoryData(long handle, int nValue);

	public void setShowSeriesData(int nValue)
	{
		setShowSeriesData(getHandle(), nValue);
	}

	public native static void setShowSeriesData(long handle, int nValue);

	public void setShowMeasureData(int nValue)
	{
		setShowMeasureData(getHandle(), nValue);
	}

	public native static void setShowMeasureData(long handle, int nValue);

	public void setViewAngle(int nValue)
	{
		setViewAngle(getHandle(), nValue);
	}

	/**
	 * The angle is passed as given, with no range or unit check made here.
	 */
	public native static void setViewAngle(long handle, int nValue);
}
