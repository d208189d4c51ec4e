/*
 * Wraps an image diagram widget's property handle, with type code 620 or a code chosen by the
 * caller, and no child wrappers.
 */
package com.norbevia.cgs.Properties;

public class CGSPropWidgetDiagramImage extends CGSPropWidget
{
	public CGSPropWidgetDiagramImage ( long pHandle )
	{
		super( pHandle, 620 );
	}

	public CGSPropWidgetDiagramImage ( long pHandle, int propType )
	{
		super( pHandle, propType );
	}
}
