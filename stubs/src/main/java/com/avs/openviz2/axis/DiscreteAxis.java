// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.axis;

import com.avs.openviz2.fw.base.Attributes;

public class DiscreteAxis extends AxisBase
{
	private final Attributes m_hierarchicalStyle = new Attributes();

	public DiscreteAxis(String name) { super(name); }
	public IHierarchicalStyle getHierarchicalStyle() { return m_hierarchicalStyle; }
}
