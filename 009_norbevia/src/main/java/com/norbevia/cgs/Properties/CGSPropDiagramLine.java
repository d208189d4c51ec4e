/*
 * Wraps a native line-shape property with default type code 227 and forwards colour, style, weight
 * and endpoint setters to static native methods. Colours are split into four ints first.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

public class CGSPropDiagramLine extends CGSProp {

	public CGSPropDiagramLine(long handle) {
		super(handle, 227);
	}
	public CGSPropDiagramLine(long handle, int type) {
		super(handle, type);
	}

	// property Set functions

	public void setColor(Color pColor) {
		// Alpha travels with RGB; a null colour throws before the native call.
		setColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	public static native void setColor(long hProp, int r, int g, int b, int a);
	
	public void setStyle(int style) {
		setStyle(getHandle(), style);
	}
	public static native void setStyle(long hProp, int style);
	
	public void setWeight(double dWeight) {
		setWeight(getHandle(), dWeight);
	}
	public static native void setWeight(long hProp, double dWeight);
	
	/**
	 * Each coordinate is its own native call, so moving a line takes four separate setter calls.
	 */
	public void setX1(double x1) {
		setX1(getHandle(), x1);
	}
	public static native void setX1(long hProp, double x1);
	public void setY1(double y1) {
		setY1(getHandle(), y1);
	}
	public static native void setY1(long hProp, double y1);
	public void setX2(double x2) {
		setX2(getHandle(), x2);
	}
	public static native void setX2(long hProp, double x2);
	public void setY2(double y2) {
		setY2(getHandle(), y2);
	}
	public static native void setY2(long hProp, double y2);
	
}
