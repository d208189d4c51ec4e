/*
 * Abstract base for line-like properties whose visibility, colour, style code and weight setters
 * each forward the stored handle to a static native method, with the colour sent as RGBA ints.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

public abstract class CGSPropLine extends CGSProp
{
	public CGSPropLine(long h, int t)
	{
		super(h,t);
	}
	
	public void setVisible(boolean visible)
	{
		setVisible(getHandle(),visible);
	}
	
	public static native void setVisible(long h,boolean visible);

	public void	 setColor(Color color)
	{
		setColor(getHandle(),color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
	}

	public static native void setColor(long h,int r,int g,int b,int a);

	/**
	 * nStyle is an int code passed through unchecked.
	 */
	public void setStyle(int nStyle)
	{
		setStyle(getHandle(),nStyle);
	}

	public static native void setStyle(long h,int nStyle);

	public void setWeight(double dWeight)
	{
		setWeight(getHandle(),dWeight);
	}

	public static native void setWeight(long h,double dWeight);
};
