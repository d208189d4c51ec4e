/*
 * Wraps a native combination chart widget. Once the superclass has set up the handle, the
 * constructors fetch by fixed ids its chart block, legend, discrete X axis and separate left and
 * right value axes (ids 193 and 196).
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartCombo extends CGSPropWidgetChart {
	protected CGSPropChartCombo m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropComboAxisLeft m_comboAxisLeft = null;
	protected CGSPropComboAxisRight m_comboAxisRight = null;
	

	/**
	 * Java runs super(pNative, 500) before these lookups, and the field initializers to null run
	 * between the two steps. Any value the superclass constructor put in these fields is therefore
	 * replaced here.
	 */
	public CGSPropWidgetChartCombo(long pNative) {
		super(pNative, 500);
		m_chart = new CGSPropChartCombo(getProp(getHandle(),80));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_comboAxisLeft = new CGSPropComboAxisLeft(getProp(getHandle(), 193));
		m_comboAxisRight = new CGSPropComboAxisRight(getProp(getHandle(), 196));
	}

	public CGSPropWidgetChartCombo(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartCombo(getProp(getHandle(),80));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_comboAxisLeft = new CGSPropComboAxisLeft(getProp(getHandle(), 193));
		m_comboAxisRight = new CGSPropComboAxisRight(getProp(getHandle(), 196));
	}

}
