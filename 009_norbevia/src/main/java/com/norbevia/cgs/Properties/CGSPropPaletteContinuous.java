package com.norbevia.cgs.Properties;

/**
* <<p>class to describe a continuous palette for a map legend for a chart</p>>
*
*/


public class CGSPropPaletteContinuous  extends CGSPropPalette
{
  /**
  * <<p>Creates a new CGSPropPaletteContinuous instance</p>
  * @param hprop : the native handle
  *
  */
  public CGSPropPaletteContinuous(long hprop)
  {
    // 372 matches the child id CGSPropMapDataLayer uses for the continuous palette.
    super(hprop, 372) ;
  }

  /**
  * <<p>Creates a new CGSPropPaletteContinuous instance</p>
  * @param hprop : the native handle
  * @param clsprop : the native id of the class 
  *
  */
  public CGSPropPaletteContinuous(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }
  
    public void setPercentDataMode(boolean bPercentDataMode)
    { 
        setPercentDataMode(getHandle(), bPercentDataMode);
    }
    static public native void setPercentDataMode(long hObj, boolean bPercentDataMode);

    /**
     * The first argument is sent to native code as the item index, despite its name; the value is
     * a double set per item.
     */
    public void setPaletteItemValue(int nPaletteType, double rValue)
    { 
        setPaletteItemValue(getHandle(), nPaletteType, rValue);
    }
    static public native void setPaletteItemValue(long hObj, int nPaletteType, double rValue);
  
}
