// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw;

public class PointFloat3
{
	private final float m_x;
	private final float m_y;
	private final float m_z;

	public PointFloat3(float x, float y, float z) { m_x = x; m_y = y; m_z = z; }
	public float getX() { return m_x; }
	public float getY() { return m_y; }
}
