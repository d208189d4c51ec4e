/*
 * Factory for flat 2D output: it turns off normal generation on the shared builder. It returns
 * shapes that build their geometry into this factory as soon as they are created.
 */
package com.norbevia.cgs.JavaDraw.Graphics.Graphics2D;

import com.avs.openviz2.viewer.GenerateNormalsEnum;
import com.norbevia.cgs.JavaDraw.Graphics.GRCone;
import com.norbevia.cgs.JavaDraw.Graphics.GRGraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.GRPoint;
import com.norbevia.cgs.JavaDraw.Graphics.GRSphere;

import java.awt.Color;

public class GR2GraphicsFactory extends GRGraphicsFactory
{
    /**
     * The implicit super() call runs first, so the trig tables that GR2Sphere reads exist before
     * any shape is made.
     */
    public GR2GraphicsFactory()
    {
        //
        // No normals are generated for the flat 2D geometry.
        //
        m_pUFB.getSurfaceAttributes().setGenerateNormals(
            GenerateNormalsEnum.NONE );
    }

    public boolean is3D()
    {
        return false;
    }

    public GRSphere createSphere( Color color, GRPoint center, double radius )
    {
        return new GR2Sphere( this, color, center, radius );
    }

    public GRCone createCone( Color color, GRPoint baseCenter,
        double height, double baseRadius, double topRadius,
        boolean reducedResolution )
    {
        return new GR2Cone( this, color, baseCenter, height, baseRadius,
            topRadius, reducedResolution );
    }
}
