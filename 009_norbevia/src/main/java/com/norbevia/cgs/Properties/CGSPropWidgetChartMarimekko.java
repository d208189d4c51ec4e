/*
 * Wraps a native Marimekko chart widget. After the superclass constructor sets up the handle, the
 * constructors fetch its chart block (id 137), legend, discrete X axis and numeric Y axis by fixed
 * ids.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartMarimekko extends CGSPropWidgetChart {
	protected CGSPropChartMarimekko m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropNumericAxisY m_numericAxisY = null;

	public CGSPropWidgetChartMarimekko(long pNative) {
		super(pNative, 557);
		m_chart = new CGSPropChartMarimekko(getProp(getHandle(),137));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

	/**
	 * The caller supplies the type code rather than having it fixed at 557; the lookups are
	 * identical.
	 */
	public CGSPropWidgetChartMarimekko(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartMarimekko(getProp(getHandle(),137));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

}
