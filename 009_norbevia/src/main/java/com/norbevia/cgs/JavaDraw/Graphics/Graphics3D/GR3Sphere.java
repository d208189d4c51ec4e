/*
 * Builds a sphere mesh from latitude rings between two poles. The constructor calls build, which
 * puts the poles at both ends of the point array and fills rings inward from each end. It then
 * records two polar caps and a mirrored pair of bands for each later ring, and finishes with the
 * superclass build.
 */
package com.norbevia.cgs.JavaDraw.Graphics.Graphics3D;

import com.norbevia.cgs.JavaDraw.Graphics.GRGraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.GRPoint;
import com.norbevia.cgs.JavaDraw.Graphics.GRSphere;
import com.norbevia.cgs.JavaDraw.Graphics.GRTriangleObject;

import java.awt.Color;

public class GR3Sphere extends GRSphere {
  /**
   * Number of latitude divisions from pole to pole; pointNb and the band loop both derive from it.
   */
  protected int m_stackCount = GRGraphicsFactory.SPHERE_STACK_COUNT;
  protected int m_sliceCount = GRGraphicsFactory.SPHERE_SLICE_COUNT;

  public GR3Sphere(GRGraphicsFactory graphicsFactory, Color color, GRPoint position, double radius) {
    super(graphicsFactory, color, position, radius);
    build();
  }

  protected void build() {
    double stackAngle = 180.0 / m_stackCount;
    double sliceAngle = 360.0 / m_sliceCount;
    // One ring per interior latitude plus two poles: 8 stacks and 4 slices give 7*4+2 = 30 points.
    int pointNb = (m_stackCount - 1) * m_sliceCount  + 2;
    allocatePointArray(pointNb);
    GRTriangleObject triangleObject0 = new GRTriangleObject(true, m_sliceCount + 1, 0);
    GRTriangleObject triangleObject1 = new GRTriangleObject(true, m_sliceCount + 1, 0);
    int index1 = 0;
    setPoint(index1, m_center.x, m_center.y + m_radius, m_center.z); // top point
    triangleObject0.m_indices[0] = index1;
    index1 = pointNb - 1;
    setPoint(index1, m_center.x, m_center.y - m_radius, m_center.z); // bottom point
    triangleObject1.m_indices[0] = index1;
    // The first ring sits one stack from each pole; with 8 stacks, stackAngle is 22.5, which reads
    // table entry 225.
    double radius = GRGraphicsFactory.s_sinTable[(int)(10 * stackAngle)] * m_radius;
    double y = GRGraphicsFactory.s_cosTable[(int)(10 * stackAngle)] * m_radius;
    for (int i = 0; i < m_sliceCount; ++i) {
      double angle = i * sliceAngle;
      double x = GRGraphicsFactory.s_cosTable[(int)(10 * angle)] * radius + m_center.x;
      double z = GRGraphicsFactory.s_sinTable[(int)(10 * angle)] * radius + m_center.z;
      index1 = i + 1;
      setPoint(index1, x, m_center.y + y, z);
      triangleObject0.m_indices[index1] = index1;
      // The lower ring mirrors the upper one across the centre and is stored from pointNb-2
      // downward, in reverse order for the bottom cap.
      index1 = pointNb - i - 2;
      setPoint(index1, x, m_center.y - y, z);
      triangleObject1.m_indices[m_sliceCount - i] = index1;
    }
    addTriangleObject(triangleObject0);
    addTriangleObject(triangleObject1);
    // Each pass adds the ring at polar angle (j+1)*stackAngle; with 8 stacks, j runs from 1 to 3
    // and reaches 90 degrees at j = 3.
    for (int j = 1; j < m_stackCount / 2; j++) {
      GRTriangleObject triangleStrip0 = new GRTriangleObject(false, m_sliceCount * 2 + 2, 0);
      GRTriangleObject triangleStrip1 = new GRTriangleObject(false, m_sliceCount * 2 + 2, 0);
      radius = GRGraphicsFactory.s_sinTable[(int)((j + 1) * stackAngle * 10)] * m_radius;
      y = GRGraphicsFactory.s_cosTable[(int)((j + 1) * stackAngle * 10)] * m_radius;
      for (int i = 0; i < m_sliceCount; ++i) {
        double angle = i * sliceAngle;
        double cosS = GRGraphicsFactory.s_cosTable[(int)(10 * angle)];
        double sinS = GRGraphicsFactory.s_sinTable[(int)(10 * angle)];
        double x = cosS * radius + m_center.x;
        double z = sinS * radius + m_center.z;
        int index0 = i * 2;
        index1 = i * 2 + 1;
        // The upper band alternates the previous ring (j-1) with the new ring j.
        triangleStrip0.m_indices[index0] = (j - 1) * m_sliceCount + i + 1;
        setPoint(j * m_sliceCount + i + 1, x, m_center.y + y, z);
        triangleStrip0.m_indices[index1] = j * m_sliceCount + i + 1;
        triangleStrip1.m_indices[index1] = pointNb - (j - 1) * m_sliceCount - i - 2;
        // On the last pass the ring is the equator, so the lower band reuses the upper ring
        // instead of writing a mirror. For 8 stacks and 4 slices this gives 2+16+12 = 30 points,
        // matching pointNb.
        if (j != m_stackCount / 2 - 1) {
          setPoint(pointNb - j * m_sliceCount - i - 2, x, m_center.y - y, z);
          triangleStrip1.m_indices[index0] = pointNb - j * m_sliceCount - i - 2;
        } else {
          triangleStrip1.m_indices[index0] = j * m_sliceCount + i + 1;
        }
      }
      // Repeating the first pair closes each band around to slice 0.
      triangleStrip0.m_indices[m_sliceCount * 2] = triangleStrip0.m_indices[0];
      triangleStrip0.m_indices[m_sliceCount * 2 + 1] = triangleStrip0.m_indices[1];
      triangleStrip1.m_indices[m_sliceCount * 2] = triangleStrip1.m_indices[0];
      triangleStrip1.m_indices[m_sliceCount * 2 + 1] = triangleStrip1.m_indices[1];
      addTriangleObject(triangleStrip0);
      addTriangleObject(triangleStrip1);
    }
    super.build();
  }// build
}// class GR3Sphere
