/*
 * Extends the title property with six setters for the legend's region color, point color and point
 * size entries. Each entry has a visibility flag and a label, and each setter passes this object's
 * native handle and the value to a static native method of the same name.
 */
package com.norbevia.cgs.Properties;

/**
* <<p>class to describe the title of a map legend</p>>
* 
*/


public class CGSPropMapLegendTitle extends CGSPropTitle
{
  /**
   * Uses its own fixed class id, the same id the map legend passes when it builds its title child.
   */
  public CGSPropMapLegendTitle(long hprop)
  {
    super(hprop, 3157);
  }
  
  /**
  * <<p>Creates a new CGSPropMapLegendTitle instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropMapLegendTitle(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
  }
  
  // specific properties
    public void setRegionColorVisible(boolean bVisible)
    { 
        setRegionColorVisible(getHandle(), bVisible);
    }
    /**
     * Being static, the native setters can also be called directly with any handle, without an
     * instance.
     */
    static public native void setRegionColorVisible(long hObj, boolean bVisible);

    public void setRegionColorLabel(String pLabel)
    { 
        setRegionColorLabel(getHandle(), pLabel);
    }
    static  public native void setRegionColorLabel(long hObj, String pLabel);

    public void setPointColorVisible(boolean bVisible)
    { 
        setPointColorVisible(getHandle(), bVisible);
    }
    static  public native void setPointColorVisible(long hObj, boolean bVisible);

    public void setPointColorLabel(String pLabel)
    { 
        setPointColorLabel(getHandle(), pLabel);
    }
    static  public native void setPointColorLabel(long hObj, String pLabel);

    public void setPointSizeVisible(boolean bVisible)
    { 
        setPointSizeVisible(getHandle(), bVisible);
    }
    static public native void setPointSizeVisible(long hObj, boolean bVisible);

    public void setPointSizeLabel(String pLabel)
    { 
        setPointSizeLabel(getHandle(), pLabel);
    }
    static  public native void setPointSizeLabel(long hObj, String pLabel);

}
