package com.norbevia.cgs.FrameWork;

import java.awt.Color;

/**
 * A java bean class used to store fill effect properties.
 */
public class CGSTypeFillEffect
{
	/**
	 * The fill effect applied to chart element 
	 */
	public int fillType = 0;
	
	/**
	 * The color used for a solid fill effect.
	 */
	public Color solidColor = new Color( 0 );

	/**
	 * The fill gradient direction.
	 */
	public int gradientDirection = 0;
	
	/**
	 * The color from which the gradient starts.
	 */
	public Color gradientFromColor = new Color( 0 );
	
	/**
	 * The color to which the gradient finishes.
	 */
	public Color gradientToColor = new Color( 0 );

	/**
	 * The pattern used in the hatch effect.
	 */
	public int patternType = 0;
	
	/**
	 * The boolean which determines if pattern is transparent.
	 */
	public boolean patternTransparent = false;

	/**
	 * The background color of the pattern.
	 */
	public Color patternBackColor = new Color( 0 );
	
	/**
	 * The foreground color of the pattern.
	 */
	public Color patternForeColor = new Color( 0 );

	/**
	 * The name of the image to use
	 */
	public String pImageFilename;

	/**
	 * The class constructor
	 */
	public CGSTypeFillEffect()
	{
		// A null file name is the default; the Color fields start as black, new Color(0).
		pImageFilename = null;
	}
}
