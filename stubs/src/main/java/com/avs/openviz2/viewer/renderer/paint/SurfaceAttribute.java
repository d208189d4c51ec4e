// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.viewer.renderer.paint;

public interface SurfaceAttribute
{
	public interface TextureMap
	{
	}
}
