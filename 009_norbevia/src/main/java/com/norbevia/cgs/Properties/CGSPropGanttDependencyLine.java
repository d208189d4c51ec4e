/*
 * Line property wrapper that adds a native show-arrow switch to the inherited line setters.
 */
package com.norbevia.cgs.Properties;

public class CGSPropGanttDependencyLine extends CGSPropLine
{
	public CGSPropGanttDependencyLine(long h)
	{
		super(h,291);
	}
	
	public CGSPropGanttDependencyLine(long h, int t)
	{
		super(h,t);
	}
	
	public void setShowArrow(boolean show)
	{
		setShowArrow(getHandle(),show);
	}

	public static native void setShowArrow(long h,boolean show);
};
