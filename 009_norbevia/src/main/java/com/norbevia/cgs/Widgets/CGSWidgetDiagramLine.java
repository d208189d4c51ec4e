/*
 * Widget for a diagram line: the handle goes to the base widget, and a CGSPropWidgetDiagramLine
 * built from it is kept for reuse.
 */
package com.norbevia.cgs.Widgets;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetDiagramLine;

// CGSWidgetDiagramLine
public class CGSWidgetDiagramLine extends CGSWidget {

    // Attributes
    private CGSPropWidgetDiagramLine m_pBaseProp = null;

    // Operations
    public CGSWidgetDiagramLine(long ulObjectHandle) {
        super(ulObjectHandle);
        // Calls the getBaseProp(long) overload, not the override below, which would still return
        // null at this point.
        m_pBaseProp = new CGSPropWidgetDiagramLine(this.getBaseProp(this
                .getHandle()));

    }

    @Override
    public CGSProp getBaseProp() {
        // Typed as CGSProp, so callers needing line-specific members must cast.
        return m_pBaseProp;
    }
}
