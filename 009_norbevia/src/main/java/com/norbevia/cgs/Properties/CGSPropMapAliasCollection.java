/*
 * Fills a native alias table through a count setter and an indexed entry setter, each sent
 * straight to the native side with no Java-side copy.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeMapAlias;

public class CGSPropMapAliasCollection extends CGSProp
{
	public CGSPropMapAliasCollection(long h)
	{
		super(h,314);
	}
	
	public CGSPropMapAliasCollection(long h, int t)
	{
		super(h,t);
	}
	
	public void setAliasCount(int aliasCount)
	{
		setAliasCount(getHandle(),aliasCount);
	}
	
	public static native void setAliasCount(long h,int aliasCount);
	
	/**
	 * Unpacks the locale, feature name, refine name and alias strings in that order; index is not
	 * bounds-checked in Java.
	 */
	public void setAlias(int index, CGSTypeMapAlias alias)
	{
		setAlias(getHandle(),index,alias.locale,alias.featureName,alias.refineName,alias.alias);
	}
	
	public static native void setAlias(long h,int index,String locale,String featureName,String refineName,String alias);

};
