/*
 * Wraps a native bubble chart widget whose two axes are both numeric. The constructors fetch the
 * chart block, legend and numeric X and Y axes through getProp on the handle that the superclass
 * constructor sets up.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartBubble extends CGSPropWidgetChart {
	protected CGSPropChartBubble m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropNumericAxisX m_numericAxisX = null;
	protected CGSPropNumericAxisY m_numericAxisY = null;

	public CGSPropWidgetChartBubble(long pNative) {
		super(pNative, 490);
		m_chart = new CGSPropChartBubble(getProp(getHandle(),70));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_numericAxisX = new CGSPropNumericAxisX(getProp(getHandle(), 363));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

	/**
	 * Takes the type code from the caller rather than using 490.
	 */
	public CGSPropWidgetChartBubble(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartBubble(getProp(getHandle(),70));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_numericAxisX = new CGSPropNumericAxisX(getProp(getHandle(), 363));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

}
