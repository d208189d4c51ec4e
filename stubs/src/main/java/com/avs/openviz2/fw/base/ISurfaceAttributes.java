// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

import com.avs.openviz2.viewer.GenerateNormalsEnum;

import java.awt.Color;

public interface ISurfaceAttributes
{
	void setSurfaceColor(Color color);
	void setSurfaceOpacity(double opacity);
	void setSurfaceStippleIndex(int index);
	void setTextureMap(IFieldSource textureMap);
	void setGenerateNormals(GenerateNormalsEnum normals);
}
