// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.IAxisMapSource;

/**
 * The coordinate extents of an axis map: start and end for linear and date maps, 0 to n-1 for discrete ones,
 * {0, 0} when no map is connected.
 */
public class AxisMapInfo
{
	private IAxisMapSource m_axisMap = null;

	public void connectInputAxisMap(IAxisMapSource map) { m_axisMap = map; }

	public float[] getCoordinateExtents()
	{
		if (m_axisMap == null)
			return new float[] {0, 0};
		double[] extents = (double[]) m_axisMap.getAxisMap().getValueExtents().getNativeArray();
		return new float[] {(float) extents[0], (float) extents[1]};
	}
}
