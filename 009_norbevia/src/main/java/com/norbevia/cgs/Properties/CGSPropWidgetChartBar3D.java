/*
 * Wraps a native 3D bar chart widget. After the superclass constructor sets up the handle, the
 * constructors fetch its chart block (id 60), discrete X and Y axes and numeric Z axis by fixed
 * ids through getProp.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartBar3D extends CGSPropWidgetChart {
	protected CGSPropChartBar3D m_chart = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropDiscreteAxisY m_discreteAxisY = null;
	protected CGSPropNumericAxisZ m_numericAxisZ = null;

	public CGSPropWidgetChartBar3D(long pNative) {
		super(pNative, 480);
		m_chart = new CGSPropChartBar3D(getProp(getHandle(), 60));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

	/**
	 * Takes the type code from the caller instead of using 480; the sub-object ids stay the same.
	 */
	public CGSPropWidgetChartBar3D(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartBar3D(getProp(getHandle(), 60));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

}
