/*
 * Wraps a native Gantt chart widget. The constructors fetch its chart block plus a project axis
 * and a timeline axis by fixed ids (95, 292 and 293) through getProp on the superclass handle.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartGantt extends CGSPropWidgetChart {
	protected CGSPropChartGantt m_chart = null;
	protected CGSPropGanttProjectAxis m_projectAxis = null;
	protected CGSPropGanttTimelineAxis m_timelineAxis = null;

	public CGSPropWidgetChartGantt(long pNative) {
		super(pNative, 515);
		m_chart = new CGSPropChartGantt(getProp(getHandle(),95));
		m_projectAxis = new CGSPropGanttProjectAxis(getProp(getHandle(), 292));
		m_timelineAxis = new CGSPropGanttTimelineAxis(getProp(getHandle(), 293));
	}

	/**
	 * The type code comes from the caller instead of being fixed at 515.
	 */
	public CGSPropWidgetChartGantt(long pNative, int type) {
		super(pNative, type);
		m_chart = new CGSPropChartGantt(getProp(getHandle(),95));
		m_projectAxis = new CGSPropGanttProjectAxis(getProp(getHandle(), 292));
		m_timelineAxis = new CGSPropGanttTimelineAxis(getProp(getHandle(), 293));
	}

}
