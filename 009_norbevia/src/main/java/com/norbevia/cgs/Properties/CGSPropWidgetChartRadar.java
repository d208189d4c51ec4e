/*
 * Wraps a radar chart widget's property handle. Once the base class is set up, it builds four
 * typed child wrappers: chart, legend, arc axis and radius axis. Each child is made from getProp,
 * called with this object's own handle and a fixed numeric id, so all four hang off the same
 * parent.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartRadar extends CGSPropWidgetChart
{
	protected CGSPropChartRadar			m_chart = null;
	protected CGSPropLegend				m_legend = null;
	protected CGSPropDiscreteAxisArc	m_discreteAxisArc = null;
	protected CGSPropNumericAxisRadius	m_numericAxisRadius = null;


	/**
	 * Fixes the widget type code at 590, while the two-argument form takes the code from the
	 * caller.
	 */
	public CGSPropWidgetChartRadar ( long pHandle )
	{
		super( pHandle, 590 );

		m_chart = new CGSPropChartRadar
			( getProp( this.getHandle(), 170 ) );
		m_legend = new CGSPropLegend
			( getProp( this.getHandle(), 300 ) );
		m_discreteAxisArc = new CGSPropDiscreteAxisArc
			( getProp( this.getHandle(), 230 ) );
		m_numericAxisRadius = new CGSPropNumericAxisRadius
			( getProp( this.getHandle(), 355 ) );
	}

	/**
	 * A caller passes its own type code here, but the same four child ids are still fetched.
	 */
	public CGSPropWidgetChartRadar ( long pHandle, int propType )
	{
		super( pHandle, propType );

		m_chart = new CGSPropChartRadar
			( getProp( this.getHandle(), 170 ) );
		m_legend = new CGSPropLegend
			( getProp( this.getHandle(), 300 ) );
		m_discreteAxisArc = new CGSPropDiscreteAxisArc
			( getProp( this.getHandle(), 230 ) );
		m_numericAxisRadius = new CGSPropNumericAxisRadius
			( getProp( this.getHandle(), 355 ) );
	}
}
