package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;
import com.norbevia.cgs.FrameWork.CGSTypeSize;

/** Defines the general appearance of the graphics canvas.*/
public class CGSPropCanvas extends CGSProp {

	/** Container properties. There is only one container property
	    per canvas object.*/
	protected CGSPropContainer			m_container = null;	

	/**
	 * Item type 20 identifies a canvas; the other constructor lets subclasses pass their own type.
	 */
	public CGSPropCanvas(long pHandle) {
		super(pHandle, 20);
		// Both constructors create the single container child through getProp with item 223.
		m_container = new CGSPropContainer(getProp(getHandle(), 223));
	}

	public CGSPropCanvas(long pHandle, int itemType) {
		super(pHandle, itemType);
		m_container = new CGSPropContainer(getProp(getHandle(), 223));
	}

	/**Specifies the size of the canvas.
	   @param	size  the dimension of the canvas.*/
	public void setSize(CGSTypeSize size)
	{
		// size must not be null; only width and height are passed, so later changes to the size
		// object have no effect.
		setSize(getHandle(), size.width, size.height);
	}
	public native static void setSize(long pHandle, int width, int height);

	/**Resolution in terms of dots per inch.
	   @param	dpi	the dots per inch.*/
	public void setDPI(int dpi)
	{
		setDPI(getHandle(), dpi);
	}
	public native static void setDPI(long pHandle, int dpi);

	/**Specifies the decimal separator used when writing real numbers into the graphic, e.g. data labels.
	   @param	separator eg ",", "."*/
	public void setSeparator(String separator)
	{
		// The separator string is passed as given, without any check on its length.
		setSeparator(getHandle(), separator);
	}
	public native static void setSeparator(long pHandle, String separator);

	/**Use the Cairo print engine instead of the integrated one.
	   @param	useCairo decide whether to switch on the Cairo print engine.*/
	public void setUseCairo(boolean useCairo)
	{
		setUseCairo(getHandle(), useCairo);
	}
	public native static void setUseCairo(long pHandle, boolean useCairo);

	/**Use anti aliasing while drawing.
	   @param	antiAliasing set true to switch on anti aliasing.*/
	public void setAntiAliasing(boolean antiAliasing)
	{
		setAntiAliasing(getHandle(), antiAliasing);
	}
	public native static void setAntiAliasing(long pHandle, boolean antiAliasing);

	/**Defines the fill of the canvas: 1 solid, 2 gradient, 3 pattern, 4 image.
	   @param	fillEffect the fill to apply.*/
	public void setFillEffect(CGSTypeFillEffect fillEffect)
	{	
		// fillType selects which fields of fillEffect are read; any value other than 1 to 4
		// matches no case and the call does nothing. Only the colors of the chosen branch are
		// dereferenced, so the unused colors may be null.
		switch(fillEffect.fillType) {
			case 1:
				// Every color is split into red, green, blue and alpha ints, each from 0 to 255 as
				// java.awt.Color gives them.
				setFillEffectSolid(getHandle(), fillEffect.solidColor.getRed(), fillEffect.solidColor.getGreen(), fillEffect.solidColor.getBlue(), fillEffect.solidColor.getAlpha());
				break;
			case 2:
				setFillEffectGradient(getHandle(), fillEffect.gradientDirection, fillEffect.gradientFromColor.getRed(), fillEffect.gradientFromColor.getGreen(), fillEffect.gradientFromColor.getBlue(), 
					fillEffect.gradientFromColor.getAlpha(), fillEffect.gradientToColor.getRed(), fillEffect.gradientToColor.getGreen(), fillEffect.gradientToColor.getBlue(), fillEffect.gradientToColor.getAlpha());
				break;
			// Case 4 is listed before case 3; in a switch the order of cases has no effect,
			// because each case ends with break.
			case 4:
				setFillEffectImage(getHandle(), fillEffect.pImageFilename);
				break;
			case 3:
				// patternTransparent is passed as the native flag inShowTransColor, and the back
				// color comes before the fore color.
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

}
