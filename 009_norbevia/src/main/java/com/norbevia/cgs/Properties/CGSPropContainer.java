/*
 * Wraps a native container property and forwards corner, outline, shadow and fill settings to
 * static native methods. Colours are split into RGBA ints first. Fill effects are stored by index:
 * setFillEffect reads the fillType of a CGSTypeFillEffect and calls exactly one of four native
 * setters, passing only the fields that kind of fill uses. The index is forwarded without any
 * check against the value given to setFillEffectCount.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.awt.Color;

public class CGSPropContainer extends CGSProp {

	public CGSPropContainer(long handle) {
		super(handle, 223);
	}
	public CGSPropContainer(long handle, int type) {
		super(handle, type);
	}

	// property Set functions

	public void setCornerRadius(double dCornerRadius) {
		setCornerRadius(getHandle(), dCornerRadius);
	}
	public static native void setCornerRadius(long hProp, double dCornerRadius);
	
	public void setShowOutline(boolean bShowOutline) {
		setShowOutline(getHandle(), bShowOutline);
	}
	public static native void setShowOutline(long hProp, boolean bShowOutline);
	
	public void setOutlineStyle(int outlineStyle) {
		setOutlineStyle(getHandle(), outlineStyle);
	}
	public static native void setOutlineStyle(long hProp, int outlineStyle);

	public void setOutlineColor(Color pColor) {
		// Alpha is passed along with RGB; a null colour throws NullPointerException before the
		// native call.
		setOutlineColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	public static native void setOutlineColor(long hProp, int r, int g, int b, int a);
	
	public void setOutlineThickness(double dOutlineThickness) {
		setOutlineThickness(getHandle(), dOutlineThickness);
	}
	public static native void setOutlineThickness(long hProp, double dOutlineThickness);
	
	public void setOutlineIndependent(boolean bOutlineIndependent) {
		setOutlineIndependent(getHandle(), bOutlineIndependent);
	}
	public static native void setOutlineIndependent(long hProp, boolean bOutlineIndependent);

	public void setShowShadow(boolean bShowShadow) {
		setShowShadow(getHandle(), bShowShadow);
	}
	public static native void setShowShadow(long hProp, boolean bShowShadow);
	
	public void setShadowColor(Color pColor) {
		setShadowColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}
	public static native void setShadowColor(long hProp, int r, int g, int b, int a);
	
	public void setShadowSize(double dShadowSize) {
		setShadowSize(getHandle(), dShadowSize);
	}
	public static native void setShadowSize(long hProp, double dShadowSize);
	
	public void setShadowIndependent(boolean bShadowIndependent) {
		setShadowIndependent(getHandle(), bShadowIndependent);
	}
	public static native void setShadowIndependent(long hProp, boolean bShadowIndependent);

	/**
	 * The count is forwarded unchecked, and nothing in Java ties it to later setFillEffect
	 * indexes.
	 */
	public void setFillEffectCount(int iCount) {
		setFillEffectCount(getHandle(), iCount);
	}
	public static native void setFillEffectCount(long hProp, int iCount);
	
	/**
	 * Overwrites the fill stored at iIndex, so calling it twice with the same index keeps only the
	 * last effect.
	 */
	public void setFillEffect(int iIndex, CGSTypeFillEffect pFillEffect) {

		// Each branch reads only its own fields. For fillType 2, the call gets the handle, the
		// index, the direction, then four from-colour ints and four to-colour ints: eleven values
		// after the handle. Any fillType other than 1 to 4 matches no case and returns without a
		// native call.
		switch (pFillEffect.fillType) {
			case 1:
				// Only solidColor is read here; a null solidColor throws, while the other colour
				// fields may be null.
				setFillEffectSolid(getHandle(), iIndex, pFillEffect.solidColor.getRed(), pFillEffect.solidColor.getGreen(), pFillEffect.solidColor.getBlue(), pFillEffect.solidColor.getAlpha());
				break;
			case 2:
				setFillEffectGradient(getHandle(), iIndex, pFillEffect.gradientDirection, pFillEffect.gradientFromColor.getRed(), pFillEffect.gradientFromColor.getGreen(), pFillEffect.gradientFromColor.getBlue(), pFillEffect.gradientFromColor.getAlpha(),
						pFillEffect.gradientToColor.getRed(), pFillEffect.gradientToColor.getGreen(), pFillEffect.gradientToColor.getBlue(), pFillEffect.gradientToColor.getAlpha());
				break;
			case 3:
				// Passes the pattern type and transparency flag before the back colour, then the
				// fore colour, to match the native parameter order.
				setFillEffectPattern(getHandle(), iIndex, pFillEffect.patternType, pFillEffect.patternTransparent, pFillEffect.patternBackColor.getRed(), pFillEffect.patternBackColor.getGreen(), pFillEffect.patternBackColor.getBlue(), pFillEffect.patternBackColor.getAlpha(),
						pFillEffect.patternForeColor.getRed(), pFillEffect.patternForeColor.getGreen(), pFillEffect.patternForeColor.getBlue(), pFillEffect.patternForeColor.getAlpha());
				break;
			case 4:
				// The filename string is passed as is, with no existence or null check in Java.
				setFillEffectImage(getHandle(), iIndex, pFillEffect.pImageFilename);
				break;
		}	
		
	}
	/**
	 * Four native setters, one per fill kind, all keyed by handle and index.
	 */
	public static native void setFillEffectSolid(long hProp, int iIndex, int r, int g, int b, int a);
	public static native void setFillEffectGradient(long hProp, int iIndex, int iGradientDirection, int rfrom, int gfrom, int bfrom, int afrom, int rto, int gto, int bto, int ato);
	public static native void setFillEffectPattern(long hProp, int iIndex, int iPatternType, boolean bPatternTransparent, int rback, int gback, int bback, int aback, int rfore, int gfore, int bfore, int afore);
	public static native void setFillEffectImage(long hProp, int iIndex, String pImageFilename);
	
}
