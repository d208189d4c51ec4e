// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

public class ViewportInsets
{
	private final float[] m_insets;

	public ViewportInsets(float left, float top, float right, float bottom) { m_insets = new float[] {left, top, right, bottom}; }
}
