package com.norbevia.cgs.Properties;

/**
* <<p>class to describe the radius axis for a chart</p>>
*
*/


public class CGSPropNumericAxisRadius extends CGSPropNumericAxis
{
  /**
  * <<p>Creates a new CGSPropNumericAxisRadius instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropNumericAxisRadius(long hprop)
  {
    // 355 is the class id used when none is given.
    super(hprop, 355) ;
  }

  /**
  * <<p>Creates a new CGSPropNumericAxisRadius instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropNumericAxisRadius(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

}
