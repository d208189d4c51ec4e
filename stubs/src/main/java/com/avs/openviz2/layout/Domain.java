// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.axis.AxisBase;
import com.avs.openviz2.fw.AxisOrderEnum;
import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.ISceneNode;

import java.util.Vector;

/**
 * A data domain: its children and axes in drawing order, and the axis maps that scale them.
 */
public class Domain implements ISceneNode
{
	private final Vector m_children = new Vector();
	private final Vector m_axes = new Vector();
	private final IAxisMapSource[] m_axisMaps = new IAxisMapSource[3];
	private AxisOrderEnum m_axisOrder = null;

	public Domain() { }
	public void addChild(ISceneNode node) { m_children.add(node); }
	public void addAxis(AxisBase axis) { m_axes.add(0, axis); }
	public void addAxisInFront(AxisBase axis) { m_axes.add(axis); }
	public void connectXAxisMap(IAxisMapSource map) { m_axisMaps[0] = map; }
	public void connectYAxisMap(IAxisMapSource map) { m_axisMaps[1] = map; }
	public void connectZAxisMap(IAxisMapSource map) { m_axisMaps[2] = map; }
	public void setAxisOrder(AxisOrderEnum order) { m_axisOrder = order; }
}
