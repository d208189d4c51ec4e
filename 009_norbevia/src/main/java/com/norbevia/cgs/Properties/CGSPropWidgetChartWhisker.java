/*
 * Wraps a whisker chart widget's property handle. It holds only a chart wrapper (id 191) and a Y
 * axis wrapper (id 366), with no legend. Both come from getProp after the base constructor has
 * run.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetChartWhisker extends CGSPropWidgetChart
{
	protected CGSPropChartWhisker	m_chart = null;
	protected CGSPropNumericAxisY	m_numericAxisY = null;


	public CGSPropWidgetChartWhisker ( long pHandle )
	{
		// The fixed type code here is 612.
		super( pHandle, 612 );

		m_chart = new CGSPropChartWhisker
			( getProp( this.getHandle(), 191 ) );
		m_numericAxisY = new CGSPropNumericAxisY
			( getProp( this.getHandle(), 366 ) );
	}

	public CGSPropWidgetChartWhisker ( long pHandle, int propType )
	{
		super( pHandle, propType );

		m_chart = new CGSPropChartWhisker
			( getProp( this.getHandle(), 191 ) );
		m_numericAxisY = new CGSPropNumericAxisY
			( getProp( this.getHandle(), 366 ) );
	}
}
