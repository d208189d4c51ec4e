/*
 * Abstract base for numeric chart axes. It adds a numeric tick label child, manual minimum,
 * maximum and interval values each paired with a use flag, logarithmic and include-zero switches,
 * plain and percent format strings, and a list of waterline wrappers. Most setters just pass this
 * axis's native handle and the value to a static native method. The waterline list is the only
 * Java-side state: setWaterlineCount sets the native count and then rebuilds m_Waterline.
 * getWaterline(int) reads only from that cached list, so it works only after a count has been set.
 */
package com.norbevia.cgs.Properties;

import java.util.Vector;

/**
* <<p>class to describe the number axis for a chart</p>>
* <p>this class is an abstract basis for the other axis</p>
*
*/


public abstract class CGSPropNumericAxis extends CGSPropAxis
{
  /**
  * <<p>Creates a new CGSPropNumericAxis instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id
  *
  */
  public CGSPropNumericAxis(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
      m_tickLabel = new CGSPropTickLabelNumeric(getProp(getHandle(), 410));
    // The list starts empty, so getWaterline(int) throws until setWaterlineCount has filled it.
    m_Waterline = new Vector<CGSPropWaterline>();
  }
  
  protected CGSPropTickLabelNumeric m_tickLabel = null;
  
    public void setUseManualMin(boolean bUseManualMin)
    { 
        setUseManualMin(getHandle(), bUseManualMin);
    }
    static  public native void setUseManualMin(long hObj, boolean bUseManualMin);
  
    
    public void setManualMinValue(double rManualMinValue)
    { 
        setManualMinValue(getHandle(), rManualMinValue);
    }
    static  public native void setManualMinValue(long hObj, double rManualMinValue);
  
    public void setUseManualMax(boolean bUseManualMax)
    { 
        setUseManualMax(getHandle(), bUseManualMax);
    }
    static  public native void setUseManualMax(long hObj, boolean bUseManualMax);
  
    public void setManualMaxValue(double rManualMaxValue)
    { 
        setManualMaxValue(getHandle(), rManualMaxValue);
    }
    static  public native void setManualMaxValue(long hObj, double rManualMaxValue);
  
    public void setUseManualInterval(boolean bUseManualInterval)
    { 
        setUseManualInterval(getHandle(), bUseManualInterval);
    }
    static  public native void setUseManualInterval(long hObj, boolean bUseManualInterval);
  
    public void setManualIntervalValue(double rManualIntervalValue)
    { 
        setManualIntervalValue(getHandle(), rManualIntervalValue);
    }
    static public native void setManualIntervalValue(long hObj, double rManualIntervalValue);
  
    public void setLogarithmicScale(boolean bLogarithmicScale)
    { 
        setLogarithmicScale(getHandle(), bLogarithmicScale);
    }
    static public native void setLogarithmicScale(long hObj, boolean bLogarithmicScale);
  
    public void setIncludeZero(boolean bIncludeZero)
    { 
        setIncludeZero(getHandle(), bIncludeZero);
    }
    static public native void setIncludeZero(long hObj, boolean bIncludeZero);
  
    public void setExcelFormatString(String pExcelFormatString)
    { 
        setExcelFormatString(getHandle(), pExcelFormatString);
    }
    static public native void setExcelFormatString(long hObj, String pExcelFormatString);
   
    public void setExcelFormatStringPercent(String pExcelFormatStringPercent)
    { 
        setExcelFormatStringPercent(getHandle(), pExcelFormatStringPercent);
    }
    static public native void setExcelFormatStringPercent(long hObj, String pExcelFormatStringPercent);
  
    public void setFormatString(String pFormatString)
    { 
        setFormatString(getHandle(), pFormatString);
    }
    static public native void setFormatString(long hObj, String pFormatString);
  
    public void setFormatStringPercent(String pFormatStringPercent)
    { 
        setFormatStringPercent(getHandle(), pFormatStringPercent);
    }
    static public native void setFormatStringPercent(long hObj, String pFormatStringPercent);
  
  
    /**
     * Sets the native count first, then replaces every wrapper with a new one for indices 0 to
     * count minus 1, each built from the native handle for that index. Example: a count of 3
     * leaves wrappers at positions 0, 1 and 2, and a count of 0 or less leaves the list empty.
     * Wrappers returned before this call are no longer in the list.
     */
    public void setWaterlineCount(int pWaterline)
    { 
        setWaterlineCount(getHandle(), pWaterline);
        // keep list indices aligned with the native waterline indices
        m_Waterline.clear();
        for (int i=0; i<pWaterline; i++)
            m_Waterline.add(new CGSPropWaterline(getWaterline(getHandle(),i)));
    }
    static public native void setWaterlineCount(long hObj, int pWaterline);
  
    public CGSPropWaterline getWaterline(int nWaterline)
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or at or
        // above the last count set.
        return m_Waterline.elementAt(nWaterline);
    }
    static public native long getWaterline(long hObj, int nWaterline);
  
    /**
     * Its null initializer runs before the constructor body, which then assigns the empty Vector.
     */
    protected Vector<CGSPropWaterline> m_Waterline = null;

}
