/*
 * Combo element wrapper with default type code 200 that adds style, subtype and data-text-location
 * setters. eStyleConnect and eStyleSmooth are the int codes 0 and 1.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboElemArea extends CGSPropComboElem {

	// Constants
	public static final int eStyleConnect = 0;
	public static final int eStyleSmooth = 1;

	public CGSPropComboElemArea(long handle) {
		super(handle, 200);
	}
	public CGSPropComboElemArea(long handle, int type) {
		super(handle, type);
	}
	
	// property Set functions

	public void setChartStyle(int chartStyle) {
		// Forwards any int unchecked; the class constants give only 0 and 1.
		setChartStyle(getHandle(), chartStyle);
	}
	public static native void setChartStyle(long hProp, int chartStyle);

	public void setChartSubType(int chartSubType) {
		setChartSubType(getHandle(), chartSubType);
	}
	public static native void setChartSubType(long hProp, int chartSubType);
	
	public void setDataTextLocation(int datatTextLocation) {
		setDataTextLocation(getHandle(), datatTextLocation);
	}
	public static native void setDataTextLocation(long hProp, int datatTextLocation);
	
}
