// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.IFieldSource;

public interface IGanttChartTaskTable
{
	void connectInputField(IFieldSource field);
	void setTaskIDIndex(Integer index);
	void setStartIndex(int index);
	void setEndIndex(int index);
	void setProgressIndex(Integer index);
	void setTaskColorIndex(Integer index);
	void setProgressColorIndex(Integer index);
}
