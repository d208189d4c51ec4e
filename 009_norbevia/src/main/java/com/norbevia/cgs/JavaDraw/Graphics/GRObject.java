/*
 * Base for shapes: a subclass fills a local point array and a list of triangle fans or strips.
 * build then copies the points into the factory and splits each fan or strip into single
 * triangles, shifted to factory indices. A Key per id remembers the factory cell set and color
 * array that its triangles join. allocatePointArray must run before setPoint, getPoint and build,
 * and addTriangleObject must register an id before its keys are read.
 */
package com.norbevia.cgs.JavaDraw.Graphics;

import java.awt.Color;
import java.util.Vector;

public class GRObject
{
    protected GRGraphicsFactory m_pFactory = null;

    protected Color m_color = null;

    protected double[] m_points = null;
    protected Vector   m_triangles = new Vector();
    /**
     * Keys indexed by triangle-object id, grown by addTriangleObject.
     */
    protected Vector   m_key = new Vector();

    public GRObject( GRGraphicsFactory factory, Color color )
    {
        m_pFactory = factory;
        m_color = color;
    }

    public Color getColor()
    {
        return m_color;
    }

    public int getCellSetKey( int id )
    {
        // id -1 has no key slot, so the factory sees no cell set and makes a new one.
        if( id == -1 )
        {
            return -1;
        }

        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an id that was never
        // registered.
        return(((Key)m_key.elementAt( id )).m_cellSetKey);
    }

    public int getDataArrayKey( int id )
    {
        if( id == -1 )
        {
            return -1;
        }

        return(((Key)m_key.elementAt( id )).m_dataArrayKey);
    }

    public void setKeys( int id, int cellSetKey, int dataArrayKey )
    {
        if( id != -1 )
        {
            ((Key)m_key.elementAt( id )).m_cellSetKey = cellSetKey;
            ((Key)m_key.elementAt( id )).m_dataArrayKey = dataArrayKey;
        }
    }

    public void addTriangleObject( GRTriangleObject to )
    {
        m_triangles.addElement( to );

        // Pads with unset keys up to the id, so ids may arrive out of order: id 3 on an empty list
        // adds four keys.
        if( to.m_idIndex >= m_key.size() )
        {
            for( int i = m_key.size(); i <= to.m_idIndex; i++ )
            {
                m_key.addElement( new Key() );
            }
        }
    }

    public void allocatePointArray( int count )
    {
        m_points = new double[count*3];
    }

    public void setPoint( int index, double x, double y, double z )
    {
        m_points[(index*3)+0] = x;
        m_points[(index*3)+1] = y;
        m_points[(index*3)+2] = z;
    }

    public GRPoint getPoint( int index )
    {
        return new GRPoint(
            m_points[(index*3)+0], m_points[(index*3)+1], m_points[(index*3)+2] );
    }

    protected void build()
    {
        //
        // Cycle through point array for GRObject and copy into
        // GRGraphicsFactory point array.
        //
        int pointCount = m_pFactory.getPointCount();

        // pointCount, read before this object's points are appended, maps local to factory
        // indices: with 10 points already present, local index 2 becomes 12.
        for( int i = 0; i < m_points.length; i += 3 )
        {
            m_pFactory.addPoint( m_points[i+0], m_points[i+1], m_points[i+2] );
        }

        //
        // Cycle through triangle list for GRObject and pass each
        // visible triangle on to the factory.
        //
        int triangleCount = m_triangles.size();

        for( int i = 0; i < triangleCount; i++ )
        {
            GRTriangleObject to = (GRTriangleObject)m_triangles.elementAt( i );
            int indicesCount = to.m_indices.length;

            if( to.m_isFan )
            {
                for( int j = 1; j < indicesCount; j++ )
                {
                    // The last rim vertex pairs with the first, closing the fan: indices
                    // [0,1,2,3,4] give (0,1,2), (0,2,3), (0,3,4) and (0,4,1).
                    int nextIndex = (j == indicesCount - 1) ? 1 : j + 1;

                    int i1 = to.m_indices[0];
                    int i2 = to.m_indices[j];
                    int i3 = to.m_indices[nextIndex];

                    if( isVisible( i1, i2, i3 ) )
                    {
                        m_pFactory.addTriangle( this, to.m_idIndex,
                            pointCount + i1, pointCount + i2, pointCount + i3 );
                    }
                }
            }
            else
            {
                for( int j = 0; j < indicesCount-2; j++ )
                {
                    int i1 = to.m_indices[j];
                    int i2 = to.m_indices[j+1];
                    int i3 = to.m_indices[j+2];

                    // Odd strip triangles are reversed to keep one winding: [0,1,2,3] gives
                    // (0,1,2) then (3,2,1).
                    if( (j%2) == 0 )
                    {
                        if( isVisible( i1, i2, i3 ) )
                        {
                            m_pFactory.addTriangle( this, to.m_idIndex,
                                pointCount + i1, pointCount + i2, pointCount + i3 );
                        }
                    }
                    else if( isVisible( i3, i2, i1 ) )
                    {
                        m_pFactory.addTriangle( this, to.m_idIndex,
                            pointCount + i3, pointCount + i2, pointCount + i1 );
                    }
                }
            }
        }
    }

    protected boolean isVisible( int i1, int i2, int i3 )
    {
        //
        // Every triangle is treated as visible.
        //
        return true;
    }

    /**
     * Both keys stay -1 until the factory creates the cell set and color array for this id.
     */
    class Key
    {
        public int m_cellSetKey = -1;
        public int m_dataArrayKey = -1;
    }
}
