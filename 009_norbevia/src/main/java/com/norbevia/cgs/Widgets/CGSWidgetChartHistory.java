/*
 * Ties a widget handle to its history chart property wrapper. The wrapper is constructed once
 * after CGSWidget is initialised, and the getBaseProp() override returns that same instance.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChartHistory;

public class CGSWidgetChartHistory extends CGSWidget
{
	private CGSPropWidgetChartHistory	m_pBaseProp = null;

	public CGSWidgetChartHistory ( long pHandle )
	{
		super( pHandle );

		m_pBaseProp = new CGSPropWidgetChartHistory( getBaseProp(this.getHandle() ) );
	}

	@Override
	public CGSProp getBaseProp ()
	{
		return m_pBaseProp;
	}
}
