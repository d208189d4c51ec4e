package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;

/**
* <<p>class to describe a matrix axis for a matrix  chart</p>>
*
*/


public class CGSPropMatrixAxis extends CGSProp
{
  /**
  * <<p>Creates a new CGSPropMatrixAxis instance</p>
  * @param hprop : a native handle
  *
  */
  public CGSPropMatrixAxis(long hprop)
  {
    // The title child is 430 and the matrix tick label child is 405.
    super(hprop, 321) ;
      m_title = new CGSPropTitle(getProp(getHandle(), 430));
      m_tickLabel = new CGSPropTickLabelMatrix(getProp(getHandle(), 405));
  }

  /**
  * <<p>Creates a new CGSPropMatrixAxis instance</p>
  * @param hprop : a native handle
  * @param clsprop : the cgs property class id
  *
  */
  public CGSPropMatrixAxis(long hprop, int clsprop)
  {
    // These children match the one-argument constructor, so keep both constructors in step.
    super(hprop, clsprop) ;
    m_title = new CGSPropTitle(getProp(getHandle(), 430));
    m_tickLabel = new CGSPropTickLabelMatrix(getProp(getHandle(), 405));
  }
  
  protected CGSPropTitle m_title = null;
  protected CGSPropTickLabelMatrix m_tickLabel = null;
}
