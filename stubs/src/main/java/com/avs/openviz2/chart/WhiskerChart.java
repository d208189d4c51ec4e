// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.IGlyphAttributes;

import java.util.Vector;

public class WhiskerChart extends ChartBase
{
	private WhiskerChartStyleEnum m_style = WhiskerChartStyleEnum.RECTANGLE;
	private WhiskerChartWhiskerStyleEnum m_whiskerStyle = WhiskerChartWhiskerStyleEnum.LINE;
	private final Vector m_series = new Vector();
	private final Attributes m_glyphAttributes = new Attributes();

	public WhiskerChart() { }
	public void setStyle(WhiskerChartStyleEnum style) { m_style = style; }
	public void setWhiskerStyle(WhiskerChartWhiskerStyleEnum style) { m_whiskerStyle = style; }
	public IGlyphAttributes getGlyphAttributes() { return m_glyphAttributes; }

	/**
	 * A series over the columns of the minimum, lower quartile, mean, upper quartile and maximum.
	 */
	public IWhiskerSeries newSeries(int min, int lowerQuartile, int mean, int upperQuartile, int max)
	{
		WhiskerSeries series = new WhiskerSeries(new int[] {min, lowerQuartile, mean, upperQuartile, max});
		m_series.add(series);
		return series;
	}
}
