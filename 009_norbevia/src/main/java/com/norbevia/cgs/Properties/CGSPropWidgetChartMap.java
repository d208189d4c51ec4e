/*
 * Wraps a native map chart widget. The constructors fetch its chart block, map legend and map axis
 * by fixed ids (135, 3155 and 315) through getProp on the superclass handle.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartMap extends CGSPropWidgetChart {
	protected CGSPropChartMap m_chart = null;
	protected CGSPropMapLegend m_mapLegend = null;
	protected CGSPropMapAxis m_axis = null;

	public CGSPropWidgetChartMap(long pNative) {
		super(pNative, 555);
		m_chart = new CGSPropChartMap(getProp(getHandle(),135));
		m_mapLegend = new CGSPropMapLegend(getProp(getHandle(),3155));
		m_axis = new CGSPropMapAxis(getProp(getHandle(), 315));
	}

	/**
	 * Uses the caller's type code instead of 555.
	 */
	public CGSPropWidgetChartMap(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartMap(getProp(getHandle(),135));
		m_mapLegend = new CGSPropMapLegend(getProp(getHandle(),3155));
		m_axis = new CGSPropMapAxis(getProp(getHandle(), 315));
	}

}
