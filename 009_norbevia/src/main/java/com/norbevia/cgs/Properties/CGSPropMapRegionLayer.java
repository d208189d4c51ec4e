package com.norbevia.cgs.Properties;

/**
* <<p>class to describe properties of a region layer for a map chart</p>>
*
*/


public class CGSPropMapRegionLayer  extends CGSPropMapDataLayer
{
  /**
  * <<p>Creates a new CGSPropMapRegionLayer instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropMapRegionLayer(long hprop)
  {
    // 318 is the class id used when none is given; the data layer superclass builds the three
    // palettes.
    super(hprop, 318);
  }

  /**
  * <<p>Creates a new CGSPropMapRegionLayer instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropMapRegionLayer(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

}
