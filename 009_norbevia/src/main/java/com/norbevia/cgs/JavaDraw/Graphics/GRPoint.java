/*
 * Mutable point with public coordinates. The two-argument constructor places the point in the z =
 * 0 plane, and the default constructor gives the origin.
 */
package com.norbevia.cgs.JavaDraw.Graphics;

public class GRPoint
{
    public double x = 0.0;
    public double y = 0.0;
    public double z = 0.0;

    public GRPoint()
    {
        this.x = 0.0;
        this.y = 0.0;
        this.z = 0.0;
    }

    public GRPoint( double x, double y )
    {
        this.x = x;
        this.y = y;
        this.z = 0.0;
    }

    public GRPoint( double x, double y, double z )
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
