/*
 * Gathers the vertices and triangle cells of every shape built against it into one unstructured
 * field builder. Shapes call addPoint for each vertex, then addTriangle with factory-wide vertex
 * indices. Triangles are grouped into one cell set per shape id, with one color per triangle.
 * addPoint also tracks a bounding box that addCameraPoint reads, so the framing vertices belong
 * after all shapes. The first constructor fills shared sine and cosine tables for the shape
 * builders.
 */
package com.norbevia.cgs.JavaDraw.Graphics;

import com.avs.openviz2.fw.field.CellTypeEnum;
import com.avs.openviz2.fw.field.DataTagEnum;
import com.avs.openviz2.io.UnstructuredFieldBuilder;

import java.awt.Color;

public class GRGraphicsFactory
{
    static public boolean s_initialized = false;

    static public double   RAD2DEG = 180/Math.PI;

    static public int      SPHERE_SLICE_COUNT = 40;
    static public int      SPHERE_STACK_COUNT = 20;

    /**
     * The tables have 3600 entries in 0.1-degree steps, indexed by degrees*10: 90 degrees reads
     * entry 900, where cos is near 0 and sin is 1.
     */
    static public double[] s_sinTable = null;
    static public double[] s_cosTable = null;

    protected UnstructuredFieldBuilder m_pUFB = new UnstructuredFieldBuilder();

    //
    // For points.
    //
    protected int      m_pointCount = 0;
    protected double[] m_point = new double[3];

    //
    // For triangles.
    //
    protected int[]    m_triangleIndices = new int[3];
    protected Color[]  m_triangleColor = new Color[1];

    //
    // For determining scene parameters.
    //
    protected double   m_xMin = 0.0;
    /**
     * Bounding box of the vertices from addPoint, where z tracks only the maximum; read by
     * addCameraPoint.
     */
    protected double   m_yMin = 0.0;
    protected double   m_xMax = 0.0;
    protected double   m_yMax = 0.0;
    protected double   m_zMax = 0.0;

    /*
     *=======================================================================
     * Construction/Destruction
     *=======================================================================
     */
    protected GRGraphicsFactory()
    {
        if( !s_initialized )
        {
            synchronized( this )
            {
                if( !s_initialized )
                {
                    s_sinTable = new double[3600];
                    s_cosTable = new double[3600];

                    double angle = 0.0;

                    for( int i = 0; i < 3600; i++ )
                    {
                        // angle is in degrees; dividing by RAD2DEG converts it to radians.
                        s_cosTable[i] = Math.cos( angle/RAD2DEG );
                        s_sinTable[i] = Math.sin( angle/RAD2DEG );

                        angle += 0.1;
                    }

                    s_initialized = true;
                }
            }
        }
    }

    /*
     *=======================================================================
     * Public Methods
     *=======================================================================
     */
    public UnstructuredFieldBuilder getUFB()
    {
        return m_pUFB;
    }

    public void addPoint( double x, double y, double z )
    {
        // The first point seeds both min and max so that the 0.0 defaults never widen the box.
        if( m_pointCount == 0 )
        {
            m_xMin = x;
            m_yMin = y;

            m_xMax = x;
            m_yMax = y;
            m_zMax = z;
        }
        else
        {
            if( x < m_xMin )
            {
                m_xMin = x;
            }
            if( x > m_xMax )
            {
                m_xMax = x;
            }

            if( y < m_yMin )
            {
                m_yMin = y;
            }
            if( y > m_yMax )
            {
                m_yMax = y;
            }

            if( z > m_zMax )
            {
                m_zMax = z;
            }
        }

        m_point[0] = x;
        m_point[1] = y;
        m_point[2] = z;

        m_pUFB.appendVerts( m_point );
        // The count is the factory index of the next vertex; GRObject.build reads it to offset
        // local indices.
        m_pointCount++;
    }

    public int getPointCount()
    {
        return m_pointCount;
    }

    public void addTriangle( GRObject obj, int id,
        int i1, int i2, int i3 )
    {
        m_triangleIndices[0] = i1;
        m_triangleIndices[1] = i2;
        m_triangleIndices[2] = i3;

        m_triangleColor[0] = obj.getColor();

        int cellSetKey = obj.getCellSetKey( id );
        int dataArrayKey = obj.getDataArrayKey( id );

        // For the first triangle of this id, create a triangle cell set plus a color array and
        // store both keys on the object. With id -1 nothing is stored, so each such triangle gets
        // its own cell set.
        if( cellSetKey == -1 )
        {
            cellSetKey = m_pUFB.addCellSetWithIndices( m_triangleIndices,
                CellTypeEnum.TRIANGLE );
                
            dataArrayKey = m_pUFB.addCellDataArray( cellSetKey, Color.class,
                m_triangleColor, null, DataTagEnum.COLOR );

            obj.setKeys( id, cellSetKey, dataArrayKey );
        }
        else
        {
            // Later triangles extend the cell set and its color array in step.
            m_pUFB.appendIndices( cellSetKey, m_triangleIndices );
            m_pUFB.appendCellData( cellSetKey, dataArrayKey,
                m_triangleColor, null );
        }
    }

    public void addCameraPoint()
    {
        if( m_pointCount != 0 )
        {
            // range is the larger of the x and y extents. The first two vertices are opposite
            // corners of a range-sided square centered on the box, and the third sits over its
            // center at zMax + range. Example: x in [0,4], y in [0,2], zMax 1 gives (0,-1,0),
            // (4,3,0) and (2,1,5).
            double range = m_xMax - m_xMin;

            if( m_yMax - m_yMin > range )
            {
                range = m_yMax - m_yMin;
            }

            m_point[0] = m_xMin - ((range - (m_xMax - m_xMin))/2.0);
            m_point[1] = m_yMin - ((range - (m_yMax - m_yMin))/2.0);
            m_point[2] = 0.0;

            m_pUFB.appendVerts( m_point );
            m_pointCount++;

            m_point[0] += range;
            m_point[1] += range;
            m_point[2] = 0.0;

            m_pUFB.appendVerts( m_point );
            m_pointCount++;

            double x = m_point[0] - (range/2.0);
            double y = m_point[1] - (range/2.0);
            double z = m_zMax + range;

            m_point[0] = x;
            m_point[1] = y;
            m_point[2] = z;

            m_pUFB.appendVerts( m_point );
            m_pointCount++;
        }
    }

    /*
     *=======================================================================
     * Factory Methods
     *=======================================================================
     */
    public GRSphere createSphere( Color color, GRPoint center, double radius )
    {
        // The base factory makes no shapes; GR2GraphicsFactory overrides both create methods.
        return null;
    }

    public GRCone createCone( Color color, GRPoint baseCenter,
        double height, double baseRadius, double topRadius,
        boolean reducedResolution )
    {
        return null;
    }

    public boolean is3D()
    {
        return false;
    }
}
