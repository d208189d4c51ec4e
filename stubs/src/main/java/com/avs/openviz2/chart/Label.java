// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.ISceneNode;
import com.avs.openviz2.fw.base.ITextAttributes;
import com.avs.openviz2.fw.base.ViewportInsets;

public class Label implements ISceneNode
{
	private String m_text = null;
	private ViewportInsets m_insets = null;
	private final Attributes m_textAttributes = new Attributes();

	public Label() { }
	public void setText(String text) { m_text = text; }
	public void setInsets(ViewportInsets insets) { m_insets = insets; }
	public ITextAttributes getTextAttributes() { return m_textAttributes; }
}
