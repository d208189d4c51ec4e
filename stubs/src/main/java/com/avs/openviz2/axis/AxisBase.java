// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.axis;

import com.avs.openviz2.fw.AxisEnum;
import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.ISceneNode;

/**
 * What the discrete, numeric and date-time axes share: their direction, visibility and element attribute sets.
 */
public abstract class AxisBase implements ISceneNode
{
	private final String m_name;
	private AxisEnum m_axis = null;
	private AxisDimensionEnum m_dimension = null;
	private boolean m_visible = true;
	private final Attributes m_text = new Attributes();
	private final Attributes m_axle = new Attributes();
	private final Attributes m_labels = new Attributes();
	private final Attributes m_majorTickLines = new Attributes();
	private final Attributes m_minorTickLines = new Attributes();
	private final Attributes m_majorTickMarks = new Attributes();
	private final Attributes m_minorTickMarks = new Attributes();

	protected AxisBase(String name) { m_name = name; }
	public void setAxis(AxisEnum axis) { m_axis = axis; }
	public void setAxisDimension(AxisDimensionEnum dimension) { m_dimension = dimension; }
	public void setVisible(boolean visible) { m_visible = visible; }
	public IAxisText getText() { return m_text; }
	public IAxle getAxle() { return m_axle; }
	public IAxisLabels getLabels() { return m_labels; }
	public IMajorTickLines getMajorTickLines() { return m_majorTickLines; }
	public IMinorTickLines getMinorTickLines() { return m_minorTickLines; }
	public IAxisElement getMajorTickMarks() { return m_majorTickMarks; }
	public IAxisElement getMinorTickMarks() { return m_minorTickMarks; }
}
