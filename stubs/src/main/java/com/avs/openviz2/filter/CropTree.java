// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.filter;

import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.IFieldSource;

/**
 * Rolls a tree up at a level; it passes the input field and axis map on.
 */
public class CropTree
{
	private IFieldSource m_input = null;
	private IAxisMapSource m_axisMap = null;
	private boolean m_relayout = true;
	private int m_rollupLevel = -1;

	public void connectInputField(IFieldSource field) { m_input = field; }
	public void connectInputAxisMap(IAxisMapSource axisMap) { m_axisMap = axisMap; }
	public void setRelayout(boolean relayout) { m_relayout = relayout; }
	public void rollupLevel(int level) { m_rollupLevel = level; }
	public IFieldSource getOutputField() { return m_input; }
	public IAxisMapSource getOutputAxisMap() { return m_axisMap; }
}
