/*
 * Passes polar-chart settings to native code. Each setter forwards the handle from getHandle() and
 * its value to a static native of the same name. The only Java-side state is m_Marker, a list of
 * marker wrappers that setMarkerCount rebuilds from native handles. getMarker(int) reads that
 * list, so markers can be reached only after setMarkerCount has run.
 */
package com.norbevia.cgs.Properties;

import java.util.Vector;

public class CGSPropChartPolar extends CGSPropChart {

	/**
	 * A raw Vector holding CGSPropMarker objects in native index order; getMarker casts each
	 * element back on read.
	 */
	protected Vector m_Marker;

	public CGSPropChartPolar(long handle)
	{
		// property id of the polar chart
		super(handle, 155);
		m_Marker = new Vector();
	}

	public CGSPropChartPolar(long handle, int propId)
	{
		super(handle, propId);
		m_Marker = new Vector();
	}

	public void setSpiderWebEffect(boolean nValue)
	{
		setSpiderWebEffect(getHandle(), nValue);
	}

	public native static void setSpiderWebEffect(long handle, boolean nValue);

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
	 * Native markers must exist before they can be fetched, so the count is set first. Each call
	 * replaces the wrappers in m_Marker, so calling twice with 2 leaves two wrappers.
	 */
	public void setMarkerCount(int nCount)
	{
		setMarkerCount(getHandle(), nCount);
		m_Marker.clear();
		// A count of 0 or less runs no iterations, so m_Marker is left empty after the clear.
		for (int i = 0; i < nCount; i++)
		{
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
		}
	}

	public native static void setMarkerCount(long handle, int nValue);

	public CGSPropMarker getMarker(int nIndex)
	{
		// elementAt throws ArrayIndexOutOfBoundsException for a negative index or for one at or
		// past the count last given to setMarkerCount.
		return (CGSPropMarker)m_Marker.elementAt(nIndex);
	}

	/**
	 * Returns the raw native handle of marker nIndex, which setMarkerCount wraps in a
	 * CGSPropMarker.
	 */
	public native static long getMarker(long sHandle, int nIndex);
}
