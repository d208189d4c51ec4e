// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.Attributes;

import java.util.Vector;

public class LineAreaChart extends ChartBase
{
	private ChartTypeEnum m_type = ChartTypeEnum.CLUSTER;
	private final Vector m_series = new Vector();
	private final Attributes m_chartAttributes = new Attributes();

	public LineAreaChart() { }
	public ISeries newSeries(int arrayIndex) { Series series = new Series(arrayIndex); m_series.add(series); return series; }
	public IChartAttributes getChartAttributes() { return m_chartAttributes; }
	public void setType(ChartTypeEnum type) { m_type = type; }
}
