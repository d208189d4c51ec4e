/*
 * Wraps a native gauge chart widget. Once the superclass constructor has set up the handle, the
 * constructors fetch its chart block, legend, range axis and matrix axis by fixed ids through
 * getProp.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartGauge extends CGSPropWidgetChart {
	protected CGSPropChartGauge m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropGaugeRangeAxis m_rangeAxis = null;
	protected CGSPropMatrixAxis m_matrixAxis = null;

	public CGSPropWidgetChartGauge(long pNative) {
		super(pNative, 520);
		m_chart = new CGSPropChartGauge(getProp(getHandle(),100));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_rangeAxis = new CGSPropGaugeRangeAxis(getProp(getHandle(), 295));
		m_matrixAxis = new CGSPropMatrixAxis(getProp(getHandle(), 321));
	}

	/**
	 * Runs the same setup with a type code chosen by the caller rather than 520.
	 */
	public CGSPropWidgetChartGauge(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartGauge(getProp(getHandle(),100));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_rangeAxis = new CGSPropGaugeRangeAxis(getProp(getHandle(), 295));
		m_matrixAxis = new CGSPropMatrixAxis(getProp(getHandle(), 321));
	}

}
