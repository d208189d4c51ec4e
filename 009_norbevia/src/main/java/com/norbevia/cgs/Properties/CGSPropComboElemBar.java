/*
 * Combo element wrapper with default type code 210 that adds subtype and data-text-location
 * setters. It also owns a connecting-line child built from id 222 under its own handle.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboElemBar extends CGSPropComboElem {

	/**
	 * Holds the wrapper for the child handle that getProp returns for id 222.
	 */
	protected CGSPropConnectingLine		m_connectingLine = null;

	public CGSPropComboElemBar(long handle) {
		super(handle, 210);
		
		// create sub property objects
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(), 222));	
	}
	/**
	 * Builds the same id-222 child, so subclasses using a custom type code keep the connecting
	 * line.
	 */
	public CGSPropComboElemBar(long handle, int type) {
		super(handle, type);

		// create sub property objects
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(), 222));	
	}

	// property Set functions
	
	public void setChartSubType(int chartSubType) {
		setChartSubType(getHandle(), chartSubType);
	}
	public static native void setChartSubType(long hProp, int chartSubType);
	
	public void setDataTextLocation(int datatTextLocation) {
		setDataTextLocation(getHandle(), datatTextLocation);
	}
	public static native void setDataTextLocation(long hProp, int datatTextLocation);	

}
