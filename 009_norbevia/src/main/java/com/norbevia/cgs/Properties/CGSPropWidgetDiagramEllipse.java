/*
 * Wraps an ellipse diagram widget's property handle. It extends CGSPropWidget rather than the
 * chart base, and it holds a single child wrapper fetched with id 226.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetDiagramEllipse extends CGSPropWidget
{
	protected CGSPropDiagramEllipse	m_diagramEllipse = null;


	public CGSPropWidgetDiagramEllipse ( long pHandle )
	{
		// Uses the fixed type code 615.
		super( pHandle, 615 );

		m_diagramEllipse = new CGSPropDiagramEllipse
			( getProp( this.getHandle(), 226 ) );
	}

	public CGSPropWidgetDiagramEllipse ( long pHandle, int propType )
	{
		super( pHandle, propType );

		this.m_diagramEllipse = new CGSPropDiagramEllipse
			( getProp( this.getHandle(), 226 ) );
	}
}
