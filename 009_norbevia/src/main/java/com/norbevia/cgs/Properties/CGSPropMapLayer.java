package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

import java.awt.Color;

/**
* <<p>class to describe the layer properties for a map chart</p>>
* 
*/


public abstract class CGSPropMapLayer extends CGSProp
{
  /**
  * <<p>Creates a new CGSPropMapLayer instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id 
  *
  */
  public CGSPropMapLayer(long hprop, int clsprop)
  {
    // The handle must exist before the font child can be looked up.
    super(hprop, clsprop) ;
      // 280 is the same font child id that CGSPropNote uses.
      m_font = new CGSPropFont(getProp(getHandle(), 280));
  }

    protected CGSPropFont m_font = null;
  
    public void setLayerId(String pLayerId)
    { 
        setLayerId(getHandle(), pLayerId);
    }
    static public native void setLayerId(long hObj, String pLayerId);

    public void setShowDataLabels(boolean bShowDataLabels)
    { 
        setShowDataLabels(getHandle(), bShowDataLabels);
    }
    static  public native void setShowDataLabels(long hObj, boolean bShowDataLabels);


    public void setShowOutline(boolean bShowOutline)
    { 
        setShowOutline(getHandle(), bShowOutline);
    }
    static public native void setShowOutline(long hObj, boolean bShowOutline);


    public void setOutlineColor(Color pOutlineColor)
    { 
        // A null colour throws NullPointerException before any native call; the components are 0
        // to 255, alpha included.
        setOutlineColor(getHandle(), pOutlineColor.getRed(), pOutlineColor.getGreen(), pOutlineColor.getBlue(), pOutlineColor.getAlpha());
    }
    static public native void setOutlineColor(long hObj, int red, int green, int blue, int alpha);

    
}
