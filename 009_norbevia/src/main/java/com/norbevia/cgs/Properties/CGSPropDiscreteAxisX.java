/*
 * Wraps a native axis property by handle. Setters forward to static native methods, and a
 * Java-side list caches wrappers for the native waterlines.
 */
package com.norbevia.cgs.Properties;

import java.util.Vector;

public class CGSPropDiscreteAxisX extends CGSPropDiscreteAxis 
{
	public CGSPropDiscreteAxisX(long h)
	{
		super(h,240);
	}
	
	public CGSPropDiscreteAxisX(long h, int t)
	{
		super(h,t);
	}
	
	public void setShowNestedLabels(boolean showNestedLabels)
	{
		setShowNestedLabels(getHandle(), showNestedLabels);
	}

	public static native void setShowNestedLabels(long h,boolean nestd);
	
	/**
	 * After the native count changes, the list is cleared and refilled by index, so a count of 3
	 * gives wrappers for native waterlines 0, 1 and 2, and a count of 0 leaves it empty.
	 */
	public void setWaterlineCount(int count)
	{
		setWaterlineCount(getHandle(), count);
		m_Waterline.clear();

		for (int i=0; i<count; i++)
			m_Waterline.add(new CGSPropWaterline(getWaterline(getHandle(),i)));
	}

	public static native void setWaterlineCount(long h, int count);

	/**
	 * Reads only the cached list, so an index outside it throws ArrayIndexOutOfBoundsException,
	 * including before any setWaterlineCount call.
	 */
	public CGSPropWaterline getWaterline(int nIndex)
	{
	  return (CGSPropWaterline)m_Waterline.elementAt(nIndex);
	}
	public static native long getWaterline(long h, int nIndex);

	protected Vector m_Waterline = new Vector();
}
