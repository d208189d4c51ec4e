/*
 * Stores a sphere's center and radius; subclasses such as GR2Sphere generate its points and
 * triangles.
 */
package com.norbevia.cgs.JavaDraw.Graphics;

import java.awt.Color;

public class GRSphere extends GRObject
{
    protected GRPoint m_center = null;
    protected double  m_radius = 0.0;

    public GRSphere( GRGraphicsFactory factory, Color color, GRPoint center,
        double radius )
    {
        super( factory, color );

        m_center = center;
        m_radius = radius;
    }
}
