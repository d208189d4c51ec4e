package com.norbevia.cgs.FrameWork;

/**
 * A box given by its four edges.
 */
public class CGSTypeBox
{
	/**
	 * Position of the box on the left edge
	 */
	public int left = 0;
	
	/**
	 * Position of the box on the upper edge
	 */
	public int top = 0;
	
	/**
	 * Position of the box on the right edge
	 */
	public int right = 0;
	
	/**
	 * Position of the box on the lower edge
	 */
	public int bottom = 0;

	/**
	 * The Constructor 
	 */
	public CGSTypeBox()
	{
	}
}
