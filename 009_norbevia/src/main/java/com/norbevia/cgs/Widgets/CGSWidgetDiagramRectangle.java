/*
 * Widget for a diagram rectangle built on a handle, which wraps the handle's base property in a
 * CGSPropWidgetDiagramRectangle once and hands that object out.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetDiagramRectangle;

// CGSWidgetDiagramRectangle
public class CGSWidgetDiagramRectangle extends CGSWidget {

	// Attribute
	private CGSPropWidgetDiagramRectangle m_pBaseProp = null;
	
	// Operations
	public CGSWidgetDiagramRectangle(long ulObjectHandle)
	{
		super(ulObjectHandle);
		// Each later getBaseProp call returns this instance rather than a fresh wrapper.
		m_pBaseProp= new CGSPropWidgetDiagramRectangle(this.getBaseProp(this.getHandle()));
	}

	@Override
	public CGSProp getBaseProp() {
		return m_pBaseProp;
	}	
	
}
