/*
 * Wraps a native pie chart widget that holds no X or Y axis wrapper. The constructors fetch its
 * chart block, legend and matrix axis by fixed ids through getProp.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartPie extends CGSPropWidgetChart {
	protected CGSPropChartPie m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropMatrixAxis m_matrixAxis = null;

	public CGSPropWidgetChartPie(long pNative) {
		super(pNative, 570);
		m_chart = new CGSPropChartPie(getProp(getHandle(),150));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_matrixAxis = new CGSPropMatrixAxis(getProp(getHandle(), 321));
	}

	/**
	 * The caller supplies the type code instead of 570.
	 */
	public CGSPropWidgetChartPie(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartPie(getProp(getHandle(),150));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_matrixAxis = new CGSPropMatrixAxis(getProp(getHandle(), 321));
	}

}
