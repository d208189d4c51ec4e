/*
 * One triangle fan or strip of local point indices, tagged with the id whose cell set its
 * triangles join.
 */
package com.norbevia.cgs.JavaDraw.Graphics;

public class GRTriangleObject
{
    public boolean m_isFan = false;
    public int[]   m_indices = null;

    public int     m_idIndex = 0;

    public GRTriangleObject( boolean isFan, int indicesCount, int idIndex )
    {
        m_isFan = isFan;
        m_indices = new int[indicesCount];

        m_idIndex = idIndex;
    }
}
