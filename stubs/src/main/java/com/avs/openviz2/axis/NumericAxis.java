// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.axis;

import com.avs.openviz2.fw.base.Attributes;

public class NumericAxis extends AxisBase
{
	private AxisScaleResolutionEnum m_scaleResolution = null;
	private final Attributes m_linearStyle = new Attributes();
	private final Attributes m_numericStyle = new Attributes();
	private final Attributes m_unit = new Attributes();

	public NumericAxis(String name) { super(name); }
	public void setScaleResolution(AxisScaleResolutionEnum resolution) { m_scaleResolution = resolution; }
	public ILinearStyle getLinearStyle() { return m_linearStyle; }
	public INumericStyle getNumericStyle() { return m_numericStyle; }
	public IAxisElement getUnit() { return m_unit; }
}
