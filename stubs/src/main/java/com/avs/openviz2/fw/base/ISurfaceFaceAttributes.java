// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

import java.awt.Color;

public interface ISurfaceFaceAttributes
{
	void setSurfaceType(SurfaceTypeEnum type);
	ISolidAttributes getSolidAttributes();
	IGradientAttributes getGradientAttributes();
	ITextureAttributes getTextureAttributes();

	public interface ISolidAttributes
	{
		void setSurfaceColor(Color color);
	}

	public interface IGradientAttributes
	{
		void setGradientDirection(GradientDirectionEnum direction);
		void setStartColor(Color color);
		void setEndColor(Color color);
	}

	public interface ITextureAttributes
	{
		void setTextureMap(IFieldSource textureMap);
	}
}
