/*
 * Thin wrapper that only fixes the default second constructor argument for a native axis handle.
 */
package com.norbevia.cgs.Properties;

public class CGSPropDiscreteAxisY extends CGSPropDiscreteAxis 
{
	public CGSPropDiscreteAxisY(long h)
	{
		super(h,250);
	}
	
	public CGSPropDiscreteAxisY(long h, int t)
	{
		super(h,t);
	}
}
