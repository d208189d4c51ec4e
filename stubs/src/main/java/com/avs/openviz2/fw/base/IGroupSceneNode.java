// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

import java.util.Vector;

public interface IGroupSceneNode extends ISceneNode
{
	Vector getChildren();
}
