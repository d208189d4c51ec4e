// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.interim;

import com.avs.openviz2.fw.base.IFieldSource;

/**
 * The field of an image file; it is its own output field.
 */
public class ReadImage implements IFieldSource
{
	private String m_filename = null;

	public void setFilename(String filename) { m_filename = filename; }
	public IFieldSource getOutputField() { return this; }
}
