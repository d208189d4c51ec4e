/*
 * Wraps a handle to a native property object and forwards each setter to a static native method,
 * passing that handle first. Colours are split into red, green, blue and alpha ints before the
 * call. Construction first stores the handle through CGSProp, then asks getProp for five child
 * handles by id. It wraps each child in its own property object, so callers get a tree of wrappers
 * over one native parent.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

public class CGSPropChartWhisker extends CGSProp {

	protected CGSPropWhiskerBorder m_border = null;
	protected CGSPropWhiskerEnd m_end = null;
	protected CGSPropWhiskerMean m_mean = null;
	protected CGSPropWhiskerMedian m_median = null;
	protected CGSPropWhiskerWhisker m_whisker = null;
	
	/**
	 * Passes the fixed type code 191 to CGSProp, which is the slot filled by the type argument of
	 * the other constructor. The children are created only after super returns, because
	 * getHandle() must already hold this object's handle for getProp to resolve ids 443 to 447.
	 */
	public CGSPropChartWhisker(long handle) {
		super(handle, 191);

		// create sub property objects
		m_border = new CGSPropWhiskerBorder(getProp(getHandle(), 443));
		m_end = new CGSPropWhiskerEnd(getProp(getHandle(), 444));
		m_mean = new CGSPropWhiskerMean(getProp(getHandle(), 445));
		m_median = new CGSPropWhiskerMedian(getProp(getHandle(), 446));
		m_whisker = new CGSPropWhiskerWhisker(getProp(getHandle(), 447));

	}

	/**
	 * Lets a subclass pass its own type code while still building the same five children from ids
	 * 443 to 447 under the given handle.
	 */
	public CGSPropChartWhisker(long handle, int type) {
		super(handle, type);

		// create sub property objects
		m_border = new CGSPropWhiskerBorder(getProp(getHandle(), 443));
		m_end = new CGSPropWhiskerEnd(getProp(getHandle(), 444));
		m_mean = new CGSPropWhiskerMean(getProp(getHandle(), 445));
		m_median = new CGSPropWhiskerMedian(getProp(getHandle(), 446));
		m_whisker = new CGSPropWhiskerWhisker(getProp(getHandle(), 447));

	}

	// property Set functions
	
	public void setBarColor(Color pColor) {
		// Each channel of java.awt.Color is 0 to 255, and alpha is included, so translucency
		// reaches the native side. A null pColor throws NullPointerException before any native
		// call is made.
		setBarColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	/**
	 * Static and public, so code holding only a raw handle can set the value without a wrapper
	 * object.
	 */
	public static native void setBarColor(long hProp, int r, int g, int b, int a);

	public void setGlyphVisible(boolean bVisible) {
		setGlyphVisible(getHandle(), bVisible);
	}
	public static native void setGlyphVisible(long hProp, boolean bVisible);

	public void setGlyphColor(Color pColor) {
		setGlyphColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	public static native void setGlyphColor(long hProp, int r, int g, int b, int a);
	
	public void setSolidWhisker(boolean bSolidWhisker) {
		setSolidWhisker(getHandle(), bSolidWhisker);
	}
	public static native void setSolidWhisker(long hProp, boolean bSolidWhisker);
	
	public void setThreeD(boolean b3D) {
		setThreeD(getHandle(), b3D);
	}
	public static native void setThreeD(long hProp, boolean b3D);
	
	public void setLowerConfidenceLimit(double dLimit) {
		setLowerConfidenceLimit(getHandle(), dLimit);
	}
	public static native void setLowerConfidenceLimit(long hProp, double dLimit);
	
	public void setUpperConfidenceLimit(double dLimit) {
		setUpperConfidenceLimit(getHandle(), dLimit);
	}
	public static native void setUpperConfidenceLimit(long hProp, double dLimit);
	
	public void setConfidenceColor(Color pColor) {
		setConfidenceColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	public static native void setConfidenceColor(long hProp, int r, int g, int b, int a);
	
}
