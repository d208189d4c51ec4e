/*
 * Builds a 40-by-30 canvas at 96 DPI with one pie widget holding one category row and one measure
 * row, checks the widget's data, then draws it as a raster. The pixels are checked against the
 * vertical gradient the renderer paints, and both references are removed at the end.
 */
package com.norbevia.cgs.FrameWork;

import static org.junit.Assert.assertEquals;

import com.norbevia.cgs.Properties.CGSPropCanvas;
import com.norbevia.cgs.Properties.CGSPropWidget;

import org.junit.Test;

/**
 * The API on the libCgs stand-in: a canvas with one chart widget is drawn in-process by the Java
 * renderer (JNIBlob), which gives a pie chart its placeholder image.
 */
public class CGSCanvasTest
{
	@Test
	public void drawAsRasterHasTheRenderersPixels()
	{
		CGSMain.init("en_US");
		CGSCanvas canvas = CGSMain.createCanvas(new CGSCanvasHost(), "test", "en_US");
		canvas.useInprocessVM();
		CGSPropCanvas canvasProp = canvas.getBaseProp();
		canvasProp.setSize(new CGSTypeSize(40, 30));
		canvasProp.setDPI(96);
		CGSWidget widget = canvas.createWidget(CGSWidget.eChartPie, new CGSWidgetHost());
		((CGSPropWidget) widget.getBaseProp()).setTopMargin(2);
		widget.setDataColumnStringInfo(CGSWidget.eCategory, 0, "Region", new String[] { "North" }, 0, 1);
		widget.setDataColumnNumericInfo(CGSWidget.eMeasure, 0, "Sales", 1, false);
		// Two cells: cell 0 indexes category value 0 ("North") and cell 1 holds the measure 12.5;
		// the row is destroyed once it has been added.
		CGSDataRow row = new CGSDataRow(2);
		row.setIndexAt(0, 0);
		row.setValueAt(1, 12.5);
		widget.addDataRow(row);
		row.destroy();
		assertEquals(2, widget.getDataColumnCount());
		assertEquals(12.5, widget.getDataValue(1, 0, 0), 0);
		assertEquals(widget, canvas.getWidget(0));

		CGSRaster raster = canvas.drawAsRaster();
		byte[] pixels = raster.getBuffer();
		// Four bytes per pixel, so 40 × 30 × 4 = 4800 bytes.
		assertEquals(40 * 30 * 4, pixels.length);
		int y = 20;
		// Pixel (10, 20) starts at byte (20·40+10)·4 = 3240; its first byte must be 255·20/30 =
		// 170, its second 255·9/30 = 76 and its alpha 127, while pixel 0 has alpha 0.
		int at = (y * 40 + 10) * 4;
		assertEquals((byte) (255 * y / 30), pixels[at]);
		assertEquals((byte) (255 * (30 - 1 - y) / 30), pixels[at + 1]);
		assertEquals(127, pixels[at + 3]);
		assertEquals(0, pixels[3]);
		raster.removeReference();
		canvas.removeReference();
	}
}
