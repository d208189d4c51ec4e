package com.norbevia.cgs.Properties;

/**
* <<p>class to describe a condition palette for a map legend for a chart</p>>
*
*/


public class CGSPropPaletteCondition  extends CGSPropPalette
{
  /**
  * <<p>Creates a new CGSPropPaletteCondition instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropPaletteCondition(long hprop)
  {
    // 371 matches the child id CGSPropMapDataLayer uses for the condition palette.
    super(hprop, 371) ;
  }

  /**
  * <<p>Creates a new CGSPropPaletteCondition instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id
  *
  */
  public CGSPropPaletteCondition(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

}
