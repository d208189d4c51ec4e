package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

/**
* <<p>class to describe an on target region in a chart</p>>
*
*/


public class CGSPropOnTargetRegion  extends CGSProp
{
  /**
  * <<p>Creates a new CGSPropOnTargetRegion instance</p>
  * @param hprop : the native handle
  *
  */
  public CGSPropOnTargetRegion(long hprop)
  {
    // 369 is the class id used when none is given.
    super(hprop, 369) ;
  }

  /**
  * <<p>Creates a new CGSPropOnTargetRegion instance</p>
  * @param hprop : the native handle
  * @param clsprop: the native id of the class 
  *
  */
  public CGSPropOnTargetRegion(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }

    public void setOnTargetRange(double rOnTargetRange)
    { 
        setOnTargetRange(getHandle(), rOnTargetRange);
    }
    static public native void setOnTargetRange(long hObj, double rOnTargetRange);
    
    /**
     * A null colour throws NullPointerException; the components are 0 to 255, alpha included.
     */
    public void setColor(Color pColor)
    { 
        setColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
    }
    static public native void setColor(long hObj, int red, int green, int blue, int alpha);

    public void setLabel(String pLabel)
    { 
        setLabel(getHandle(), pLabel);
    }
    static public native void setLabel(long hObj, String pLabel);
        
}
