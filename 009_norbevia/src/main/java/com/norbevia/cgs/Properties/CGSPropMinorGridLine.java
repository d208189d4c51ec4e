package com.norbevia.cgs.Properties;

/**
* <<p>class to describe a minor grid line for a chart</p>>
*
*/


public class CGSPropMinorGridLine  extends CGSPropLine
{
  /**
  * <<p>Creates a new CGSPropMinorGridLine instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropMinorGridLine(long hprop)
  {
    // 323 is the class id used when none is given; line settings come from CGSPropLine.
    super(hprop, 323);
  }

  /**
  * <<p>Creates a new CGSPropMinorGridLine instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id
  *
  */
  public CGSPropMinorGridLine(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

  /**
   * The count is passed to native code with no range check.
   */
  public void setNumberOfLines(int nNumberOfLines)
  { 
      setNumberOfLines(getHandle(), nNumberOfLines);
  }
  static public native void setNumberOfLines(long hObj, int nNumberOfLines);

}
