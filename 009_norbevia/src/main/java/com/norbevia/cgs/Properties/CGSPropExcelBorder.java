/*
 * Line property wrapper whose one-argument constructor supplies a fixed second argument to the
 * base.
 */
package com.norbevia.cgs.Properties;

public class CGSPropExcelBorder extends CGSPropLine
{
	public CGSPropExcelBorder(long h)
	{
		super(h,260);
	}
	
	public CGSPropExcelBorder(long h, int t)
	{
		super(h,t);
	}
}
