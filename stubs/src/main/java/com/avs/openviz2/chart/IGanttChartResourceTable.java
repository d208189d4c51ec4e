// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.IFieldSource;

public interface IGanttChartResourceTable
{
	void connectInputField(IFieldSource field);
	void setResourceIDIndex(int index);
	void setTaskIDIndex(int index);
}
