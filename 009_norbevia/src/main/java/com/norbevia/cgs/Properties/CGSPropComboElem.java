/*
 * Abstract base that gives every combo element wrapper five shared setters. Each setter forwards
 * this wrapper's handle and its argument to a static native counterpart. It has only the
 * two-argument constructor, so each subclass must supply its own type code.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

public abstract class CGSPropComboElem extends CGSProp {

	public CGSPropComboElem(long handle, int type) {
		super(handle, type);
	}

	// property Set functions
	
	public void setExcelFormatString(String pText) {
		// The string reference is handed to the native method unchanged; this class does no null
		// or empty check.
		setExcelFormatString(getHandle(), pText);
	}
	public static native void setExcelFormatString(long hProp, String pText);

	public void setExcelFormatStringPercent(String pText) {
		setExcelFormatStringPercent(getHandle(), pText);
	}
	public static native void setExcelFormatStringPercent(long hProp, String pText);
	
	public void setShowDataValues(int showDataValues) {
		setShowDataValues(getHandle(), showDataValues);
	}
	public static native void setShowDataValues(long hProp, int showDataValues);

	public void setShowOutline(boolean bShowOutline) {
		setShowOutline(getHandle(), bShowOutline);
	}
	public static native void setShowOutline(long hProp, boolean bShowOutline);

	public void setOutlineColor(Color pColor) {
		// Colour is split into four 0 to 255 ints, with alpha last; null throws before the native
		// call.
		setOutlineColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	public static native void setOutlineColor(long hProp, int r, int g, int b, int a);

}
