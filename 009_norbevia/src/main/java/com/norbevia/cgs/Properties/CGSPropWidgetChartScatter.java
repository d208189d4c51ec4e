/*
 * Wraps a scatter chart widget's property handle. After the superclass constructor runs, it builds
 * the chart, legend, X axis and Y axis wrappers. Each comes from getProp on this object's handle
 * with a fixed id.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartScatter extends CGSPropWidgetChart
{
	protected CGSPropChartScatter		m_chart = null;
	protected CGSPropLegend				m_legend = null;
	protected CGSPropNumericAxisX		m_numericAxisX = null;
	protected CGSPropNumericAxisY		m_numericAxisY = null;


	/**
	 * Uses type code 600 for the widget itself, and the child ids 180, 300, 363 and 366 then pick
	 * the four parts.
	 */
	public CGSPropWidgetChartScatter ( long pHandle )
	{
		super( pHandle, 600 );

		m_chart = new CGSPropChartScatter
			( getProp( this.getHandle(), 180 ) );
		m_legend = new CGSPropLegend
			( getProp( this.getHandle(), 300 ) );
		m_numericAxisX = new CGSPropNumericAxisX
			( getProp( this.getHandle(), 363 ) );
		m_numericAxisY = new CGSPropNumericAxisY
			( getProp( this.getHandle(), 366 ) );
	}

	/**
	 * Only the widget type code changes here; the child lookups are the same as in the other
	 * constructor.
	 */
	public CGSPropWidgetChartScatter ( long pHandle, int propType )
	{
		super( pHandle, propType );

		m_chart = new CGSPropChartScatter
			( getProp( this.getHandle(), 180 ) );
		m_legend = new CGSPropLegend
			( getProp( this.getHandle(), 300 ) );
		m_numericAxisX = new CGSPropNumericAxisX
			( getProp( this.getHandle(), 363 ) );
		m_numericAxisY = new CGSPropNumericAxisY
			( getProp( this.getHandle(), 366 ) );
	}
}
