/*
 * Ties a widget handle to its ellipse diagram property wrapper. The wrapper is built after
 * CGSWidget is set up, and getBaseProp() returns it as a CGSProp.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetDiagramEllipse;

public class CGSWidgetDiagramEllipse extends CGSWidget
{
	private CGSPropWidgetDiagramEllipse	m_pBaseProp = null;


	public CGSWidgetDiagramEllipse ( long pHandle )
	{
		super(pHandle);
		// The wrapper's one-argument constructor supplies type code 615 and fetches the ellipse
		// child with id 226.
		m_pBaseProp = new CGSPropWidgetDiagramEllipse
								( getBaseProp( this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
