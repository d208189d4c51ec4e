// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.geometry;

import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.ISceneNode;
import com.avs.openviz2.fw.base.ISceneNodeAttributes;
import com.avs.openviz2.fw.base.ISurfaceAttributes;

import java.awt.Color;

public class Background implements ISceneNode
{
	private BackgroundStyleEnum m_style = BackgroundStyleEnum.SOLID;
	private GradientInterpolationEnum m_colorInterpolation = GradientInterpolationEnum.RGB;
	private GradientStyleEnum m_gradientStyle = GradientStyleEnum.HORIZONTAL;
	private Color m_startColor = null;
	private Color m_endColor = null;
	private Color m_backgroundColor = null;
	private final Attributes m_attributes = new Attributes();

	public Background() { }
	/**
	 * These setters only store their values in this stub, and nothing draws a background; OpenViz
	 * renders the background behind the scene.
	 */
	public void setStyle(BackgroundStyleEnum style) { m_style = style; }
	public void setColorInterpolation(GradientInterpolationEnum interpolation) { m_colorInterpolation = interpolation; }
	public void setGradientStyle(GradientStyleEnum style) { m_gradientStyle = style; }
	public void setStartColor(Color color) { m_startColor = color; }
	public void setEndColor(Color color) { m_endColor = color; }
	public void setBackgroundColor(Color color) { m_backgroundColor = color; }
	public ISurfaceAttributes getSurfaceAttributes() { return m_attributes; }
	public ISceneNodeAttributes getSceneNodeAttributes() { return m_attributes; }
}
