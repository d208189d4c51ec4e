package com.norbevia.cgs.Properties;

/**
* <<p>class to describe the X axis for a chart</p>>
*
*/


public class CGSPropNumericAxisX extends CGSPropNumericAxis
{
  /**
  * <<p>Creates a new CGSPropNumericAxisX instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropNumericAxisX(long hprop)
  {
    // 363 is the class id used when none is given.
    super(hprop, 363) ;
  }

  /**
  * <<p>Creates a new CGSPropNumericAxisX instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropNumericAxisX(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }
  
  /**
   * These are the values for setAxisPosition: 0 bottom, 1 top, 2 both.
   */
  public static final int eBottom = 0 ;
  public static final int eTop = 1 ;
  public static final int eBoth = 2 ;
  
    public void setAxisPosition(int pAxisPosition)
    { 
        setAxisPosition(getHandle(), pAxisPosition);
    }
    static public native void setAxisPosition(long hObj, int pAxisPosition);
}
