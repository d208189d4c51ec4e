// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.norbevia;

import com.avs.openviz2.fw.PointFloat3;
import com.avs.openviz2.viewer.renderer.paint.SurfaceAttribute;

import java.awt.Color;
import java.awt.Shape;

public interface OpenVizGraphics2D
{
	void setTag(String tag);
	void fillTexture(Shape shape, PointFloat3[] textureCoordinates, SurfaceAttribute.TextureMap textureMap);
	void fillShaded(Shape shape, Color[] colors);
}
