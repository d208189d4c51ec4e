// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

import java.awt.Color;

public interface ILineAttributes
{
	void setLineColor(Color color);
	void setLinePatternIndex(int index);
	void setLineWidth(double width);
}
