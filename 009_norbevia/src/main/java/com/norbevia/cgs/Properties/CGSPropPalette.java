/*
 * Wraps a native palette, the base of the condition and continuous palettes a map data layer
 * holds. setPaletteItemCount passes an item count to native code. setPaletteItem fills one item by
 * index from a CGSTypeFillEffect, choosing a solid, gradient or pattern native setter by fill type
 * and passing the item index right after the handle.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

/**
* <<p>class to describe the palette for a map legend for a chart</p>>
*
*/


public class CGSPropPalette  extends CGSProp
{
  /**
  * <<p>Creates a new CGSPropPalette instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropPalette(long hprop)
  {
    super(hprop, 370) ;
  }

  /**
  * <<p>Creates a new CGSPropPalette instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id
  *
  */
  public CGSPropPalette(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

    /**
     * The Java side keeps no item list, so nothing here checks the count, or item indices later,
     * against a bound.
     */
    public void setPaletteItemCount(int pItemCount)
    { 
        setPaletteItemCount(getHandle(), pItemCount);
    }
    static public native void setPaletteItemCount(long hObj, int pSetPaletteItemCount);
    
    /**
     * Unlike the layer fill setters there is no image case: fill type 4, or any value outside 1 to
     * 3, makes no native call. A null effect throws on fillType, and only the Color fields of the
     * chosen case are read.
     */
    public void setPaletteItem(int nPaletteItem, CGSTypeFillEffect pFillEffect)
  {
    // fill types: 1 solid, 2 gradient, 3 pattern
    switch(pFillEffect.fillType)
    {
    case 1:
      setPaletteItemSolid(getHandle(), nPaletteItem, pFillEffect.solidColor.getRed(), pFillEffect.solidColor.getGreen(), pFillEffect.solidColor.getBlue(), pFillEffect.solidColor.getAlpha());
      break;
    case 2:
      // Example: item 2 with a gradient sends the handle, 2, the direction, then the from color's
      // and the to color's four components each.
      setPaletteItemGradient(getHandle(), nPaletteItem, pFillEffect.gradientDirection, pFillEffect.gradientFromColor.getRed(), pFillEffect.gradientFromColor.getGreen(), pFillEffect.gradientFromColor.getBlue(), pFillEffect.gradientFromColor.getAlpha(), pFillEffect.gradientToColor.getRed(), pFillEffect.gradientToColor.getGreen(), pFillEffect.gradientToColor.getBlue(), pFillEffect.gradientToColor.getAlpha());
      break;
    case 3:
      setPaletteItemPattern(getHandle(), nPaletteItem, pFillEffect.patternType, pFillEffect.patternTransparent, pFillEffect.patternBackColor.getRed(), pFillEffect.patternBackColor.getGreen(), pFillEffect.patternBackColor.getBlue(), pFillEffect.patternBackColor.getAlpha(), pFillEffect.patternForeColor.getRed(), pFillEffect.patternForeColor.getGreen(), pFillEffect.patternForeColor.getBlue(), pFillEffect.patternForeColor.getAlpha());
      break;
    }
  }

  static public native void setPaletteItemSolid(long hObj, int nPaletteItem, int red, int green, int blue, int alpha);

  static public native void setPaletteItemGradient(long hObj, int nPaletteItem, int gradientDirection, int gradientFromred, int gradientFromgreen, int gradientFromblue, int gradientFromalpha, int gradientTored, int gradientTogreen, int gradientToblue, int gradientToalpha);

  static public native void setPaletteItemPattern(long hObj, int nPaletteItem, int patternType, boolean patternTransparent, int patternBackred, int patternBackgreen, int patternBackblue, int patternBackalpha, int patternForered, int patternForegreen, int patternForeblue, int patternForealpha);
}
