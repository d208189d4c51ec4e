/*
 * Combo element wrapper that only fixes its default type code at 221.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboElemLine3D extends CGSPropComboElem {

	public CGSPropComboElemLine3D(long handle) {
		super(handle, 221);
	}
	public CGSPropComboElemLine3D(long handle, int type) {
		super(handle, type);
	}

}
