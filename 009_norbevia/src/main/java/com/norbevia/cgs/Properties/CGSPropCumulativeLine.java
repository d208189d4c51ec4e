/*
 * Line wrapper with default type code 225 that adds a label plus data-point and data-value
 * setters. Each setter forwards this wrapper's handle and its argument to a matching static native
 * method.
 */
package com.norbevia.cgs.Properties;

public class CGSPropCumulativeLine extends CGSPropLine {

	public CGSPropCumulativeLine(long handle) {
		super(handle, 225);
	}
	public CGSPropCumulativeLine(long handle, int type) {
		super(handle, type);
	}

	// property Set functions
	
	public void setLabel(String pLabel) {
		// The label reference goes to the native side unchanged; no null or empty handling happens
		// here.
		setLabel(getHandle(), pLabel);
	}
	public static native void setLabel(long hProp, String pLabel);

	public void setDataPointShape(int dataPointShape) {
		setDataPointShape(getHandle(), dataPointShape);
	}
	public static native void setDataPointShape(long hProp, int dataPointShape);

	public void setDataPointSize(double dataPointSize) {
		setDataPointSize(getHandle(), dataPointSize);
	}
	public static native void setDataPointSize(long hProp, double dataPointSize);

	public void setShowDataValues(int showDataValues) {
		// The int mode is forwarded unchecked, as in the other int setters here.
		setShowDataValues(getHandle(), showDataValues);
	}
	public static native void setShowDataValues(long hProp, int showDataValues);

	public void setDataTextLocation(int dataTextLocation) {
		setDataTextLocation(getHandle(), dataTextLocation);
	}
	public static native void setDataTextLocation(long hProp, int dataTextLocation);

}
