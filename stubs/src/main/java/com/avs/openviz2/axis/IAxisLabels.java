// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.axis;

import com.avs.openviz2.fw.text.FontStyleEnum;
import com.avs.openviz2.fw.text.FontWeightEnum;

import java.awt.Color;

public interface IAxisLabels extends IAxisElement
{
	void setFontFamily(String family);
	void setFontStyle(FontStyleEnum style);
	void setFontWeight(FontWeightEnum weight);
	void setSize(double size);
	void setTextColor(Color color);
}
