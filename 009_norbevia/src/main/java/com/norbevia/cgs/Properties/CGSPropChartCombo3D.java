package com.norbevia.cgs.Properties;

import java.util.Vector;

/** Specifies all the attributes of a three dimensional combination chart node.*/
public class CGSPropChartCombo3D extends CGSPropChart
{
	/** The added chart elements. */
	protected Vector					m_elements;


	/**
	 * Item type 90; only m_elements is kept, and it starts empty.
	 */
	public CGSPropChartCombo3D(long pHandle) {
		super(pHandle, 90);
		m_elements = new Vector();
	}

	public CGSPropChartCombo3D(long pHandle, int itemType) {
		super(pHandle, itemType);
		m_elements = new Vector();
	}

	/** Defines the view angle for a 3D chart.
	 * @param angle the view angle in degrees.*/
	public void setViewAngle(int angle)
	{
		setViewAngle(getHandle(), angle);
	}
	public native static void setViewAngle(long pHandle, int angle);
	
	/** Sets a series color for all chart parts within that series.*/
	public void setMatchSeriesColor(boolean match)
	{
		setMatchSeriesColor(getHandle(), match);
	}
	public native static void setMatchSeriesColor(long pHandle, boolean match);
	
	/** Adds an area chart to the combination.
	@see CGSPropComboElemArea3D*/
	public void addAreaChart()
	{
		// A zero handle stores nothing, so indexes match only the 3D charts that were actually
		// added.
		long next = addAreaChart(getHandle());
		if (next != 0)
			m_elements.add(new CGSPropComboElemArea3D(next));
	}
	public native static long addAreaChart(long pHandle);

	/** Adds a bar chart to the combination.
	@see CGSPropComboElemBar3D*/
	public void addBarChart()
	{
		// A bar wrapper is appended only when the native side returns a nonzero handle.
		long next = addBarChart(getHandle());
		if (next != 0)
			m_elements.add(new CGSPropComboElemBar3D(next));
	}
	public native static long addBarChart(long pHandle);

	/** Adds a line chart to the combination.
	@see CGSPropComboElemLine3D*/
	public void addLineChart()
	{
		// A line wrapper is appended only when the native side returns a nonzero handle.
		long next = addLineChart(getHandle());
		if (next != 0)
			m_elements.add(new CGSPropComboElemLine3D(next));
	}
	public native static long addLineChart(long pHandle);

	/** Returns the property object of an added chart from the m_elements Vector.*/
	public CGSPropComboElem getChart(int index)
	{
		// The index counts the successful adds of all types in call order; an out of range index
		// throws ArrayIndexOutOfBoundsException.
		return (CGSPropComboElem)m_elements.get(index);
	}
}
