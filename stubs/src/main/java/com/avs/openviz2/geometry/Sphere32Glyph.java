// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.geometry;

import com.avs.openviz2.fw.base.IFieldSource;

/**
 * A glyph shape; it is its own output field.
 */
public class Sphere32Glyph implements IFieldSource
{
	public IFieldSource getOutputField() { return this; }
}
