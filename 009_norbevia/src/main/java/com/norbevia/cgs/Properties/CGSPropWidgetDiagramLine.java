/*
 * Wraps a line diagram widget's property handle. It extends CGSPropWidget and holds one child
 * wrapper, fetched through getProp with id 227.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetDiagramLine extends CGSPropWidget
{
	protected CGSPropDiagramLine	m_diagramLine = null;


	public CGSPropWidgetDiagramLine ( long pHandle )
	{
		// Uses the fixed type code 630.
		super( pHandle, 630 );

		m_diagramLine = new CGSPropDiagramLine
			( getProp( this.getHandle(), 227 ) );
	}

	public CGSPropWidgetDiagramLine ( long pHandle, int propType )
	{
		super( pHandle, propType );

		this.m_diagramLine = new CGSPropDiagramLine
			( getProp( this.getHandle(), 227 ) );
	}
}
