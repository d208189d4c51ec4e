/*
 * Wraps a native line chart widget. The constructors fetch its chart block (id 120), legend,
 * discrete X axis and numeric Y axis through getProp on the handle that the superclass constructor
 * sets up.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartLine extends CGSPropWidgetChart {
	protected CGSPropChartLine m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropNumericAxisY m_numericAxisY = null;

	public CGSPropWidgetChartLine(long pNative) {
		super(pNative, 540);
		m_chart = new CGSPropChartLine(getProp(getHandle(),120));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

	/**
	 * Takes the type code from the caller instead of using 540.
	 */
	public CGSPropWidgetChartLine(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartLine(getProp(getHandle(),120));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

}
