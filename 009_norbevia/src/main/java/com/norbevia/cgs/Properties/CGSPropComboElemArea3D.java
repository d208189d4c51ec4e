/*
 * Combo element wrapper that only fixes its default type code at 205.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboElemArea3D extends CGSPropComboElem {

	public CGSPropComboElemArea3D(long handle) {
		super(handle, 205);
	}
	public CGSPropComboElemArea3D(long handle, int type) {
		super(handle, type);
	}

}
