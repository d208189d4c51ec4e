/*
 * Wraps an OpenViz ImageMaker that renders in software at a fixed size, so scene nodes can be
 * added and the result read back as raw RGBA bytes and an image map string. The constructor sets
 * up the renderer, the transparent background and the size. Callers then add nodes with addChild
 * before calling getImage or getImageMap. destroy clears the maker, so none of the other methods
 * can be used after it.
 */
package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.fw.base.ISceneNode;
import com.avs.openviz2.viewer.ImageMaker;
import com.avs.openviz2.viewer.RasterMapRenderer;
import com.avs.openviz2.viewer.SoftwareRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class OVImageMaker
{
	private int m_width = 0;
	private int m_height = 0;

  private ImageMaker m_pImageMaker = null;

	public OVImageMaker(int width, int height)
	{
		this.m_width = width;
		this.m_height = height;

    m_pImageMaker = new ImageMaker();
   
    m_pImageMaker.setBackground(new Color(0,0,0,0));
    m_pImageMaker.setLicense("LICENSE-KEY-PLACEHOLDER");  

		SoftwareRenderer m_pRenderer = new SoftwareRenderer();
		m_pRenderer.setSupersample(true);
    m_pRenderer.setGamma(1);
    m_pImageMaker.setRenderer(m_pRenderer);
    
    RasterMapRenderer m_pRasterMapRenderer = new RasterMapRenderer();
    m_pImageMaker.setImageMapRenderer(m_pRasterMapRenderer);
    
    m_pImageMaker.setSize(new Dimension(m_width,m_height));
	}

	public void destroy()
	{
		this.m_width = 0;
		this.m_height = 0;
		
		this.m_pImageMaker = null;
	}

  public void addChild(ISceneNode pSceneNode)
	{
    m_pImageMaker.addChild(pSceneNode);
  }
  
	public byte[] getImage()
	{
    int size = m_width*m_height*4;

    byte[] buf = new byte[size];

    BufferedImage image = (BufferedImage) m_pImageMaker.getImage();

    for (int h=0; h < m_height; h++) {
      for (int w=0; w< m_width; w++) {
        int rgb_pixel = image.getRGB(w,h);
        
        // Alpha has the high byte; stored inverted (0 = opaque)
        int alpha = (0xff000000 & rgb_pixel) >> 24;
        // The shift is arithmetic and keeps the sign, so an alpha of 0x80 comes out as -128, is
        // corrected here to 128, then stored as 127.
        if (alpha < 0) {
          alpha = 256 + alpha;
        }
        alpha = 255 - alpha;

        // Red next high byte
        int red = (0x00ff0000 & rgb_pixel) >> 16;

        // Green
        int green = (0x0000ff00 & rgb_pixel) >> 8;

        // Blue
        int blue = (0x000000ff & rgb_pixel);
        
        // Rows are laid out one after another with four bytes per pixel, so pixel (w, h) starts at
        // h*4*width + w*4; with width 10, pixel (3, 2) starts at byte 92.
        buf[h*4*m_width+w*4+0] = (byte) red;
        buf[h*4*m_width+w*4+1] = (byte) green;
        buf[h*4*m_width+w*4+2] = (byte) blue;
        buf[h*4*m_width+w*4+3] = (byte) alpha;
      }
    }
    return buf;
  }

	public String getImageMap()
	{
		return m_pImageMaker.getImageMap();
	}
}
