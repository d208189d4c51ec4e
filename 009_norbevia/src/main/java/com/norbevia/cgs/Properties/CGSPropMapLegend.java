package com.norbevia.cgs.Properties;

/**
* <<p>class to describe a legend for a map chart</p>>
*
*/

public class CGSPropMapLegend extends CGSPropLegendBase
{
  /**
  * <<p>Creates a new CGSPropMapLegend instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropMapLegend(long hprop)
  {
    // 3155 is the class id used when none is given.
    super(hprop, 3155) ;
      // 3157 matches the class id of CGSPropMapLegendTitle, and 310 is the legend item child.
      m_title = new CGSPropMapLegendTitle(getProp(getHandle(), 3157));
      m_item = new CGSPropLegendItem(getProp(getHandle(), 310));
  }

  /**
  * <<p>Creates a new CGSPropMapLegend instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropMapLegend(long hprop, int clsprop)
  {
    // Both constructors build the same children, so a change to one must be made in the other.
    super(hprop, clsprop) ;
    m_title = new CGSPropMapLegendTitle(getProp(getHandle(), 3157));
    m_item = new CGSPropLegendItem(getProp(getHandle(), 310));
  }

  protected CGSPropMapLegendTitle m_title = null;
  protected CGSPropLegendItem m_item = null;
  
    public void setIncludeRegionDataRange(boolean pInclude)
    { 
        setIncludeRegionDataRange(getHandle(), pInclude);
    }
    static public native void setIncludeRegionDataRange(long hObj, boolean pInclude);
        
    public void setIncludePointDataRange(boolean pInclude)
    { 
        setIncludePointDataRange(getHandle(), pInclude);
    }
    static public native void setIncludePointDataRange(long hObj, boolean pInclude);
    
  }
