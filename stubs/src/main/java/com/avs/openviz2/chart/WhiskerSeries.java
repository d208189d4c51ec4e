// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.AttributeSceneNode;
import com.avs.openviz2.fw.base.IAttributeSceneNode;
import com.avs.openviz2.fw.base.IFieldSource;

/**
 * A whisker series: the column indices of its statistics, the outlier field and the scene nodes of its parts.
 */
public class WhiskerSeries implements IWhiskerSeries
{
	private final int[] m_indices;
	private Integer m_lowerConfidenceIndex = null;
	private Integer m_upperConfidenceIndex = null;
	private Integer m_medianIndex = null;
	private IFieldSource m_outliers = null;
	private int m_outlierValueIndex = 0;
	private int m_outlierXEntryIndex = 0;
	private final AttributeSceneNode[] m_nodes = new AttributeSceneNode[8];

	public WhiskerSeries(int[] indices)
	{
		m_indices = indices.clone();
		for (int i = 0; i < m_nodes.length; i++)
			m_nodes[i] = new AttributeSceneNode();
	}

	public void setLowerConfidenceIndex(Integer index) { m_lowerConfidenceIndex = index; }
	public void setUpperConfidenceIndex(Integer index) { m_upperConfidenceIndex = index; }
	public void setMedianIndex(Integer index) { m_medianIndex = index; }
	public void connectOutlierField(IFieldSource field) { m_outliers = field; }
	public void setOutlierValueIndex(int index) { m_outlierValueIndex = index; }
	public void setOutlierXEntryIndex(int index) { m_outlierXEntryIndex = index; }
	public IAttributeSceneNode getBorders() { return m_nodes[0]; }
	public IAttributeSceneNode getBars() { return m_nodes[1]; }
	public IAttributeSceneNode getConfidenceRegions() { return m_nodes[2]; }
	public IAttributeSceneNode getMean() { return m_nodes[3]; }
	public IAttributeSceneNode getMedian() { return m_nodes[4]; }
	public IAttributeSceneNode getWhiskers() { return m_nodes[5]; }
	public IAttributeSceneNode getEnds() { return m_nodes[6]; }
	public IAttributeSceneNode getOutliers() { return m_nodes[7]; }
}
