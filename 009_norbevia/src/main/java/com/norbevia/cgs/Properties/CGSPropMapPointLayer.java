package com.norbevia.cgs.Properties;

/**
* <<p>class to describe properties of a point layer for a map chart</p>>
*
*/


public class CGSPropMapPointLayer  extends CGSPropMapDataLayer
{
  /**
  * <<p>Creates a new CGSPropMapPointLayer instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropMapPointLayer(long hprop)
  {
    // 317 is the class id used when none is given; the data layer superclass builds the three
    // palettes.
    super(hprop, 317);
  }

  /**
  * <<p>Creates a new CGSPropMapPointLayer instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropMapPointLayer(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

}
