/*
 * Ties a widget handle to its 3D line chart property wrapper. The wrapper is created once after
 * super(pHandle) and handed back by getBaseProp().
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChartLine3D;

public class CGSWidgetChartLine3D extends CGSWidget
{
	private CGSPropWidgetChartLine3D	m_pBaseProp = null;

	public CGSWidgetChartLine3D ( long pHandle )
	{
		super( pHandle );

		m_pBaseProp = new CGSPropWidgetChartLine3D( getBaseProp( this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
