/*
 * Wraps a native progressive chart widget. After the superclass sets up the handle, the
 * constructors fetch its chart block (id 160), legend, discrete X axis and numeric Y axis by fixed
 * ids through getProp.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartProgressive extends CGSPropWidgetChart {
	protected CGSPropChartProgressive m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropNumericAxisY m_numericAxisY = null;

	public CGSPropWidgetChartProgressive(long pNative) {
		super(pNative, 580);
		m_chart = new CGSPropChartProgressive(getProp(getHandle(),160));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

	/**
	 * The type code comes from the caller instead of being fixed at 580; the rest matches the
	 * one-argument form.
	 */
	public CGSPropWidgetChartProgressive(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartProgressive(getProp(getHandle(),160));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

}
