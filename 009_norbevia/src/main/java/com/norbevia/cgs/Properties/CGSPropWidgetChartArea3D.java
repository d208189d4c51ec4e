/*
 * Wraps a native chart widget given by pNative and attaches Java wrappers for its chart block, two
 * discrete axes and a numeric Z axis. Each wrapper is fetched by a fixed id through getProp on the
 * handle that the superclass sets up.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartArea3D extends CGSPropWidgetChart {
	protected CGSPropChartArea3D m_chart = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropDiscreteAxisY m_discreteAxisY = null;
	protected CGSPropNumericAxisZ m_numericAxisZ = null;

	public CGSPropWidgetChartArea3D(long pNative) {
		super(pNative, 460);
		m_chart = new CGSPropChartArea3D(getProp(getHandle(), 40));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

	/**
	 * Runs the same lookups as the one-argument form but takes the type code from the caller
	 * instead of fixing it at 460, so a subclass can reuse this setup.
	 */
	public CGSPropWidgetChartArea3D(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartArea3D(getProp(getHandle(), 40));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

}
