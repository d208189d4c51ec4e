/*
 * Wraps a native map layer that has its own fill but no data palettes. To the map layer's outline,
 * label and font properties it adds setFillEffect. That method reads the fill type from a
 * CGSTypeFillEffect and forwards only the fields of that kind to one of four static native setters
 * keyed by this layer's handle.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

/**
* <<p>class to describe the layer properties for a map chart</p>>
*
*/


public class CGSPropMapOtherLayer extends CGSPropMapLayer
{
  /**
  * <<p>Creates a new CGSPropMapOtherLayer instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropMapOtherLayer(long hprop)
  {
    // The single-argument form fixes the class id; the two-argument form lets a caller supply
    // another.
    super(hprop, 316);
  }

  /**
  * <<p>Creates a new CGSPropMapOtherLayer instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropMapOtherLayer(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

  /**
   * A null input throws on fillType, and the Color fields read by the chosen case must be
   * non-null. Types other than 1 to 4 fall through with no native call.
   */
  public void setFillEffect(CGSTypeFillEffect pFillEffect)
  {
    // fill types: 1 solid, 2 gradient, 3 pattern, 4 image
    switch(pFillEffect.fillType)
    {
    case 1:
      setFillEffectSolid(getHandle(), pFillEffect.solidColor.getRed(), pFillEffect.solidColor.getGreen(), pFillEffect.solidColor.getBlue(), pFillEffect.solidColor.getAlpha());
      break;
    case 2:
      // The gradient direction int goes first, then the from color's four components and the to
      // color's four, nine ints after the handle.
      setFillEffectGradient(getHandle(), pFillEffect.gradientDirection, pFillEffect.gradientFromColor.getRed(), pFillEffect.gradientFromColor.getGreen(), pFillEffect.gradientFromColor.getBlue(), pFillEffect.gradientFromColor.getAlpha(), pFillEffect.gradientToColor.getRed(), pFillEffect.gradientToColor.getGreen(), pFillEffect.gradientToColor.getBlue(), pFillEffect.gradientToColor.getAlpha());
      break;
    case 3:
      setFillEffectPattern(getHandle(), pFillEffect.patternType, pFillEffect.patternTransparent, pFillEffect.patternBackColor.getRed(), pFillEffect.patternBackColor.getGreen(), pFillEffect.patternBackColor.getBlue(), pFillEffect.patternBackColor.getAlpha(), pFillEffect.patternForeColor.getRed(), pFillEffect.patternForeColor.getGreen(), pFillEffect.patternForeColor.getBlue(), pFillEffect.patternForeColor.getAlpha());
      break;
    case 4:
      setFillEffectImage(getHandle(), pFillEffect.pImageFilename);
      break;
    }
  }

  static public native void setFillEffectSolid(long hObj, int red, int green, int blue, int alpha);

  static public native void setFillEffectGradient(long hObj, int gradientDirection, int gradientFromred, int gradientFromgreen, int gradientFromblue, int gradientFromalpha, int gradientTored, int gradientTogreen, int gradientToblue, int gradientToalpha);

  static public native void setFillEffectPattern(long hObj, int patternType, boolean patternTransparent, int patternBackred, int patternBackgreen, int patternBackblue, int patternBackalpha, int patternForered, int patternForegreen, int patternForeblue, int patternForealpha);

  static public native void setFillEffectImage(long hObj, String pImageFilename);
}
