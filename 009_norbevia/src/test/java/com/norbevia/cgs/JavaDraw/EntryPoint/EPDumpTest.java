/*
 * dump writes a widget blob to a temporary file, runs EPDump.main with that file and a PNG path,
 * and reads the PNG back. The tests check that the image size follows the widget size, or the
 * override size for a funnel. They also check one pixel's alpha: 0, fully transparent, inside a
 * bar chart and 128, half opaque, in a placeholder.
 */
package com.norbevia.cgs.JavaDraw.EntryPoint;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EPDumpTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	private BufferedImage dump(byte[] blob) throws Exception
	{
		File bin = m_folder.newFile("widget.bin");
		File png = new File(m_folder.getRoot(), "widget.png");
		Files.write(bin.toPath(), blob);
		// EPDump.main runs in-process; the PNG it writes is then read back for the assertions.
		EPDump.main(new String[] {bin.getPath(), png.getPath()});
		return ImageIO.read(png);
	}

	@Test
	public void barChartDrawnThroughOpenVizGivesTransparentPngOfWidgetSize() throws Exception
	{
		BufferedImage image = dump(WidgetBlob.bar(40, 30));
		assertEquals(40, image.getWidth());
		assertEquals(30, image.getHeight());
		// >>> 24 keeps only the alpha byte of the ARGB value; 0 means fully transparent.
		assertEquals(0, image.getRGB(20, 15) >>> 24);
	}

	@Test
	public void unknownTypeGivesPlaceholderPngOfWidgetSize() throws Exception
	{
		BufferedImage image = dump(WidgetBlob.placeholder(3, 12, 8));
		assertEquals(12, image.getWidth());
		assertEquals(8, image.getHeight());
		assertEquals(128, image.getRGB(1, 1) >>> 24);
	}

	@Test
	public void funnelPngTakesTheOverrideSize() throws Exception
	{
		BufferedImage image = dump(WidgetBlob.funnel(40, 30, 20, 10));
		assertEquals(20, image.getWidth());
		assertEquals(10, image.getHeight());
	}
}
