/*
 * Wraps a native property object reached through a long handle, forwarding waterline settings to
 * static native methods and caching one Java wrapper per native waterline.
 */
package com.norbevia.cgs.Properties;

import java.util.Vector;

public class CGSPropDiscreteAxisArc extends CGSPropDiscreteAxis
{
	public CGSPropDiscreteAxisArc(long h)
	{
		super(h,230);
	}
	
	public CGSPropDiscreteAxisArc(long h, int t)
	{
		super(h,t);
	}
	
 	/**
 	 * Sets the native count first and then rebuilds the cache from the native getter, so
 	 * getWaterline(i) works only for 0 to count-1.
 	 */
 	public void setWaterlineCount(int count)
	{
		setWaterlineCount(getHandle(), count);
		m_Waterline.clear();

		for (int i=0; i<count; i++)
			m_Waterline.add(new CGSPropWaterline(getWaterline(getHandle(),i)));
	}

	public static native void setWaterlineCount(long h, int count);

	public CGSPropWaterline getWaterline(int nIndex)
	{
	  return (CGSPropWaterline)m_Waterline.elementAt(nIndex);
	}
	public static native long getWaterline(long h, int nIndex);

	protected Vector m_Waterline = new Vector();
}
