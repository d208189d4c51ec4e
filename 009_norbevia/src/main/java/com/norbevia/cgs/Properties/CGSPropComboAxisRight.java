/*
 * Numeric-axis wrapper that only fixes its default type code at 196.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboAxisRight extends CGSPropNumericAxis {

	public CGSPropComboAxisRight(long handle) {
		super(handle, 196);
	}
	public CGSPropComboAxisRight(long handle, int type) {
		super(handle, type);
	}

}
