/*
 * Wraps a native map data layer property. The constructor binds three palette children (condition,
 * continuous and discrete) from the layer's native handle. Each setter forwards its value to a
 * static native method keyed by that handle. setNoDataFillEffect chooses one of four native calls
 * from the fill type of the given CGSTypeFillEffect and unpacks only the fields that kind needs.
 * Each java.awt.Color is split into red, green, blue and alpha ints from 0 to 255. The point and
 * region layers extend this class.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

/**
* <<p>class to describe the data layer properties for a map chart</p>>
* 
*/


public abstract class CGSPropMapDataLayer extends CGSPropMapLayer
{
  /**
  * <<p>Creates a new CGSPropMapDataLayer instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropMapDataLayer(long hprop, int clsprop)
  {
    super(hprop, clsprop);
    // child property ids of the condition, continuous and discrete palettes
    m_paletteCondition = new CGSPropPaletteCondition(getProp(getHandle(), 371));
    // Each palette is wrapped with its single-argument constructor, so its class id is the one
    // fixed in that palette class rather than one passed from here.
    m_paletteContinuous = new CGSPropPaletteContinuous(getProp(getHandle(), 372));
    m_paletteDiscrete = new CGSPropPaletteDiscrete(getProp(getHandle(), 373));
  }

  /**
   * These null initializers run after super returns but before the rest of the constructor body,
   * so the palette objects assigned above are the values that remain.
   */
  protected CGSPropPaletteCondition m_paletteCondition = null;
  protected CGSPropPaletteContinuous m_paletteContinuous = null;
  protected CGSPropPaletteDiscrete m_paletteDiscrete = null;
  
    public void setShowDataValues(int pShowDataValues)
    { 
        setShowDataValues(getHandle(), pShowDataValues);
    }
    /**
     * The static native takes the handle explicitly; the instance method of the same name only
     * supplies getHandle().
     */
    static public native void setShowDataValues(long hObj, int pShowDataValues);

    public void setShowNoData(boolean bShowNoData)
    { 
        setShowNoData(getHandle(), bShowNoData) ;
    }
    static public native void setShowNoData(long hObj, boolean bShowNoData);

    /**
     * A null argument throws NullPointerException on fillType. Only the Color fields of the chosen
     * case are read, and each of them must be non-null. A fillType outside 1 to 4 matches no case
     * and makes no native call.
     */
    public void setNoDataFillEffect(CGSTypeFillEffect pFillEffect)
    { 
        // fill types: 1 solid, 2 gradient, 3 pattern, 4 image
        switch(pFillEffect.fillType)
        {
        case 1: 
            // Example: a solidColor of new Color(255, 0, 0, 128) sends 255, 0, 0, 128 after the
            // handle.
            setNoDataFillEffectSolid(getHandle(), pFillEffect.solidColor.getRed(), pFillEffect.solidColor.getGreen(), pFillEffect.solidColor.getBlue(), pFillEffect.solidColor.getAlpha());
            break;
        case 2:
            setNoDataFillEffectGradient(getHandle(), pFillEffect.gradientDirection, pFillEffect.gradientFromColor.getRed(), pFillEffect.gradientFromColor.getGreen(), pFillEffect.gradientFromColor.getBlue(), pFillEffect.gradientFromColor.getAlpha(), pFillEffect.gradientToColor.getRed(), pFillEffect.gradientToColor.getGreen(), pFillEffect.gradientToColor.getBlue(), pFillEffect.gradientToColor.getAlpha());
            break;
        case 3:
            // patternTransparent goes through as a boolean between the pattern type and the back
            // color, and the back color's components precede the fore color's, matching the native
            // parameter order.
            setNoDataFillEffectPattern(getHandle(), pFillEffect.patternType, pFillEffect.patternTransparent, pFillEffect.patternBackColor.getRed(), pFillEffect.patternBackColor.getGreen(), pFillEffect.patternBackColor.getBlue(), pFillEffect.patternBackColor.getAlpha(), pFillEffect.patternForeColor.getRed(), pFillEffect.patternForeColor.getGreen(), pFillEffect.patternForeColor.getBlue(), pFillEffect.patternForeColor.getAlpha());
            break;
        case 4:

            // Only the file name string crosses to native code; no color is read in this case.
            setNoDataFillEffectImage(getHandle(), pFillEffect.pImageFilename);
            break;
        }
    }
    static public native void setNoDataFillEffectSolid(long hObj, int red, int green, int blue, int alpha);
    static public native void setNoDataFillEffectGradient(long hObj, int gradientDirection, int gradientFromred, int gradientFromgreen, int gradientFromblue, int gradientFromalpha, int gradientTored, int gradientTogreen, int gradientToblue, int gradientToalpha);
    static public native void setNoDataFillEffectPattern(long hObj, int patternType, boolean patternTransparent, int patternBackred, int patternBackgreen, int patternBackblue, int patternBackalpha, int patternForered, int patternForegreen, int patternForeblue, int patternForealpha);
    static public native void setNoDataFillEffectImage(long hObj, String pImageFilename);
 }
