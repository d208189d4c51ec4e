/*
 * Wraps a native history chart widget laid out like the combination chart. After the superclass
 * sets up the handle, the constructors fetch by fixed ids a chart block (110), a legend, a
 * discrete X axis and left and right combo axes, using the same ids 193 and 196.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartHistory extends CGSPropWidgetChart {

	protected CGSPropChartHistory m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropComboAxisLeft m_comboAxisLeft = null;
	protected CGSPropComboAxisRight m_comboAxisRight = null;

	public CGSPropWidgetChartHistory(long pNative) {
		super(pNative, 530);
		m_chart = new CGSPropChartHistory(getProp(getHandle(),110));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_comboAxisLeft = new CGSPropComboAxisLeft(getProp(getHandle(), 193));
		m_comboAxisRight = new CGSPropComboAxisRight(getProp(getHandle(), 196));
	}

	/**
	 * The caller supplies the type code in place of 530; all lookups match the one-argument form.
	 */
	public CGSPropWidgetChartHistory(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartHistory(getProp(getHandle(),110));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_comboAxisLeft = new CGSPropComboAxisLeft(getProp(getHandle(), 193));
		m_comboAxisRight = new CGSPropComboAxisRight(getProp(getHandle(), 196));
	}

}
