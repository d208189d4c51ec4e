/*
 * Wraps a native 3D line chart widget. After the superclass sets up the handle, each constructor
 * fetches its chart block (id 130), discrete X and Y axes and numeric Z axis by fixed ids through
 * getProp.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartLine3D extends CGSPropWidgetChart {
	protected CGSPropChartLine3D m_chart = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropDiscreteAxisY m_discreteAxisY = null;
	protected CGSPropNumericAxisZ m_numericAxisZ = null;

	public CGSPropWidgetChartLine3D(long pNative) {
		super(pNative, 550);
		m_chart = new CGSPropChartLine3D(getProp(getHandle(), 130));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

	/**
	 * The type code comes from the caller in place of 550; the ids fetched stay the same.
	 */
	public CGSPropWidgetChartLine3D(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartLine3D(getProp(getHandle(), 130));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

}
