package com.norbevia.cgs.JavaDraw.EntryPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes widget blobs in the JDStream layout (little-endian) for the tests.
 */
class WidgetBlob
{
	/**
	 * Blobs are limited to 4096 bytes. putInt, put or putDouble beyond that throws
	 * BufferOverflowException.
	 */
	private final ByteBuffer m_buffer = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);

	WidgetBlob ints(int... values) { for (int v : values) m_buffer.putInt(v); return this; }
	/**
	 * A string is its UTF-8 byte count as an int, then the bytes, with no terminator.
	 */
	WidgetBlob str(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); m_buffer.putInt(b.length).put(b); return this; }
	/**
	 * A prop opens with tag 1, its id and an empty string. end closes it with tag 2, and child
	 * writes tag 12 before opening a nested one.
	 */
	WidgetBlob begin(int propId) { return ints(1, propId).str(""); }
	WidgetBlob child(int propId) { return ints(12).begin(propId); }
	WidgetBlob end() { return ints(2); }
	/**
	 * A bool is tag 10, kind 100, the name and a single byte of 0 or 1.
	 */
	WidgetBlob bool(String name, boolean v) { ints(10, 100).str(name); m_buffer.put((byte) (v ? 1 : 0)); return this; }
	WidgetBlob integer(String name, int v) { return ints(10, 105).str(name).ints(v); }
	WidgetBlob hidden(int propId) { return child(propId).bool("visible", false).end(); }
	/**
	 * Only the bytes written so far are returned, not the whole 4096.
	 */
	byte[] bytes() { return Arrays.copyOf(m_buffer.array(), m_buffer.position()); }

	/**
	 * Version, type, an empty data table, six empty axis titles and the canvas prop; the base prop follows.
	 */
	static WidgetBlob start(int version, int type) { return new WidgetBlob().ints(version, type, 0, 0, 0).str("").str("").str("").str("").str("").str("").begin(1).end(); }

	/**
	 * A widget of a type that is drawn as a placeholder, w by h pixels.
	 */
	static byte[] placeholder(int version, int w, int h) { return start(version, 1).begin(440).ints(10, 101).str("location").ints(0, h - 1, w - 1, 0).end().bytes(); }

	/**
	 * A funnel (type 73) placed at w by h whose size override is ow by oh.
	 */
	static byte[] funnel(int w, int h, int ow, int oh)
	{
		// The location is written as 0, h - 1, w - 1, 0; for 12 by 8 that is 0, 7, 11, 0.
		WidgetBlob b = start(3, 73).begin(513).ints(10, 101).str("location").ints(0, h - 1, w - 1, 0);
		// Both props are closed before the four override ints, 0, 0, ow, oh, which end the blob.
		return b.child(93).bool("threeD", false).bool("drawAsPyramid", false).bool("drawExploded", false).end().end().ints(0, 0, ow, oh).bytes();
	}

	/**
	 * A bar chart (type 30), w by h, of one series over two categories, with titles, footer and axis parts hidden.
	 */
	static byte[] bar(int w, int h)
	{
		WidgetBlob b = new WidgetBlob().ints(3, 30, 2, 3, 0, 0).ints(1).str("A").ints(1).str("B");
		b.ints(0, 1).str("S").ints(2).putDouble(1.5).ints(1, 2).putDouble(4).ints(2, 0);
		b.str("").str("").str("").str("").str("").str("").begin(1).end();
		b.begin(450).ints(10, 101).str("location").ints(0, h - 1, w - 1, 0).integer("detectableAreas", 0).hidden(430).hidden(390).hidden(290);
		b.child(30).ints(10, 103).str("fillEffect").ints(0).bool("showOutline", false).integer("chartSubType", 0);
		b.integer("showDataValues", 0).bool("verticalOrientation", true);
		b.child(370).ints(11).str("paletteItem").ints(1, 103).str("").ints(1, 0x3366cc).end().end();
		b.child(366).bool("useManualMin", false).bool("useManualMax", false).bool("useManualInterval", false);
		b.hidden(430).hidden(10).hidden(313).hidden(323).hidden(410).end();
		return b.child(240).hidden(430).hidden(10).hidden(313).hidden(323).hidden(400).end().end().bytes();
	}

	private WidgetBlob putDouble(double v) { m_buffer.putDouble(v); return this; }
}
