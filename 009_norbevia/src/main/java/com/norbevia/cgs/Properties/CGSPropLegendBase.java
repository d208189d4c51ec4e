/*
 * Abstract base for legend-like native properties, supplying the shared setters for visibility,
 * placement, truncation, fill and border. Each setter unpacks its argument into primitives or
 * strings and calls a static native method with the stored handle, and the class holds no state of
 * its own. Subclasses must supply the second constructor argument.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeBox;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.awt.Color;

public abstract class CGSPropLegendBase extends CGSProp
{
	// Position values
	public static final int eRight	= 0;
	public static final int eLeft	= 1;
	public static final int eBottom	= 2;
	public static final int eAuto	= 3;
	public static final int eCustom	= 4;

	public CGSPropLegendBase(long h, int t)
	{
		super(h,t);
	}
	
	public void setVisible(boolean visible)
	{
		setVisible(getHandle(),visible);
	}

	public static native void setVisible(long h,boolean visible);

	/**
	 * Takes one of the position codes above. The custom box is set by the separate
	 * setCustomPosition call, and nothing here requires either call to come first.
	 */
	public void setPosition(int position)
	{
		setPosition(getHandle(),position);
	}

	public static native void setPosition(long h,int position);

	/**
	 * Sends the box edges in left, top, right, bottom order, read from the box's fields; nothing
	 * here checks that left < right or top < bottom.
	 */
	public void setCustomPosition(CGSTypeBox box)
	{
		setCustomPosition(getHandle(),box.left,box.top,box.right,box.bottom);
	}
	public static native void setCustomPosition(long h,int left,int top,int right,int bottom);
	
	/**
	 * Truncation uses three independent settings: the allow flag, the truncation text and the
	 * character limit. Java validates none of them, so a negative max reaches the native side as
	 * is.
	 */
	public void setAllowTruncation(boolean allow)
	{
		setAllowTruncation(getHandle(),allow);
	}
	
	public static native void setAllowTruncation(long h,boolean allow);
	
	public void setTruncationText(String text)
	{
		setTruncationText(getHandle(),text);
	}

	public static native void setTruncationText(long h,String text);
	
	public void setMaxCharacters(int max)
	{
		setMaxCharacters(getHandle(),max);
	}
	public static native void setMaxCharacters(long h,int max);

	/**
	 * Chooses one native call by fillType 1 to 4 (solid, gradient, pattern, image), and other
	 * values send nothing. Only the selected case's fields are read, so an image fill needs only
	 * pImageFilename.
	 */
	public void setFillEffect(CGSTypeFillEffect fillEffect)
	{
		switch (fillEffect.fillType)
		{
			case 1: // solid
				setFillEffectSolid(getHandle(),fillEffect.solidColor.getRed(),fillEffect.solidColor.getGreen(),fillEffect.solidColor.getBlue(),fillEffect.solidColor.getAlpha());
				break;
			case 2: // gradient
				setFillEffectGradient(getHandle(),
					fillEffect.gradientDirection,
					fillEffect.gradientFromColor.getRed(),fillEffect.gradientFromColor.getGreen(),fillEffect.gradientFromColor.getBlue(),fillEffect.gradientFromColor.getAlpha(),
					fillEffect.gradientToColor.getRed(),  fillEffect.gradientToColor.getGreen(),fillEffect.gradientToColor.getBlue(),  fillEffect.gradientToColor.getAlpha() );
				break;
			case 3: // pattern
				setFillEffectPattern(getHandle(), 
					fillEffect.patternType,
					fillEffect.patternTransparent,
					fillEffect.patternBackColor.getRed(), fillEffect.patternBackColor.getGreen(), fillEffect.patternBackColor.getBlue(), fillEffect.patternBackColor.getAlpha(),
					fillEffect.patternForeColor.getRed(), fillEffect.patternForeColor.getGreen(), fillEffect.patternForeColor.getBlue(), fillEffect.patternForeColor.getAlpha() );
				break;
			case 4: // image
				setFillEffectImage(getHandle(),fillEffect.pImageFilename);
				break;
		}
	 }
 
	public static native void setFillEffectSolid(long h,int r,int g,int b,int a);
	public static native void setFillEffectGradient(long h,int type,int r1,int g1,int b1,int a1,int r2,int g2,int b2,int a2);
	public static native void setFillEffectPattern(long h,int pattern,boolean transparent,int r1,int g1,int b1,int a1,int r2,int g2,int b2,int a2);
	public static native void setFillEffectImage(long h,String filename);

	public void setShowBorder(boolean show)
	{
		setShowBorder(getHandle(),show);
	}
	
	public static native void setShowBorder(long h,boolean show);
	
	public void setBorderColor(Color color)
	{
		setBorderColor(getHandle(),color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
	}
	
	public static native void setBorderColor(long h,int r,int g,int b,int a);
	
	public void setBorderStyle(int style)
	{
		setBorderStyle(getHandle(),style);
	}
	
	public static native void setBorderStyle(long h,int style);
};
