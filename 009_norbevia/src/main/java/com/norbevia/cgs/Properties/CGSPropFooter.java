/*
 * Title property wrapper that differs from its base only in the fixed constructor argument.
 */
package com.norbevia.cgs.Properties;

public class CGSPropFooter extends CGSPropTitle
{
	public CGSPropFooter(long h)
	{
		super(h,290);
	}
	
	public CGSPropFooter(long h, int t)
	{
		super(h,t);
	}
}
