// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.ISceneNode;

import java.util.Vector;

public class Viewport3D implements ISceneNode
{
	private final Vector m_children = new Vector();
	private boolean m_normalized = false;

	public void addChild(ISceneNode node) { m_children.add(node); }

	/**
	 * Asks for the view to be fitted to the scene when it is drawn.
	 */
	public void normalizeView() { m_normalized = true; }
}
