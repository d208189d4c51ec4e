/*
 * Builds a cone or truncated-cone mesh: build fills the point array with a top centre, a base
 * centre and one ring per non-zero radius. It then adds a top cap, a base cap and, when both radii
 * are non-zero, a closed side band, before calling the superclass build.
 */
package com.norbevia.cgs.JavaDraw.Graphics.Graphics3D;

import com.norbevia.cgs.JavaDraw.Graphics.GRCone;
import com.norbevia.cgs.JavaDraw.Graphics.GRGraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.GRPoint;
import com.norbevia.cgs.JavaDraw.Graphics.GRTriangleObject;

import java.awt.Color;

public class GR3Cone extends GRCone {
  /**
   * Default ring resolution, which build replaces with 4 under reduced resolution; the constructor
   * calls build only after the superclass constructor, so this initializer has already run.
   */
  protected int m_sliceCount = GRGraphicsFactory.SPHERE_SLICE_COUNT;

  public GR3Cone(GRGraphicsFactory graphicsFactory, Color color, GRPoint baseCenter, double height, double baseRadius, double topRadius, boolean close) {
    super(graphicsFactory, color, baseCenter, height, baseRadius, topRadius, close);
    build();
  }

  protected void build() {
    // With both radii zero, no points or triangle objects are made and super.build is skipped.
    if (m_topRadius == 0 && m_baseRadius == 0)
      return;
    if (m_reducedResolution)
      m_sliceCount = 4;
    double sliceAngle = 360.0 / (double)m_sliceCount;
    int pointNb = 0;
    // One ring per non-zero radius plus two centre points: 4 slices give 10 points with both
    // radii, 6 with one.
    if (m_topRadius != 0 && m_baseRadius != 0)
      pointNb = m_sliceCount * 2 + 2;
    else
      pointNb = m_sliceCount + 2;
    allocatePointArray(pointNb);
    GRTriangleObject topTriangleObject = new GRTriangleObject(true, m_sliceCount + 1, m_reducedResolution ? -1 : 0);
    GRTriangleObject baseTriangleObject = new GRTriangleObject(true, m_sliceCount + 1, m_reducedResolution ? -1 : 1);
    double topY = m_baseCenter.y + m_height;
    setPoint(0, m_baseCenter.x, topY, m_baseCenter.z); // top pt
    topTriangleObject.m_indices[0] = 0;
    // The base centre takes the last slot, so the base ring counts down from pointNb-2; with a
    // single ring this still lands in 1..m_sliceCount.
    setPoint(pointNb - 1, m_baseCenter.x, m_baseCenter.y, m_baseCenter.z); // base center
    baseTriangleObject.m_indices[0] = pointNb - 1;
    for (int i = 0; i < m_sliceCount; ++i) {
      double angle = i * sliceAngle;
      if (m_topRadius != 0) {
        // Trig tables are indexed in tenths of a degree: 4 slices read entries 0, 900, 1800 and
        // 2700.
        setPoint(i + 1, GRGraphicsFactory.s_cosTable[(int)(10 * angle)] * m_topRadius + m_baseCenter.x, topY, GRGraphicsFactory.s_sinTable[(int)(10 * angle)] * m_topRadius + m_baseCenter.z); // top circle
        topTriangleObject.m_indices[i + 1] = i + 1;
        // With no base ring, the base cap joins the base centre to the top ring, which forms the
        // side.
        if (m_baseRadius == 0)
          baseTriangleObject.m_indices[m_sliceCount - i] = i + 1; // top circle
      }
      if (m_baseRadius != 0) {
        double x = GRGraphicsFactory.s_cosTable[(int)(10 * angle)] * m_baseRadius + m_baseCenter.x;
        double z = GRGraphicsFactory.s_sinTable[(int)(10 * angle)] * m_baseRadius + m_baseCenter.z;
        setPoint(pointNb - i - 2, x, m_baseCenter.y, z); // base circle
        // Base ring indices are stored in reverse angular order to the top cap.
        baseTriangleObject.m_indices[m_sliceCount - i] = pointNb - i - 2;
        if (m_topRadius == 0)
          topTriangleObject.m_indices[i + 1] = pointNb - i - 2; // base circle
      }
    }
    addTriangleObject(topTriangleObject);
    addTriangleObject(baseTriangleObject);
    if (m_topRadius != 0 && m_baseRadius != 0) {
      GRTriangleObject bodyTriangleObject = new GRTriangleObject(false, m_sliceCount * 2 + 2, m_reducedResolution ? -1 : 2);
      for (int i = 0; i < m_sliceCount; ++i) {
        int index1 = i * 2;
        int index2 = i * 2 + 1;
        bodyTriangleObject.m_indices[index1] = i + 1; // top circle
        bodyTriangleObject.m_indices[index2] = pointNb - i - 2; // base circle
      }
      // Repeating the first top/base pair closes the band back onto slice 0.
      bodyTriangleObject.m_indices[m_sliceCount * 2] = bodyTriangleObject.m_indices[0]; // top circle
      bodyTriangleObject.m_indices[m_sliceCount * 2 + 1] = bodyTriangleObject.m_indices[1]; // base circle
      addTriangleObject(bodyTriangleObject);
    }
    super.build();
  }
}// class GR3Cone
