/*
 * Wraps a native rectangle property and forwards a single fill effect and outline settings to
 * static native methods. It keeps one fill with no index. setFillEffect uses fillType to choose
 * one of four native setters, passing only the fields that fill uses. Colours are broken into RGBA
 * ints first.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.awt.Color;

public class CGSPropDiagramRectangle extends CGSProp {

	public CGSPropDiagramRectangle(long handle) {
		super(handle, 228);
	}
	public CGSPropDiagramRectangle(long handle, int type) {
		super(handle, type);
	}

	// property Set functions

	public void setFillEffect(CGSTypeFillEffect pFillEffect) {

		// Only fillType 1 to 4 triggers a call. Any other value matches no case, so nothing is
		// sent and the earlier fill stays.
		switch (pFillEffect.fillType) {
			case 1:
				// Only solidColor is read; the gradient, pattern and image fields may be left
				// null.
				setFillEffectSolid(getHandle(), pFillEffect.solidColor.getRed(), pFillEffect.solidColor.getGreen(), pFillEffect.solidColor.getBlue(), pFillEffect.solidColor.getAlpha());
				break;
			case 2:
				// Example: a gradient sends the direction, then the from RGBA, then the to RGBA,
				// ten ints after the handle. Either colour being null throws NullPointerException.
				setFillEffectGradient(getHandle(), pFillEffect.gradientDirection, pFillEffect.gradientFromColor.getRed(), pFillEffect.gradientFromColor.getGreen(), pFillEffect.gradientFromColor.getBlue(), pFillEffect.gradientFromColor.getAlpha(),
						pFillEffect.gradientToColor.getRed(), pFillEffect.gradientToColor.getGreen(), pFillEffect.gradientToColor.getBlue(), pFillEffect.gradientToColor.getAlpha());
				break;
			case 3:
				// The pattern type and transparent flag come first, then the back colour and the
				// fore colour, in native parameter order.
				setFillEffectPattern(getHandle(), pFillEffect.patternType, pFillEffect.patternTransparent, pFillEffect.patternBackColor.getRed(), pFillEffect.patternBackColor.getGreen(), pFillEffect.patternBackColor.getBlue(), pFillEffect.patternBackColor.getAlpha(),
						pFillEffect.patternForeColor.getRed(), pFillEffect.patternForeColor.getGreen(), pFillEffect.patternForeColor.getBlue(), pFillEffect.patternForeColor.getAlpha());
				break;
			case 4:
				// Passes the filename string unchanged, with no null or existence check here.
				setFillEffectImage(getHandle(), pFillEffect.pImageFilename);
				break;
		}	
		
	}
	/**
	 * One native setter per fill kind, none indexed, so each call replaces the rectangle's single
	 * fill.
	 */
	public static native void setFillEffectSolid(long hProp, int r, int g, int b, int a);
	public static native void setFillEffectGradient(long hProp, int iGradientDirection, int rfrom, int gfrom, int bfrom, int afrom, int rto, int gto, int bto, int ato);
	public static native void setFillEffectPattern(long hProp, int iPatternType, boolean bPatternTransparent, int rback, int gback, int bback, int aback, int rfore, int gfore, int bfore, int afore);
	public static native void setFillEffectImage(long hProp, String pImageFilename);

	public void setShowOutline(boolean bShowOutline) {
		setShowOutline(getHandle(), bShowOutline);
	}
	public static native void setShowOutline(long hProp, boolean bShowOutline);

	public void setOutlineColor(Color pColor) {
		setOutlineColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	public static native void setOutlineColor(long hProp, int r, int g, int b, int a);

	public void setOutlineWeight(double dOutlineWeight) {
		setOutlineWeight(getHandle(), dOutlineWeight);
	}
	public static native void setOutlineWeight(long hProp, double dOutlineWeight);
	
}
