// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.viewer.renderer.paint;

import java.awt.Paint;

public interface HatchPaint extends Paint
{
	int getHatch();
}
