// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.IFieldSource;
import com.avs.openviz2.fw.field.DataArray;
import com.avs.openviz2.io.UnstructuredFieldBuilder;

/**
 * Maps the x, y and z coordinates of the vertices of the input field.
 */
public class FieldAxisMap
{
	private IFieldSource m_input = null;

	public void connectInputField(IFieldSource field) { m_input = field; }
	public IAxisMapSource getOutputXAxisMap() { return axisMap(0); }
	public IAxisMapSource getOutputYAxisMap() { return axisMap(1); }
	public IAxisMapSource getOutputZAxisMap() { return axisMap(2); }

	private IAxisMapSource axisMap(int axis)
	{
		return () -> () -> new DataArray(m_input instanceof UnstructuredFieldBuilder ? ((UnstructuredFieldBuilder) m_input).getCoordinateExtents(axis) : new double[] {0, 0});
	}
}
