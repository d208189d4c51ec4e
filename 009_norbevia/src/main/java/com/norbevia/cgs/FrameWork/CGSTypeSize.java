package com.norbevia.cgs.FrameWork;

/**
 * The CGS class used to specify a width and a height.
 */
public class CGSTypeSize
{
	/**
	 * The width of the object.
	 */
	public int width = 0;
	
	/**
	 * The height of the object.
	 */
	public int height = 0;
	
	/**
	 * The class constructor.
	 */
	public CGSTypeSize()
	{ 
	}
	
	/**
	 * The class constructor
	 */
	public CGSTypeSize( int w, int h)
	{ 
		// Neither value is checked, so zero or negative sizes are stored unchanged.
		width = w;
		height = h;
	}
}
