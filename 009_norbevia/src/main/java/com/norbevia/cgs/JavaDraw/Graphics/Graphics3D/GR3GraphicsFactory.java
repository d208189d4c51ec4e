/*
 * Supplies the 3D shape variants: it reports itself as 3D and builds spheres and cones as
 * GR3Sphere and GR3Cone, passing itself in as their factory.
 */
package com.norbevia.cgs.JavaDraw.Graphics.Graphics3D;

import com.norbevia.cgs.JavaDraw.Graphics.GRCone;
import com.norbevia.cgs.JavaDraw.Graphics.GRGraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.GRPoint;
import com.norbevia.cgs.JavaDraw.Graphics.GRSphere;

import java.awt.Color;

public class GR3GraphicsFactory extends GRGraphicsFactory {
  public GR3GraphicsFactory() {
  } // GR3GraphicsFactory

  public boolean is3D() {
    return true;
  }// is3D

  public GRSphere createSphere(Color color, GRPoint center, double radius) {
    return new GR3Sphere(this, color, center, radius);
  }// createSphere

  /**
   * The final flag goes straight through as the cone constructor's last argument.
   */
  public GRCone createCone(Color color, GRPoint baseCenter, double height, double baseRadius, double topRadius, boolean reducedResolution) {
    return new GR3Cone(this, color, baseCenter, height, baseRadius, topRadius, reducedResolution);
  }// createCone
}// class GR3GraphicsFactory
