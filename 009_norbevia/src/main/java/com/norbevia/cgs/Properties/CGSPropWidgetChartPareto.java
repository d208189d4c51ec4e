/*
 * Wraps a native Pareto chart widget. After the superclass sets up the handle, the constructors
 * fetch by fixed ids its chart block, legend, discrete X axis and a left and a right Pareto axis
 * (ids 376 and 378) through getProp.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartPareto extends CGSPropWidgetChart {
	protected CGSPropChartPareto m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropParetoAxisLeft m_paretoAxisLeft = null;
	protected CGSPropParetoAxisRight m_paretoAxisRight = null;

	/**
	 * Fixes the type code at 560; the two-argument constructor below runs the same lookups with a
	 * code supplied by the caller.
	 */
	public CGSPropWidgetChartPareto(long pNative) {
		super(pNative, 560);
		m_chart = new CGSPropChartPareto(getProp(getHandle(),140));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_paretoAxisLeft = new CGSPropParetoAxisLeft(getProp(getHandle(), 376));
		m_paretoAxisRight = new CGSPropParetoAxisRight(getProp(getHandle(), 378));
	}

	public CGSPropWidgetChartPareto(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartPareto(getProp(getHandle(),140));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_paretoAxisLeft = new CGSPropParetoAxisLeft(getProp(getHandle(), 376));
		m_paretoAxisRight = new CGSPropParetoAxisRight(getProp(getHandle(), 378));
	}

}
