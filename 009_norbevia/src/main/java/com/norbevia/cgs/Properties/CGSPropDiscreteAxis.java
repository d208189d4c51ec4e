/*
 * Abstract axis base whose constructor wraps the tick-label child that getProp returns for id 400.
 */
package com.norbevia.cgs.Properties;

public abstract class CGSPropDiscreteAxis extends CGSPropAxis {

	protected CGSPropTickLabelDiscrete m_tickLabel = null;	
	
	public CGSPropDiscreteAxis(long handle, int type) {
		super(handle, type);

		// create sub property objects
		m_tickLabel = new CGSPropTickLabelDiscrete(getProp(getHandle(), 400));
	}

}
