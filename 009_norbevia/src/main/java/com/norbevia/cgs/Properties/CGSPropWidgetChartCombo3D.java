/*
 * Wraps a native 3D combination chart widget. Each constructor fetches its chart block (id 90),
 * discrete X and Y axes and numeric Z axis by fixed ids through getProp on the handle from the
 * superclass.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartCombo3D extends CGSPropWidgetChart {
	protected CGSPropChartCombo3D m_chart = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropDiscreteAxisY m_discreteAxisY = null;
	protected CGSPropNumericAxisZ m_numericAxisZ = null;

	public CGSPropWidgetChartCombo3D(long pNative) {
		super(pNative, 510);
		m_chart = new CGSPropChartCombo3D(getProp(getHandle(), 90));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

	/**
	 * The caller supplies the type code in place of 510; the sub-object lookups are unchanged.
	 */
	public CGSPropWidgetChartCombo3D(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartCombo3D(getProp(getHandle(), 90));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_discreteAxisY = new CGSPropDiscreteAxisY(getProp(getHandle(), 250));
		m_numericAxisZ = new CGSPropNumericAxisZ(getProp(getHandle(), 368));
	}

}
