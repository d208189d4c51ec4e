// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.IFieldSource;

public interface IGanttChartDependencyTable
{
	void connectInputField(IFieldSource field);
	void setPredecessorTaskIDIndex(int index);
	void setSuccessorTaskIDIndex(int index);
}
