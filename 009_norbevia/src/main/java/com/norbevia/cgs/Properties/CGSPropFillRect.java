/*
 * Configures a filled rectangle held by a native object. Each setter unpacks its argument and
 * passes it, with the stored handle, to a matching static native method. The Java class keeps no
 * state of its own, so values are neither checked nor remembered here, and each call takes effect
 * only on the native side.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

public class CGSPropFillRect extends CGSProp
{
	// YPositionType
	public static final int eLeftY		= 0;
	public static final int eRightY		= 1;

	public CGSPropFillRect(long h)
	{
		super(h,270);
	}
	
	public CGSPropFillRect(long h, int t)
	{
		super(h,t);
	}

	/**
	 * Start and end positions are set per axis as a type plus a value in separate calls, and
	 * nothing here ties them together, so a value is sent even if its type was never set.
	 */
	public void setXStartPositionType(int positionType)
	{
		setXStartPositionType(getHandle(),positionType);
	}
	
	public static native void setXStartPositionType(long h,int positionType);
	
	public void setXStartPosition(double position)
	{
		setXStartPosition(getHandle(),position);
	}
	
	public static native void setXStartPosition(long h,double position);
	
	public void setXEndPositionType(int positionType)
	{
		setXEndPositionType(getHandle(),positionType);
	}
	
	public static native void setXEndPositionType(long h,int positionType);
	
	public void setXEndPosition(double position)
	{
		setXEndPosition(getHandle(),position);
	}
	
	public static native void setXEndPosition(long h,double position);
	
	public void setYStartPositionType(int positionType)
	{
		setYStartPositionType(getHandle(),positionType);
	}
	
	public static native void setYStartPositionType(long h,int positionType);
	
	public void setYStartPosition(double position)
	{
		setYStartPosition(getHandle(),position);
	}
	
	public static native void setYStartPosition(long h,double position);
	
	public void setYEndPositionType(int positionType)
	{
		setYEndPositionType(getHandle(),positionType);
	}
	
	public static native void setYEndPositionType(long h,int positionType);
	
	public void setYEndPosition(double position)
	{
		setYEndPosition(getHandle(),position);
	}
	
	public static native void setYEndPosition(long h,double position);
	
	/**
	 * Splits the colour into 0-255 red, green, blue and alpha ints; a null colour throws
	 * NullPointerException before the native call is reached.
	 */
	public void setColor(Color color)
	{
		setColor(getHandle(),color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
	}
	
	public static native void setColor(long h,int r,int g,int b,int a);
	
	public void setTargetAxis(int targetAxis)
	{
		setTargetAxis(getHandle(),targetAxis);
	}
	
	public static native void setTargetAxis(long h,int targetAxis);
}
