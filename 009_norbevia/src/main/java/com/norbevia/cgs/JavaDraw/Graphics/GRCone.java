/*
 * Holds the parameters of a cone or truncated cone: a base center, a height, two radii and a
 * reduced-resolution flag. Subclasses such as GR2Cone turn these into geometry.
 */
package com.norbevia.cgs.JavaDraw.Graphics;

import java.awt.Color;

public class GRCone extends GRObject
{
    protected GRPoint m_baseCenter = null;

    protected double m_height = 0.0;
    protected double m_baseRadius = 0.0;
    protected double m_topRadius = 0.0;
    protected boolean m_reducedResolution = false;

    public GRCone( GRGraphicsFactory factory, Color color, GRPoint baseCenter,
        double height, double baseRadius, double topRadius,
        boolean reducedResolution )
    {
        super( factory, color );

        m_baseCenter = baseCenter;

        m_height = height;
        m_baseRadius = baseRadius;
        m_topRadius = topRadius;
        m_reducedResolution = reducedResolution;
    }
}
