/*
 * Ties a widget handle to its bar chart property wrapper. The wrapper is created once, after
 * super(pHandle), and getBaseProp() returns it typed as CGSProp.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChartBar;

public class CGSWidgetChartBar extends CGSWidget
{
	private CGSPropWidgetChartBar	m_pBaseProp = null;

	public CGSWidgetChartBar ( long pHandle )
	{
		super( pHandle );

		m_pBaseProp = new CGSPropWidgetChartBar( getBaseProp( this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
