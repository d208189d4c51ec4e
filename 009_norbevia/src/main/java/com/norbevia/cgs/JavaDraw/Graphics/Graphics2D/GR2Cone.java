/*
 * Draws a cone as a flat trapezoid in the plane of its base center, with the y axis as height, and
 * adds it to the factory on construction.
 */
package com.norbevia.cgs.JavaDraw.Graphics.Graphics2D;

import com.norbevia.cgs.JavaDraw.Graphics.GRCone;
import com.norbevia.cgs.JavaDraw.Graphics.GRGraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.GRPoint;
import com.norbevia.cgs.JavaDraw.Graphics.GRTriangleObject;

import java.awt.Color;

public class GR2Cone extends GRCone
{
    protected int m_sliceCount = GRGraphicsFactory.SPHERE_SLICE_COUNT;

    public GR2Cone( GRGraphicsFactory factory, Color color, GRPoint baseCenter,
        double height, double baseRadius, double topRadius,
        boolean reducedResolution )
    {
        super( factory, color, baseCenter, height, baseRadius,
            topRadius, reducedResolution );

        // build runs after super(...) returns, so the cone fields are already set when it reads
        // them.
        build();
    }

    protected void build()
    {
        // With both radii zero the shape has no width, so no points or triangles reach the
        // factory.
        if( m_topRadius == 0.0 && m_baseRadius == 0.0 )
        {
            return;
        }

        int indicesCount = 4;

        allocatePointArray( indicesCount );

        // A 4-index strip in the order top-left, bottom-left, top-right, bottom-right yields
        // triangles (0,1,2) and (3,2,1), which together cover the trapezoid.
        GRTriangleObject to = new GRTriangleObject( false, indicesCount, 0 );

        double topY = m_baseCenter.y + m_height;

        // TopLeft
        setPoint( 0, m_baseCenter.x - m_topRadius, topY, m_baseCenter.z );

        // BottomLeft
        setPoint( 1, m_baseCenter.x - m_baseRadius, m_baseCenter.y,
            m_baseCenter.z );

        // TopRight
        setPoint( 2, m_baseCenter.x + m_topRadius, topY, m_baseCenter.z );

        // BottomRight
        setPoint( 3, m_baseCenter.x + m_baseRadius, m_baseCenter.y,
            m_baseCenter.z );

        to.m_indices[0] = 0;
        to.m_indices[1] = 1;
        to.m_indices[2] = 2;
        to.m_indices[3] = 3;

        addTriangleObject( to );

        super.build();
    }
}
