// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.field.DataArray;

/**
 * Maps values linearly between a start and an end value.
 */
public class LinearAxisMap
{
	private double m_start = 0;
	private double m_end = 0;

	public void setStartValue(Object value) { m_start = ((Number) value).doubleValue(); }
	public void setEndValue(Object value) { m_end = ((Number) value).doubleValue(); }
	public IAxisMapSource getOutputAxisMap() { return () -> () -> new DataArray(new double[] {m_start, m_end}); }
}
