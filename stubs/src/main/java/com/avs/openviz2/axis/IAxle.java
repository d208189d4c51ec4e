// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.axis;

import java.awt.Color;

public interface IAxle extends IAxisElement
{
	void setWidth(double width);
	void setColor(Color color);
	void setStyle(int style);
}
