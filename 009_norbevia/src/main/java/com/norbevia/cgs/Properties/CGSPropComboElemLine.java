/*
 * Combo element wrapper with default type code 220 that adds line, data-point and display setters.
 * Each setter forwards to a static native method. Construction also builds four marker child
 * wrappers from ids 389, 386, 387 and 388 under this object's handle. The two groups of constants
 * give int codes 0 to 3 that callers can pass to the int setters.
 */
package com.norbevia.cgs.Properties;

public class CGSPropComboElemLine extends CGSPropComboElem {

	/**
	 * Style codes 0 to 3. The setters take plain ints, so these constants are not enforced
	 * anywhere in Java.
	 */
	public static final int eStyleConnect = 0;
	public static final int eStyleSmooth = 1;
	public static final int eStyleStepAt = 2;
	public static final int eStyleStepBetween = 3;
	
	/**
	 * Display-mode codes 0 to 3, which match the int parameter of setDisplayMode by name. Like the
	 * style codes, they are not range-checked in Java.
	 */
	public static final int eLinesAndDataPoints = 0;
	public static final int eDataPointsOnly = 1;
	public static final int eLinesOnly = 2;
	public static final int eSparkline = 3;
	
	/**
	 * The four marker children are built in the constructor right after super, so each one refers
	 * to a child of this object's handle.
	 */
	protected CGSPropSparklineMarkerOpen m_smOpen = null;
	protected CGSPropSparklineMarkerClose m_smClose = null;
	protected CGSPropSparklineMarkerHigh m_smHigh = null;
	protected CGSPropSparklineMarkerLow m_smLow = null;

	/**
	 * Requests child ids in the order 389, 386, 387, 388; each getProp call is independent, so the
	 * order is not significant in this code.
	 */
	public CGSPropComboElemLine(long handle) {
		super(handle, 220);

		// create sub property objects
		m_smOpen = new CGSPropSparklineMarkerOpen(getProp(getHandle(), 389));
		m_smClose = new CGSPropSparklineMarkerClose(getProp(getHandle(), 386));
		m_smHigh = new CGSPropSparklineMarkerHigh(getProp(getHandle(), 387));
		m_smLow = new CGSPropSparklineMarkerLow(getProp(getHandle(), 388));
	}
	/**
	 * Repeats the child setup with a caller-supplied type code, so subclasses also get all four
	 * markers.
	 */
	public CGSPropComboElemLine(long handle, int type) {
		super(handle, type);

		// create sub property objects
		m_smOpen = new CGSPropSparklineMarkerOpen(getProp(getHandle(), 389));
		m_smClose = new CGSPropSparklineMarkerClose(getProp(getHandle(), 386));
		m_smHigh = new CGSPropSparklineMarkerHigh(getProp(getHandle(), 387));
		m_smLow = new CGSPropSparklineMarkerLow(getProp(getHandle(), 388));
	}

	// property Set functions
	
	public void setChartSubType(int chartSubType) {
		setChartSubType(getHandle(), chartSubType);
	}
	public static native void setChartSubType(long hProp, int chartSubType);
	
	public void setDataTextLocation(int datatTextLocation) {
		setDataTextLocation(getHandle(), datatTextLocation);
	}
	public static native void setDataTextLocation(long hProp, int datatTextLocation);
	
	public void setStyle(int style) {
		setStyle(getHandle(), style);
	}
	public static native void setStyle(long hProp, int style);

	/**
	 * Weight and point size are doubles passed straight through without range checks.
	 */
	public void setWeight(double weight) {
		setWeight(getHandle(), weight);
	}
	public static native void setWeight(long hProp, double weight);

	public void setChartStyle(int chartStyle) {
		setChartStyle(getHandle(), chartStyle);
	}
	public static native void setChartStyle(long hProp, int chartStyle);

	public void setDisplayMode(int displayMode) {
		setDisplayMode(getHandle(), displayMode);
	}
	public static native void setDisplayMode(long hProp,	int displayMode);

	public void setDataPointShape(int dataPointShape) {
		setDataPointShape(getHandle(), dataPointShape);
	}
	public static native void setDataPointShape(long hProp, int dataPointShape);
	
	public void setDataPointSize(double dataPointSize) {
		setDataPointSize(getHandle(), dataPointSize);
	}
	public static native void setDataPointSize(long hProp, double dataPointSize);

	public void setDataPointMode(int dataPointMode) {
		setDataPointMode(getHandle(), dataPointMode);
	}
	public static native void setDataPointMode(long hProp, int dataPointMode);
	
}
