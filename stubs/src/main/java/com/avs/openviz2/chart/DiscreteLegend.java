// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.AttributeSceneNode;
import com.avs.openviz2.fw.base.IAttributeSceneNode;
import com.avs.openviz2.fw.base.ISceneNode;
import com.avs.openviz2.fw.base.ISurfaceFaceAttributeSceneNode;

import java.util.Vector;

/**
 * A legend of named series entries, with a title and a background with border.
 */
public class DiscreteLegend implements ISceneNode
{
	private DiscreteLegendJustificationEnum m_justification = null;
	private String m_title = null;
	private boolean m_showBackground = false;
	private boolean m_showBackgroundBorder = false;
	private final Vector m_entryNames = new Vector();
	private final Vector m_entries = new Vector();
	private final AttributeSceneNode m_titleNode = new AttributeSceneNode();
	private final AttributeSceneNode m_back = new AttributeSceneNode();
	private final AttributeSceneNode m_backBorder = new AttributeSceneNode();

	public DiscreteLegend() { }
	public void setJustification(DiscreteLegendJustificationEnum justification) { m_justification = justification; }
	public void setTitle(String title) { m_title = title; }
	public IAttributeSceneNode getTitleSceneNode() { return m_titleNode; }
	public void setShowBackground(boolean show) { m_showBackground = show; }
	public ISurfaceFaceAttributeSceneNode getBackSceneNode() { return m_back; }
	public void setShowBackgroundBorder(boolean show) { m_showBackgroundBorder = show; }
	public IAttributeSceneNode getBackBorderSceneNode() { return m_backBorder; }

	public ISurfaceFaceAttributeSceneNode newSeriesEntry(String name)
	{
		AttributeSceneNode entry = new AttributeSceneNode();
		m_entryNames.add(name);
		m_entries.add(entry);
		return entry;
	}
}
