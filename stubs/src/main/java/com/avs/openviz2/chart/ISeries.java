// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.ISurfaceFaceAttributeSceneNode;

public interface ISeries extends ISurfaceFaceAttributeSceneNode
{
	void setLabelTemplate(String template);
}
