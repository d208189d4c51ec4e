/*
 * Drives CMLogger with logged request lines. Each line is split by breakApartRequest into indexed
 * parts, and the parts are replayed through decodeRequest. The raster made during replay is then
 * fetched with decodeGetRaster and its pixel bytes checked. A second test checks the request type
 * given to a line by its leading marker.
 */
package com.norbevia.cgs.JavaDraw.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbevia.cgs.FrameWork.CGSMain;
import com.norbevia.cgs.FrameWork.CGSRaster;

import java.util.Vector;

import org.junit.Test;

/**
 * A small log replayed through decodeRequest: a 20x10 canvas with a line chart widget placed at
 * left 2, top 7, right 11, bottom 3 (y up), drawn as a raster.
 */
public class CMLoggerTest
{
	@Test
	public void replaysALog()
	{
		String[] lines = {
			"# c1=m0.createCanvas(replay, )",
			"# p1=c1.getBaseProp()",
			"# p1.setSize({20,10})",
			"# w1=c1.createWidget(100)",
			"# p2=w1.getBaseProp()",
			"# p2.setLocation({2,7,11,3})",
			"# r1=c1.drawAsRaster()",
			"# w1.removeReference()",
			"# c1.removeReference()" };
		CGSMain.init("en_US");
		CMLogger log = new CMLogger();
		// One parts array is reused for every line; breakApartRequest fills the slots indexed by
		// the PART_ constants.
		Object[] parts = new Object[CMLogger.PART_COUNT];
		for (int i = 0; i < lines.length; i++) {
			assertTrue(CMLogger.breakApartRequest(lines[i], parts));
			assertTrue(lines[i], log.decodeRequest((String) parts[CMLogger.PART_OBJECT], (String) parts[CMLogger.PART_METHOD],
				(Vector) parts[CMLogger.PART_ARGS], (String) parts[CMLogger.PART_RETURN_OBJECT]));
		}
		// An unknown method on a known canvas makes decodeRequest return false.
		assertFalse(log.decodeRequest("c1", "drawAsPie", null, "r2"));

		CGSRaster raster = log.decodeGetRaster("r1");
		byte[] pixels = raster.getBuffer();
		// Four bytes per pixel: 20 * 10 * 4 = 800.
		assertEquals(20 * 10 * 4, pixels.length);
		// Index ((2+1)*20+2+1)*4+3 = 63*4+3 = 255 is the fourth byte of pixel 63 (column 3, row 3
		// from the buffer start).
		assertEquals(127, pixels[((2 + 1) * 20 + 2 + 1) * 4 + 3]);
		// The same byte of the first pixel, at index 3; (byte) 255 is -1 as a Java byte.
		assertEquals((byte) 255, pixels[3]);
		log.destroy();
	}

	@Test
	public void returnValueAndDataRequestLinesGetTheirTypes()
	{
		Object[] parts = new Object[CMLogger.PART_COUNT];
		assertTrue(CMLogger.breakApartRequest("> r1=c1.drawAsRaster()", parts));
		// A leading > marks a return-value line, typed SERVICE_API_RETURN.
		assertEquals(CMLogger.SERVICE_API_RETURN, parts[CMLogger.PART_TYPE]);
		assertTrue(CMLogger.breakApartRequest("< p1.getSize()", parts));
		// A leading < line is typed SERVICE_API.
		assertEquals(CMLogger.SERVICE_API, parts[CMLogger.PART_TYPE]);
	}
}
