/*
 * Wraps a native polar chart widget. The constructors fetch its chart block, legend and numeric
 * arc and radius axes (ids 345 and 355) through getProp on the handle that the superclass
 * constructor sets up.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartPolar extends CGSPropWidgetChart {
	protected CGSPropChartPolar m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropNumericAxisArc m_numericAxisArc = null;
	protected CGSPropNumericAxisRadius m_numericAxisRadius = null;

	public CGSPropWidgetChartPolar(long pNative) {
		super(pNative, 575);
		m_chart = new CGSPropChartPolar(getProp(getHandle(),155));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_numericAxisArc = new CGSPropNumericAxisArc(getProp(getHandle(), 345));
		m_numericAxisRadius = new CGSPropNumericAxisRadius(getProp(getHandle(), 355));
	}

	/**
	 * Runs the same lookups with a type code chosen by the caller rather than 575.
	 */
	public CGSPropWidgetChartPolar(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartPolar(getProp(getHandle(),155));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_numericAxisArc = new CGSPropNumericAxisArc(getProp(getHandle(), 345));
		m_numericAxisRadius = new CGSPropNumericAxisRadius(getProp(getHandle(), 355));
	}

}
