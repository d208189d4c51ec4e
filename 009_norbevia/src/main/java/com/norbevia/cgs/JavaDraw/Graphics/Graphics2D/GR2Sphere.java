/*
 * Draws a sphere as a flat disk: a triangle fan around the center point with one rim vertex per
 * slice, built into the factory on construction.
 */
package com.norbevia.cgs.JavaDraw.Graphics.Graphics2D;

import com.norbevia.cgs.JavaDraw.Graphics.GRGraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.GRPoint;
import com.norbevia.cgs.JavaDraw.Graphics.GRSphere;
import com.norbevia.cgs.JavaDraw.Graphics.GRTriangleObject;

import java.awt.Color;

public class GR2Sphere extends GRSphere
{
    protected int m_sliceCount = GRGraphicsFactory.SPHERE_SLICE_COUNT;

    public GR2Sphere( GRGraphicsFactory factory, Color color, GRPoint center,
        double radius )
    {
        super( factory, color, center, radius );

        build();
    }

    protected void build()
    {
        // 40 slices give 9 degrees per step. The table index is degrees*10, so slice i reads entry
        // 90*i, and the last slice, at 351 degrees, reads 3510, within the 3600-entry tables.
        double dAngleDelta = 360.0/m_sliceCount;

        allocatePointArray( m_sliceCount + 1 );

        GRTriangleObject to = new GRTriangleObject( true, m_sliceCount + 1, 0 );

        //
        // Add center point.
        //
        setPoint( 0, m_center.x, m_center.y, m_center.z );
        
        to.m_indices[0] = 0;

        for( int i = 0; i < m_sliceCount; i++ )
        {
            int pointIndex = i+1;
            
            double dAngle = i*dAngleDelta;
            
            double x = (GRGraphicsFactory.s_cosTable[(int)(dAngle*10.0)]*m_radius)
                + m_center.x;
            double y = (GRGraphicsFactory.s_sinTable[(int)(dAngle*10.0)]*m_radius)
                + m_center.y;

            setPoint( pointIndex, x, y, m_center.z );

            to.m_indices[pointIndex] = pointIndex;
        }

        // GRObject.build wraps the last rim point of the fan back to point 1, closing the disk
        // with 40 triangles.
        addTriangleObject( to );

        super.build();
    }
}
