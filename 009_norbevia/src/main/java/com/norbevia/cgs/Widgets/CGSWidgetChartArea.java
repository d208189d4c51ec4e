/*
 * Ties a widget handle to its area chart property wrapper. The wrapper is built once in the
 * constructor, after CGSWidget is set up, and getBaseProp() returns it as a CGSProp.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChartArea;

public class CGSWidgetChartArea extends CGSWidget
{
	private CGSPropWidgetChartArea	m_pBaseProp = null;

	public CGSWidgetChartArea ( long pHandle )
	{
		super( pHandle );

		m_pBaseProp = new CGSPropWidgetChartArea( getBaseProp( this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
