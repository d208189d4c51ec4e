/*
 * Passes scatter-chart settings to native code through static natives keyed by the handle from
 * getHandle(). Besides those stateless setters, it keeps three Java-side views of native
 * sub-objects: a regression-line wrapper made once in the constructor, and marker and
 * fill-rectangle lists that setMarkerCount and setFillRectCount rebuild. getMarker(int) and
 * getFillRect(int) read only those lists, so each count must be set before its items are fetched.
 */
package com.norbevia.cgs.Properties;

import java.util.Vector;

public class CGSPropChartScatter extends CGSPropChart
{
	/**
	 * Protected and without an accessor in this class, so only this class, its subclasses and the
	 * package can reach it.
	 */
	protected CGSPropRegressionLine m_regressionLine;
	protected Vector				m_Marker;
	protected Vector				m_FillRect;

	public CGSPropChartScatter(long handle)
	{
		// property id of the scatter chart
		super(handle, 180);
		m_regressionLine	= null;
		m_Marker			= new Vector();
		m_FillRect			= new Vector();
		// 385 is the property id of the regression line
		m_regressionLine = new CGSPropRegressionLine(getProp(getHandle(), 385));
	}

	public CGSPropChartScatter(long handle, int propId)
	{
		// Whatever propId is given, the regression line is still looked up under the fixed id 385
		// on this object's handle.
		super(handle, propId);
		m_regressionLine	= null;
		m_Marker			= new Vector();
		m_FillRect			= new Vector();
		m_regressionLine = new CGSPropRegressionLine(getProp(getHandle(), 385));
	}

	public void setDataPointShape(int nValue)
	{
		setDataPointShape(getHandle(), nValue);
	}

	public native static void setDataPointShape(long handle, int nValue);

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

	public void setDataTextLocation(int nValue)
	{
		setDataTextLocation(getHandle(), nValue);
	}

	public native static void setDataTextLocation(long handle, int nValue);

	public void setMarkerTextLocation(int nValue)
	{
		setMarkerTextLocation(getHandle(), nValue);
	}

	public native static void setMarkerTextLocation(long handle, int nValue);

	/**
	 * The native count is set before each marker is fetched by index. Repeated calls replace the
	 * wrappers, so indexes match the native markers.
	 */
	public void setMarkerCount(int nCount)
	{
		setMarkerCount(getHandle(), nCount);
		m_Marker.clear();
		// With nCount 3 the loop wraps native markers 0, 1 and 2, so getMarker(2) works and
		// getMarker(3) throws.
		for (int i = 0; i < nCount; i++)
		{
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
		}
	}

	public native static void setMarkerCount(long handle, int nValue);

	public CGSPropMarker getMarker(int nIndex)
	{
		return (CGSPropMarker)m_Marker.elementAt(nIndex);
	}

	public native static long getMarker(long sHandle, int nIndex);

	/**
	 * Same order as for markers: the count is set first, then each rectangle is wrapped. The old
	 * wrappers are cleared first.
	 */
	public void setFillRectCount(int nCount)
	{
		setFillRectCount(getHandle(), nCount);
		m_FillRect.clear();
		for (int i = 0; i < nCount; i++)
		{
			m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(), i)));
		}
	}

	public native static void setFillRectCount(long handle, int nValue);

	/**
	 * Reads the cached wrapper only. A negative index, or one at or past the last count, throws
	 * ArrayIndexOutOfBoundsException from Vector.elementAt.
	 */
	public CGSPropFillRect getFillRect(int nIndex)
	{
		return (CGSPropFillRect)m_FillRect.elementAt(nIndex);
	}

	/**
	 * Returns the raw handle for rectangle nIndex, which setFillRectCount wraps in a
	 * CGSPropFillRect.
	 */
	public native static long getFillRect(long sHandle, int nIndex);
}
