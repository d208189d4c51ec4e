// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

import com.avs.openviz2.fw.PointFloat3;

public interface IGlyphAttributes
{
	void setGlyph(IFieldSource glyph);
	void setGlyphSize(PointFloat3 size);
}
