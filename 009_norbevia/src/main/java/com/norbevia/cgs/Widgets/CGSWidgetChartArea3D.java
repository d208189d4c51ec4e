/*
 * Ties a widget handle to its 3D area chart property wrapper. The wrapper is made from getBaseProp
 * for the handle and is returned by the getBaseProp() override.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChartArea3D;

public class CGSWidgetChartArea3D extends CGSWidget
{
	private CGSPropWidgetChartArea3D	m_pBaseProp = null;

	public CGSWidgetChartArea3D ( long pHandle )
	{
		super( pHandle );

		m_pBaseProp = new CGSPropWidgetChartArea3D( getBaseProp( this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
