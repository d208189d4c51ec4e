// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.ISceneNode;

public class BorderContainer implements ISceneNode
{
	private final String m_name;
	private ISceneNode m_north = null;
	private ISceneNode m_south = null;
	private ISceneNode m_east = null;
	private ISceneNode m_west = null;
	private ISceneNode m_center = null;
	private Integer m_northPercent = null;
	private Integer m_southPercent = null;

	public BorderContainer() { this(null); }
	public BorderContainer(String name) { m_name = name; }
	/**
	 * This stub only stores the regions and percentages and lays nothing out, unlike OpenViz.
	 */
	public void setNorth(ISceneNode node) { m_north = node; }
	public void setSouth(ISceneNode node) { m_south = node; }
	public void setEast(ISceneNode node) { m_east = node; }
	public void setWest(ISceneNode node) { m_west = node; }
	public void setCenter(ISceneNode node) { m_center = node; }
	public void setNorthPercent(Integer percent) { m_northPercent = percent; }
	public void setSouthPercent(Integer percent) { m_southPercent = percent; }
}
