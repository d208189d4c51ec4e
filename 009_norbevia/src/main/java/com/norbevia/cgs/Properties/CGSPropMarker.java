package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

/**
* <<p>class to describe a marker in a chart (on an axis)</p>>
*
*/


public class CGSPropMarker  extends CGSProp
{
  /**
  * Constant identifying the left y axis type
  *
  */
  public static final int eLeftY = 0;
  
  /**
  * Constant identifying the right y axis type
  *
  */
  public static final int eRightY = 1;

  /**
  * <<p>Creates a new CGSPropMarker instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropMarker(long hprop)
  {
    // 320 is the class id used when none is given.
    super(hprop, 320);
  }

  /**
  * <<p>Creates a new CGSPropMarker instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id
  *
  */
  public CGSPropMarker(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }
  
  public void setLabel(String pLabel)
  { 
      setLabel(getHandle(), pLabel);
  }
  static public native void setLabel(long hObj, String pLabel);
    
  public void setMarkerShape(int pMarkerShape)
  { 
      setMarkerShape(getHandle(), pMarkerShape);
  }
  static public native void setMarkerShape(long hObj, int pMarkerShape);
    
  public void setMarkerSize(double rMarkerSize)
  { 
      setMarkerSize(getHandle(), rMarkerSize);
  }
  static public native void setMarkerSize(long hObj, double rMarkerSize);

  /**
   * The position type and the position value are separate native properties, so how the value is
   * read depends on the type set here.
   */
  public void setXPositionType(int pXPositionType)
  { 
      setXPositionType(getHandle(), pXPositionType);
  }
  static public native void setXPositionType(long hObj, int pXPositionType);

  public void setXPosition(double rXPosition)
  { 
      setXPosition(getHandle(), rXPosition);
  }
  static public native void setXPosition(long hObj, double rXPosition);

  public void setYPositionType(int pYPositionType)
  { 
      setYPositionType(getHandle(), pYPositionType);
  }
  static public native void setYPositionType(long hObj, int pYPositionType);
    
  public void setYPosition(double rYPosition)
  { 
      setYPosition(getHandle(), rYPosition);
  }
  static public native void setYPosition(long hObj, double rYPosition);

  public void setColor(Color pColor)
  { 
      // A null colour throws NullPointerException; the components are 0 to 255, alpha included.
      setColor(getHandle(), pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
  }
  static public native void setColor(long hObj, int red, int green, int blue, int alpha);
    
  public void setComboElemIndex(int bComboElemIndex)
  { 
      setComboElemIndex(getHandle(), bComboElemIndex);
  }
  static public native void setComboElemIndex(long hObj, int bComboElemIndex);
        
  /**
   * Takes an int such as eLeftY or eRightY; it is passed through unchecked.
   */
  public void setTargetAxis(int pTargetAxis)
  { 
      setTargetAxis(getHandle(), pTargetAxis);
  }
  static public native void setTargetAxis(long hObj, int pTargetAxis);
        
}
