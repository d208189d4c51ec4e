/*
 * Combo element wrapper that only fixes its default type code at 215.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboElemBar3D extends CGSPropComboElem {

	public CGSPropComboElemBar3D(long handle) {
		super(handle, 215);
	}
	public CGSPropComboElemBar3D(long handle, int type) {
		super(handle, type);
	}

}
