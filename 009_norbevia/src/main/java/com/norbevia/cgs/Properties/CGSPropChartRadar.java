/*
 * Passes radar-chart settings to native code. Each setter forwards getHandle() and its argument to
 * a same-named static native. The int constants are plain values, and no setter checks its
 * argument against them. m_Marker is rebuilt by setMarkerCount and read by getMarker(int), so
 * marker access depends on that call having run first.
 */
package com.norbevia.cgs.Properties;

import java.util.Vector;

public class CGSPropChartRadar extends CGSPropChart {

	// Enumerations
	public final static int eAbsoluteLine		= 0;
	public final static int eAbsoluteArea		= 1;
	public final static int eStackedArea		= 2;

	/**
	 * Holds CGSPropMarker wrappers in native index order and starts empty in both constructors.
	 */
	protected Vector m_Marker;

	public CGSPropChartRadar(long handle)
	{
		// property id of the radar chart
		super(handle, 170);
		m_Marker = new Vector();
	}

	/**
	 * This overload also builds the empty marker list, so both constructors leave the object in
	 * the same state apart from the property id.
	 */
	public CGSPropChartRadar(long handle, int propId)
	{
		super(handle, propId);
		m_Marker = new Vector();
	}

	public void setChartSubType(int nValue)
	{
		setChartSubType(getHandle(), nValue);
	}

	public native static void setChartSubType(long handle, int nValue);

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

	public void setShowDataValues(int nValue)
	{
		setShowDataValues(getHandle(), nValue);
	}

	public native static void setShowDataValues(long handle, int nValue);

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
	 * The native count has to be set before getMarker can read any marker. Repeat calls replace the
	 * entries of m_Marker.
	 */
	public void setMarkerCount(int nCount)
	{
		setMarkerCount(getHandle(), nCount);
		m_Marker.clear();
		for (int i = 0; i < nCount; i++)
		{
			// Each wrapper is built from the handle that the native getMarker returns for index i,
			// after the native count has been set above.
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
		}
	}

	public native static void setMarkerCount(long handle, int nValue);

	public CGSPropMarker getMarker(int nIndex)
	{
		return (CGSPropMarker)m_Marker.elementAt(nIndex);
	}

	public native static long getMarker(long sHandle, int nIndex);
}
