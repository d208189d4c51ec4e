/*
 * Line wrapper that only supplies a fixed constructor argument to the base.
 */
package com.norbevia.cgs.Properties;

public class CGSPropMajorGridLine extends CGSPropLine
{
	public CGSPropMajorGridLine(long h)
	{
		super(h,313);
	}
	
	public CGSPropMajorGridLine(long h, int t)
	{
		super(h,t);
	}
};
