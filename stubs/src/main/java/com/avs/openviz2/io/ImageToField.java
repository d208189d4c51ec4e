// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.io;

import com.avs.openviz2.fw.base.IFieldSource;

import java.awt.Image;

/**
 * The field of an image; it is its own output field.
 */
public class ImageToField implements IFieldSource
{
	private Image m_image = null;

	public void setImage(Image image) { m_image = image; }
	public IFieldSource getOutputField() { return this; }
}
