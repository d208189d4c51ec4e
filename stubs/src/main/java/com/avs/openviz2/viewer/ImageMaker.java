// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.viewer;

import com.avs.openviz2.fw.base.ISceneNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;
import java.util.Vector;

/**
 * Makes an image of its scene. The stand-in draws no scene nodes: the image is the background colour at the set
 * size, and there is no image map. The licence string is kept and not checked.
 */
public class ImageMaker
{
	private Color m_background = new Color(0, 0, 0, 0);
	private String m_license = null;
	private SoftwareRenderer m_renderer = null;
	private RasterMapRenderer m_imageMapRenderer = null;
	private Dimension m_size = null;
	private final Vector m_children = new Vector();

	public ImageMaker() { }
	public void setBackground(Color color) { m_background = color; }
	public void setLicense(String license) { m_license = license; }
	public void setRenderer(SoftwareRenderer renderer) { m_renderer = renderer; }
	public void setImageMapRenderer(RasterMapRenderer renderer) { m_imageMapRenderer = renderer; }
	public void setSize(Dimension size) { m_size = new Dimension(size); }
	public void addChild(ISceneNode node) { m_children.add(node); }
	public String getImageMap() { return null; }

	public Image getImage()
	{
		BufferedImage image = new BufferedImage(m_size.width, m_size.height, BufferedImage.TYPE_INT_ARGB);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), m_background.getRGB());
		return image;
	}
}
