/*
 * Passes pie-chart settings to native code. Each public instance setter reads the handle from
 * getHandle() and hands it, with its value unchanged, to a static native method of the same name.
 * The class declares no instance fields, so nothing on the Java side ties the setters together or
 * fixes an order for calling them.
 */
package com.norbevia.cgs.Properties;

public class CGSPropChartPie extends CGSPropChart
{
	// Enumerations
	public final static int eHidden				= -1;
	public final static int eInsideSlice		= 0;
	public final static int eOutsideSlice		= 4;

	/**
	 * Each group of constants starts its own numbering, so values repeat across groups:
	 * eInsideSlice, eFeelerLine and eLabelPlaceNone are all 0. An int passed to a setter therefore
	 * carries no record of which group it came from, and no setter here checks it against these
	 * values.
	 */
	public final static int eFeelerLine			= 0;
	public final static int eFeelerSliver		= 1;

	public final static int eLabelPlaceNone		= 0;
	public final static int eLabelPlaceReplace	= 1;
	public final static int eLabelPlaceAppend	= 2;

	public CGSPropChartPie(long handle)
	{
		// property id of the pie chart
		super(handle, 150);
	}

	/**
	 * This overload binds the same setters to a property id chosen by the caller or a subclass, in
	 * place of the fixed 150.
	 */
	public CGSPropChartPie(long handle, int propId)
	{
		super(handle, propId);
	}

	public void setHoleSize(int nValue)
	{
		setHoleSize(getHandle(), nValue);
	}

	/**
	 * Java picks between the instance setter and this static native by argument count, so the
	 * one-argument form always forwards here with the object's own handle.
	 */
	public native static void setHoleSize(long handle, int nValue);

	public void setExcelFormatString(String value)
	{
		setExcelFormatString(getHandle(), value);
	}

	public native static void setExcelFormatString(long handle, String value);

	public void setExcelFormatStringPercent(String value)
	{
		setExcelFormatStringPercent(getHandle(), value);
	}

	public native static void setExcelFormatStringPercent(long handle, String value);

	public void setShowValues(int nValue)
	{
		setShowValues(getHandle(), nValue);
	}

	public native static void setShowValues(long handle, int nValue);

	public void setShowValuesAsPercentages(boolean nValue)
	{
		setShowValuesAsPercentages(getHandle(), nValue);
	}

	public native static void setShowValuesAsPercentages(long handle, boolean nValue);

	public void setShowLabels(int nValue)
	{
		setShowLabels(getHandle(), nValue);
	}

	public native static void setShowLabels(long handle, int nValue);

	public void setAvoidLabelCollision(boolean nValue)
	{
		setAvoidLabelCollision(getHandle(), nValue);
	}

	public native static void setAvoidLabelCollision(long handle, boolean nValue);

	public void setShowFeelers(boolean nValue)
	{
		setShowFeelers(getHandle(), nValue);
	}

	public native static void setShowFeelers(long handle, boolean nValue);

	public void setFeelerType(int nValue)
	{
		setFeelerType(getHandle(), nValue);
	}

	public native static void setFeelerType(long handle, int nValue);

	/**
	 * The double goes to the native side as given, with no range check in Java.
	 */
	public void setMinimumSlicePercent(double nValue)
	{
		setMinimumSlicePercent(getHandle(), nValue);
	}

	public native static void setMinimumSlicePercent(long handle, double nValue);

	public void setShowOthersLegend(boolean nValue)
	{
		setShowOthersLegend(getHandle(), nValue);
	}

	public native static void setShowOthersLegend(long handle, boolean nValue);

	public void setDepth(int nValue)
	{
		setDepth(getHandle(), nValue);
	}

	public native static void setDepth(long handle, int nValue);

	public void setExcelCategoryLabelsAsTitle(int nValue)
	{
		setExcelCategoryLabelsAsTitle(getHandle(), nValue);
	}

	public native static void setExcelCategoryLabelsAsTitle(long handle, int nValue);
}
