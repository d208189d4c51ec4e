// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.geometry;

import com.avs.openviz2.fw.base.IFieldSource;

/**
 * The texture map of an image field; it is its own output field.
 */
public class FieldToTextureMap implements IFieldSource
{
	private IFieldSource m_input = null;

	public void connectInputField(IFieldSource field) { m_input = field; }
	public IFieldSource getOutputField() { return this; }
}
