package com.norbevia.cgs.Properties;

public class CGSPropAxisLine extends CGSPropLine
{
	/**
	 * Uses item type 10, the same number CGSPropAxis passes to getProp when it creates its axis
	 * line child.
	 */
	public CGSPropAxisLine(long pHandle)
	{
		super(pHandle, 10);					
	}

	public CGSPropAxisLine(long pHandle, int itemType)
	{
		super(pHandle, itemType);					
	}
	
	/** Controls the display of major tick marks on the axis.
	    @param show (true), do not show (false).
	*/
	public void setShowMajorTickMarks(boolean show)
	{
		setShowMajorTickMarks(getHandle(), show);
	}
	/**
	 * Static natives take the raw handle, so the instance methods only forward getHandle() and
	 * hold no state of their own.
	 */
	public native static void setShowMajorTickMarks(long pHandle, boolean show);	

	/** Controls the display of minor tick marks on the axis.
	    @param show (true), do not show (false).
	*/
	public void setShowMinorTickMarks(boolean show)
	{
		setShowMinorTickMarks(getHandle(), show);
	}
	public native static void setShowMinorTickMarks(long pHandle, boolean show);

	
}
