// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.IDataMapSource;

public interface IChartAttributes
{
	void setSeriesDefaultColorMap(IDataMapSource colorMap);
}
