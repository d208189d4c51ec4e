// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.ISceneNode;

import java.util.Vector;

public class Workbox implements ISceneNode
{
	private final Vector m_children = new Vector();

	public void addChild(ISceneNode node) { m_children.add(node); }
}
