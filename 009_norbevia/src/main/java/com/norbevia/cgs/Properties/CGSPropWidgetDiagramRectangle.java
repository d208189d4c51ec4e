/*
 * Wraps a rectangle diagram widget's property handle. It extends CGSPropWidget and builds one
 * child wrapper from getProp with id 228, once the base constructor has run.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetDiagramRectangle extends CGSPropWidget
{
	protected CGSPropDiagramRectangle	m_diagramRectangle = null;


	public CGSPropWidgetDiagramRectangle ( long pHandle )
	{
		// Uses the fixed type code 640.
		super( pHandle, 640 );
		
		m_diagramRectangle = new CGSPropDiagramRectangle
			( getProp( this.getHandle(), 228 ) );
	}

	public CGSPropWidgetDiagramRectangle ( long pHandle, int propType )
	{
		super( pHandle, propType );
		
		this.m_diagramRectangle = new CGSPropDiagramRectangle
		( getProp( this.getHandle(), 228 ) );
	}
}
