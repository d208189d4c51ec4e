package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.awt.Color;

/** Defines the appearance of a chart rectangle, which corresponds 
 to the area of the chart which contains the chart data.*/
public abstract class CGSPropChart extends CGSProp
{
	/** Palette properties. There is only one palette property per
	    chart area object.*/
	protected CGSPropPalette				m_palette;
	
	/** Controls which palette will be used in the case where more than
	    one palette is provided.
	@see CGSPropPaletteCondition*/
	protected CGSPropPaletteCondition		m_paletteCond;
	
	/** Font properties. There is only one font property per chart area
	    object.*/
	protected CGSPropFont					m_font;
	
	/**
	 * Builds the palette, the palette condition and the font children in the constructor, so every
	 * chart subclass has them straight after super returns.
	 */
	public CGSPropChart(long pHandle, int itemType)
	{
		super(pHandle, itemType);
		m_palette = new CGSPropPalette(getProp(getHandle(), 370));
		m_paletteCond = new CGSPropPaletteCondition(getProp(getHandle(), 371));
		m_font = new CGSPropFont(getProp(getHandle(), 280));
	}

	/**Changes the color of the chart outline.
	   @param	color */
	public void setOutlineColor(Color color)
	{
		// color must not be null; alpha is passed too, so a translucent outline is possible.
		setOutlineColor(getHandle(), color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
	public native static void setOutlineColor(long pHandle, int red, int green, int blue, int alpha);
	
	
	/**Defines the fill of the chart area: 1 solid, 2 gradient, 3 pattern, 4 image.
	   @param	fillEffect selects the filling of the chart area.*/
	public void setFillEffect(CGSTypeFillEffect fillEffect)
	{	
		// This is the same dispatch as CGSPropCanvas.setFillEffect, but it calls the chart
		// natives, so the fill is applied to the chart area and not to the canvas.
		switch(fillEffect.fillType) {
			case 1:
				setFillEffectSolid(getHandle(), fillEffect.solidColor.getRed(), fillEffect.solidColor.getGreen(), fillEffect.solidColor.getBlue(), fillEffect.solidColor.getAlpha());
				break;
			case 2:
				// The gradient direction goes first, then the from color and then the to color,
				// each given as RGBA.
				setFillEffectGradient(getHandle(), fillEffect.gradientDirection, fillEffect.gradientFromColor.getRed(), fillEffect.gradientFromColor.getGreen(), fillEffect.gradientFromColor.getBlue(), 
					fillEffect.gradientFromColor.getAlpha(), fillEffect.gradientToColor.getRed(), fillEffect.gradientToColor.getGreen(), fillEffect.gradientToColor.getBlue(), fillEffect.gradientToColor.getAlpha());
				break;
			case 4:
				setFillEffectImage(getHandle(), fillEffect.pImageFilename);
				break;
			case 3:
				setFillEffectPattern(getHandle(), fillEffect.patternType, fillEffect.patternTransparent, fillEffect.patternBackColor.getRed(), fillEffect.patternBackColor.getGreen(), fillEffect.patternBackColor.getBlue(),
					fillEffect.patternBackColor.getAlpha(), fillEffect.patternForeColor.getRed(), fillEffect.patternForeColor.getGreen(), fillEffect.patternForeColor.getBlue(), fillEffect.patternForeColor.getAlpha());
				break;
		}
	}
	public native static void setFillEffectSolid(long pHandle, int red, int green, int blue, int alpha);
	public native static void setFillEffectGradient(long pHandle, int inFillDirection, int inFromRed, int inFromGreen, int inFromBlue, int inFromAlpha,
													 int inToRed, int inToGreen, int inToBlue, int inToAlpha);
	public native static void setFillEffectPattern(long pHandle, int inFillPattern, boolean inShowTransColor, int inBackRed, int inBackGreen, int inBackBlue, int inBackAlpha,
													int inForeRed, int inForeGreen, int inForeBlue, int inForeAlpha);
	public native static void setFillEffectImage(long pHandle, String inPictureName);

	/**Defines whether a chart outline (border) should be drawn or not.
	   @param	show bool*/
	public void setShowOutline(boolean show)
	{
		setShowOutline(getHandle(), show);
	}
	public native static void setShowOutline(long pHandle, boolean show);

}
