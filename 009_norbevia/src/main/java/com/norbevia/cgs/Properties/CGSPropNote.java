/*
 * Wraps a native chart note. The constructor binds a container child and a font child from the
 * note's handle. Each setter forwards text, position, colors, transparency and border settings to
 * a static native method keyed by that handle. Colors are split into red, green, blue and alpha
 * ints, and the position box into its four edges.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeBox;

import java.awt.Color;

/**
* <<p>class to describe a note in a chart</p>>
*
*/


public class CGSPropNote  extends CGSProp
{
  /**
  * <<p>Creates a new CGSPropNote instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropNote(long hprop)
  {
    super(hprop, 330);
      m_container = new CGSPropContainer(getProp(getHandle(), 223));
      m_font = new CGSPropFont(getProp(getHandle(), 280));
  }

  /**
  * <<p>Creates a new CGSPropNote instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id
  *
  */
  public CGSPropNote(long hprop, int clsprop)
  {
    super(hprop, clsprop) ;
    m_container = new CGSPropContainer(getProp(getHandle(), 223));
    m_font = new CGSPropFont(getProp(getHandle(), 280));
  }

  /**
   * These null initializers run right after super returns and before the assignments in the
   * constructor body, so the fields hold the children fetched there.
   */
  protected CGSPropContainer m_container = null;
  protected CGSPropFont m_font = null;

  public void setText(String pText)
  { 
      setText(getHandle(), pText);
  }
  static public native void setText(long hObj, String pText);
    
  public void setPosition(CGSTypeBox pPosition)
  { 
      // Edges pass in left, top, right, bottom order; a null box throws NullPointerException
      // before any native call.
      setPosition(getHandle(), pPosition.left, pPosition.top, pPosition.right, pPosition.bottom);
  }
  static public native void setPosition(long hObj, int left, int top, int right, int bottom);

  public void setBackColor(Color pBackColor)
  { 
      // Example: new Color(0, 0, 255) has alpha 255, so the call sends 0, 0, 255, 255.
      setBackColor(getHandle(), pBackColor.getRed(), pBackColor.getGreen(), pBackColor.getBlue(), pBackColor.getAlpha());
  }
  static public native void setBackColor(long hObj, int red, int green, int blue, int alpha);
    
  public void setTransparent(boolean bTransparent)
  { 
      setTransparent(getHandle(), bTransparent);
  }
  static public native void setTransparent(long hObj, boolean bTransparent);

  public void setShowBorder(boolean bShowBorder)
  { 
      setShowBorder(getHandle(), bShowBorder);
  }
  static public native void setShowBorder(long hObj, boolean bShowBorder);
    
  public void setBorderColor(Color pBorderColor)
  { 
      setBorderColor(getHandle(), pBorderColor.getRed(), pBorderColor.getGreen(), pBorderColor.getBlue(), pBorderColor.getAlpha());
  }
  static public native void setBorderColor(long hObj, int red, int green, int blue, int alpha);
    
  public void setBorderStyle(int pBorderStyle)
  { 
      setBorderStyle(getHandle(), pBorderStyle);
  }
  static public native void setBorderStyle(long hObj, int pBorderStyle);
        
}
