package com.norbevia.cgs.Properties;

/**
* <<p>class to describe the arc axis for a chart</p>>
*
*/


public class CGSPropNumericAxisArc extends CGSPropNumericAxis
{
  /**
  * <<p>Creates a new CGSPropNumericAxisArc instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropNumericAxisArc(long hprop)
  {
    // 345 is the class id used when none is given.
    super(hprop, 345) ;
  }

  /**
  * <<p>Creates a new CGSPropNumericAxisArc instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropNumericAxisArc(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }
 
}
