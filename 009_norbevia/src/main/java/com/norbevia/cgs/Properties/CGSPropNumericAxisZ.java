package com.norbevia.cgs.Properties;

/**
* <<p>class to describe the Z axis for a chart</p>>
*
*/


public class CGSPropNumericAxisZ extends CGSPropNumericAxis
{
  /**
  * <<p>Creates a new CGSPropNumericAxisZ instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropNumericAxisZ(long hprop)
  {
    // 368 is the class id used when none is given.
    super(hprop, 368) ;
  }

  /**
  * <<p>Creates a new CGSPropNumericAxisZ instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropNumericAxisZ(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

}
