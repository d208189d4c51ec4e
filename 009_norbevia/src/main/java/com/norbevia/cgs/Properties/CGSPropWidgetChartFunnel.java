/*
 * Wraps a native funnel chart widget that holds only a chart block, fetched by id 93 after the
 * superclass sets up the handle.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartFunnel extends CGSPropWidgetChart {
	protected CGSPropChartFunnel m_chart = null;

	public CGSPropWidgetChartFunnel(long pNative) {
		super(pNative, 513);
		m_chart = new CGSPropChartFunnel(getProp(getHandle(),93));
	}

	public CGSPropWidgetChartFunnel(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartFunnel(getProp(getHandle(),93));
	}

}
