/*
 * Wraps a native bar chart widget. After the superclass sets up the handle, the constructors fetch
 * the chart block, legend, discrete X axis and numeric Y axis by fixed ids, and setUseJava
 * forwards a flag for this widget to native code.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartBar extends CGSPropWidgetChart {
	protected CGSPropChartBar m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropNumericAxisY m_numericAxisY = null;

	public CGSPropWidgetChartBar(long pNative) {
		super(pNative, 470);
		m_chart = new CGSPropChartBar(getProp(getHandle(),50));
		// The legend id 300, discrete X id 240 and numeric Y id 366 are the same in every widget
		// class here that holds those wrapper types.
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

	public CGSPropWidgetChartBar(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartBar(getProp(getHandle(),50));
		m_legend = new CGSPropLegend(getProp(getHandle(),300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}
	
	/**
	 * Passes this object's handle, so the native call acts on the widget that this object wraps.
	 */
	public void setUseJava(boolean bValue) {
		setUseJava(getHandle(), bValue);
	}
	
	public static native void setUseJava(long pNative, boolean bValue);
}
