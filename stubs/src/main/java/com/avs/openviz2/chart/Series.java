// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.AttributeSceneNode;

/**
 * A chart series: the index of its data array and the template of its labels.
 */
public class Series extends AttributeSceneNode implements ISeries
{
	private final int m_arrayIndex;
	private String m_labelTemplate = null;

	public Series(int arrayIndex) { m_arrayIndex = arrayIndex; }
	public void setLabelTemplate(String template) { m_labelTemplate = template; }
}
