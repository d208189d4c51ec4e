/*
 * Sets text font attributes on a native property object through its handle, and each public setter
 * forwards to the static native method of the same name. Style, effect and alignment are plain int
 * codes from the constants below. The Java side neither validates nor stores them.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

public class CGSPropFont extends CGSProp
{
	// Style Values
	public static final int eStyleNormal		= 0;
	public static final int eStyleBold			= 1;
	public static final int eStyleItalic		= 2;
	/**
	 * The combined code 3 is numerically bold | italic (1 | 2), and the effect codes follow the
	 * same pattern.
	 */
	public static final int eStyleBoldItalic	= 3;

	// Effect Values
	public static final int eEffectNone					= 0;
	public static final int eEffectUnderline			= 1;
	public static final int eEffectStrikeThrough		= 2;
	public static final int eEffectUnderlineStrikeThrough = 3;

	// Horizontal Alignment Values
	public static final int eHorAlignLeft				= 0;
	public static final int eHorAlignCenter				= 1;
	public static final int eHorAlignRight				= 2;
	public static final int eHorAlignJustify			= 3;
	
	public CGSPropFont(long h)
	{
		super(h,280);
	}
	
	public CGSPropFont(long h, int t)
	{
		super(h,t);
	}

	public void setFaceName(String sFaceName)
	{
		setFaceName(getHandle(),sFaceName);
	}

	public static native void setFaceName(long h,String sFaceName);

	public void setStyle(int nStyle)
	{
		setStyle(getHandle(),nStyle);
	}

	public static native void setStyle(long h,int nStyle);

	public void setSize(double dSize)
	{
		setSize(getHandle(),dSize);
	}

	public static native void setSize(long h,double dSize);

	/**
	 * The alpha component is passed along with red, green and blue.
	 */
	public void setColor(Color color)
	{
		setColor(getHandle(),color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
	}

	public static native void setColor(long h,int r,int g,int b,int a);

	public void setEffect(int nEffect)
	{
		setEffect(getHandle(),nEffect);
	}

	public static native void setEffect(long h,int nEffect);

	public void setHorAlignment(int nAlignment)
	{
		setHorAlignment(getHandle(),nAlignment);
	}

	public static native void setHorAlignment(long h,int nAlignment);

	/**
	 * The count and each indexed alternate name are sent in separate calls. No Java list is kept,
	 * so nIndex is never range-checked against the count here.
	 */
	public void setAlternateFaceNameCount(int count)
	{
		setAlternateFaceNameCount(getHandle(),count);
	}

	public static native void setAlternateFaceNameCount(long h,int count);

	public void setAlternateFaceName(int nIndex,String sFaceName)
	{
		setAlternateFaceName(getHandle(),nIndex,sFaceName);
	}

	public static native void setAlternateFaceName(long h,int nIndex,String sFaceName);

};
