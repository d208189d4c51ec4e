// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.IAttributeSceneNode;
import com.avs.openviz2.fw.base.IFieldSource;

public interface IWhiskerSeries
{
	void setLowerConfidenceIndex(Integer index);
	void setUpperConfidenceIndex(Integer index);
	void setMedianIndex(Integer index);
	void connectOutlierField(IFieldSource field);
	void setOutlierValueIndex(int index);
	void setOutlierXEntryIndex(int index);
	IAttributeSceneNode getBorders();
	IAttributeSceneNode getBars();
	IAttributeSceneNode getConfidenceRegions();
	IAttributeSceneNode getMean();
	IAttributeSceneNode getMedian();
	IAttributeSceneNode getWhiskers();
	IAttributeSceneNode getEnds();
	IAttributeSceneNode getOutliers();
}
