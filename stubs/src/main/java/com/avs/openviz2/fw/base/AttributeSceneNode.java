// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

/**
 * A scene node with a visibility flag and one attribute set for its lines, surfaces, text, glyphs and points.
 */
public class AttributeSceneNode implements ISurfaceFaceAttributeSceneNode
{
	private boolean m_visible = true;
	private final Attributes m_attributes = new Attributes();

	public void setVisible(boolean visible) { m_visible = visible; }
	public boolean getVisible() { return m_visible; }
	public ILineAttributes getLineAttributes() { return m_attributes; }
	public ISurfaceAttributes getSurfaceAttributes() { return m_attributes; }
	public ITextAttributes getTextAttributes() { return m_attributes; }
	public IGlyphAttributes getGlyphAttributes() { return m_attributes; }
	public IPointAttributes getPointAttributes() { return m_attributes; }
	public ISurfaceFaceAttributes getSurfaceFaceAttributes() { return m_attributes; }
}
