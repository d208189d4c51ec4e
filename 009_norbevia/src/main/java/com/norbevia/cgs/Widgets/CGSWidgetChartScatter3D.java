/*
 * Ties a widget handle to its 3D scatter chart property wrapper. Building it creates five
 * children, including a Z axis, and getBaseProp() returns it as a CGSProp.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChartScatter3D;

public class CGSWidgetChartScatter3D extends CGSWidget
{
	private CGSPropWidgetChartScatter3D	m_pBaseProp = null;

	public CGSWidgetChartScatter3D ( long pHandle )
	{
		super( pHandle );

		m_pBaseProp = new CGSPropWidgetChartScatter3D( getBaseProp( this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
