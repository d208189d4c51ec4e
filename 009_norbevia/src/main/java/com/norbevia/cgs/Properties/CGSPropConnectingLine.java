/*
 * Line wrapper with default type code 222, created as a bar element's child.
 */
package com.norbevia.cgs.Properties;

public class CGSPropConnectingLine extends CGSPropLine {

	public CGSPropConnectingLine(long handle) {
		super(handle, 222);
	}

	public CGSPropConnectingLine(long handle, int type) {
		super(handle, type);
	}

}
