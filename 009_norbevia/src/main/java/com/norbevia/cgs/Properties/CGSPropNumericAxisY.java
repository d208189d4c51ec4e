package com.norbevia.cgs.Properties;

/**
* <<p>class to describe the Y axis for a chart</p>>
*
*/


public class CGSPropNumericAxisY extends CGSPropNumericAxis
{
  /**
  * <<p>Creates a new CGSPropNumericAxisY instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropNumericAxisY(long hprop)
  {
    // 366 is the class id used when none is given.
    super(hprop, 366) ;
  }

  /**
  * <<p>Creates a new CGSPropNumericAxisY instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropNumericAxisY(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }
  
  /**
   * These are the values for setAxisPosition: 0 left, 1 right, 2 both.
   */
  public static final int eLeft = 0 ;
  public static final int eRight = 1 ;
  public static final int eBoth = 2 ;
  

    public void setAxisPosition(int pAxisPosition)
    { 
        setAxisPosition(getHandle(), pAxisPosition);
    }
    static public native void setAxisPosition(long hObj, int pAxisPosition);
}
