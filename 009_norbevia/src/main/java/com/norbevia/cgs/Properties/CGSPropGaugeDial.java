/*
 * Styles a native dial object. The fill is sent by one of four native calls chosen by the fill
 * type, while border visibility, colour and style go through their own native setters. No state is
 * kept in Java besides the inherited handle.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.awt.Color;

public class CGSPropGaugeDial extends CGSProp
{
	// BorderStyle
	public static final int eBorderLine					= 0;
	public static final int eBorder3D					= 1;
	public static final int eBorder3DDeep				= 2;
	public static final int eBorderEmboss				= 3;
	public static final int eBorderEmbossDeep			= 4;

	public CGSPropGaugeDial(long h)
	{
		super(h,298);
	}
	
	public CGSPropGaugeDial(long h, int t)
	{
		super(h,t);
	}

	/**
	 * Dispatches on fillType: 1 solid, 2 gradient, 3 pattern, 4 image, and any other value such as
	 * 0 sends nothing to the native side. Only the fields used by the chosen case are read, so for
	 * type 1 only solidColor must be non-null.
	 */
	public void setFillEffect(CGSTypeFillEffect fillEffect)
	{
		switch (fillEffect.fillType)
		{
			case 1: // solid
				setFillEffectSolid(getHandle(),fillEffect.solidColor.getRed(),fillEffect.solidColor.getGreen(),fillEffect.solidColor.getBlue(),fillEffect.solidColor.getAlpha());
				break;
			case 2: // gradient
				// The direction code comes first, then both colours flattened to RGBA, giving ten
				// ints after the handle.
				setFillEffectGradient(getHandle(),
					fillEffect.gradientDirection,
					fillEffect.gradientFromColor.getRed(),fillEffect.gradientFromColor.getGreen(),fillEffect.gradientFromColor.getBlue(),fillEffect.gradientFromColor.getAlpha(),
					fillEffect.gradientToColor.getRed(),  fillEffect.gradientToColor.getGreen(),fillEffect.gradientToColor.getBlue(),  fillEffect.gradientToColor.getAlpha() );
				break;
			case 3: // pattern
				// The transparent flag goes before the background colour, followed by the
				// foreground colour, matching the native signature's order.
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
	
	/**
	 * Takes one of the eBorder constants above; Java performs no range check, so other ints are
	 * passed through unchanged.
	 */
	public void setBorderStyle(int style)
	{
		setBorderStyle(getHandle(),style);
	}
	
	public static native void setBorderStyle(long h,int style);
};
