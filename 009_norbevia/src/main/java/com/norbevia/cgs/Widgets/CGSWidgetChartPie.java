/*
 * Ties a widget handle to its pie chart property wrapper. The wrapper is built once in the
 * constructor, after the base class, and getBaseProp() hands it back.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChartPie;

public class CGSWidgetChartPie extends CGSWidget
{
	private CGSPropWidgetChartPie	m_pBaseProp = null;

	public CGSWidgetChartPie ( long pHandle )
	{
		super( pHandle );

		m_pBaseProp = new CGSPropWidgetChartPie( getBaseProp(this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
