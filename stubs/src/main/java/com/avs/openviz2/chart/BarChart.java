// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.ITextAttributes;

import java.util.Vector;

public class BarChart extends ChartBase
{
	private String m_imageMapTemplate = null;
	private ChartTypeEnum m_type = ChartTypeEnum.CLUSTER;
	private final Vector m_series = new Vector();
	private final Attributes m_textAttributes = new Attributes();

	public BarChart() { }
	public void setImageMapTemplate(String template) { m_imageMapTemplate = template; }
	public ISeries newSeries(int arrayIndex) { Series series = new Series(arrayIndex); m_series.add(series); return series; }
	public int getNumSeries() { return m_series.size(); }
	public ISeries getSeries(int index) { return (ISeries) m_series.elementAt(index); }
	public void setType(ChartTypeEnum type) { m_type = type; }
	public ITextAttributes getTextAttributes() { return m_textAttributes; }
}
