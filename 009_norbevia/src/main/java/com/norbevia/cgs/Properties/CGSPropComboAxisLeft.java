/*
 * Numeric-axis wrapper with default type code 193 that adds an int position setter; eLeft, eRight
 * and eBoth are the codes 0, 1 and 2.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboAxisLeft extends CGSPropNumericAxis {

	public static final int eLeft = 0;
	public static final int eRight = 1;
	public static final int eBoth = 2;
	
	public CGSPropComboAxisLeft(long handle) {
		super(handle, 193);
	}
	public CGSPropComboAxisLeft(long handle, int type) {
		super(handle, type);
	}
	
	// property Set functions
	
	public void setAxisPosition(int position) {
		// The int is forwarded unchecked, so a value outside 0 to 2 reaches the native side as
		// given.
		setAxisPosition(getHandle(), position);
	}
	public static native void setAxisPosition(long hProp, int position);
	

}
