// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.norbevia;

import com.avs.openviz2.fw.base.ISceneNode;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Renders a scene into an OpenVizGraphics2D. The stand-in draws no scene nodes, so it makes no drawing calls.
 * The licence string is kept and not checked.
 */
public class OpenVizRendererBridge
{
	private String m_license = null;
	private Dimension m_size = null;
	private final Vector m_children = new Vector();

	public OpenVizRendererBridge() { }
	public void setLicense(String license) { m_license = license; }
	public void addChild(ISceneNode node) { m_children.add(node); }
	public void setSize(Dimension size) { m_size = new Dimension(size); }
	public void renderScene(OpenVizGraphics2D graphics) { }
}
