/*
 * Wraps a three-dimensional scatter chart widget's property handle. It builds five child wrappers
 * in turn: chart, legend and the X, Y and Z numeric axes. The X and Y axes use the same ids, 363
 * and 366, as the flat scatter widget. The Z axis adds id 368, and the chart part uses 190.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartScatter3D extends CGSPropWidgetChart
{
	protected CGSPropChartScatter3D		m_chart = null;
	protected CGSPropLegend				m_legend = null;
	protected CGSPropNumericAxisX		m_numericAxisX = null;
	protected CGSPropNumericAxisY		m_numericAxisY = null;
	protected CGSPropNumericAxisZ		m_numericAxisZ = null;


	/**
	 * Passes the fixed type code 610 up before any child is fetched, because getProp needs this
	 * object's handle from the base class.
	 */
	public CGSPropWidgetChartScatter3D ( long pHandle )
	{
		super( pHandle, 610 );

		m_chart = new CGSPropChartScatter3D
			( getProp( this.getHandle(), 190 ) );
		m_legend = new CGSPropLegend
			( getProp( this.getHandle(), 300 ) );
		m_numericAxisX = new CGSPropNumericAxisX
			( getProp( this.getHandle(), 363 ) );
		m_numericAxisY = new CGSPropNumericAxisY
			( getProp( this.getHandle(), 366 ) );
		m_numericAxisZ = new CGSPropNumericAxisZ
			( getProp( this.getHandle(), 368 ) );
	}

	/**
	 * Takes the type code from the caller, but keeps the five child lookups the same.
	 */
	public CGSPropWidgetChartScatter3D ( long pHandle, int propType )
	{
		super( pHandle, propType );

		m_chart = new CGSPropChartScatter3D
			( getProp( this.getHandle(), 190 ) );
		m_legend = new CGSPropLegend
			( getProp( this.getHandle(), 300 ) );
		m_numericAxisX = new CGSPropNumericAxisX
			( getProp( this.getHandle(), 363 ) );
		m_numericAxisY = new CGSPropNumericAxisY
			( getProp( this.getHandle(), 366 ) );
		m_numericAxisZ = new CGSPropNumericAxisZ
			( getProp( this.getHandle(), 368 ) );
	}
}
