/*
 * Before each test, a bar widget is created on a canvas with a null canvas host, using Host, which
 * turns its arguments into strings. callbacksReachTheHost calls the static JCGSWidgetHost entry
 * points with the widget's handle and checks that Host's strings come back. After removeReference,
 * the same handle must make an entry point throw a RuntimeException.
 */
package com.norbevia.cgs.FrameWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

/**
 * The callbacks libCgs makes with a widget pointer reach the widget's host through its canvas.
 */
public class JCGSWidgetHostTest
{
	static class Host extends CGSWidgetHost
	{
		public String formatValue(CGSWidget pWidget, int row, int column, double value, int type)
		{
			// The widget's type leads the string, so the first assertion also checks that the
			// handle resolved to this widget.
			return pWidget.getType() + ":" + row + "," + column + "=" + value;
		}

		public String formatPercentage(CGSWidget pWidget, long measure, double value, int type)
		{
			return measure + ":" + value + "%";
		}

		public String getMultimeasureChartLabel(CGSWidget pWidget, int max, int min)
		{
			return min + ".." + max;
		}

		public String getLegendItemString(CGSWidget pWidget, int row, int column, String item, int measure)
		{
			return item + measure;
		}
	}

	private CGSWidget m_widget;

	@Before
	public void createWidget()
	{
		CGSMain.init("en_US");
		// The canvas host is null; the callbacks must still reach Host through the widget.
		m_widget = CGSMain.createCanvas(null, "test", "en_US").createWidget(CGSWidget.eChartBar, new Host());
	}

	@Test
	public void callbacksReachTheHost()
	{
		// The handle is the long the native side would pass back; the entry points map it to the
		// widget.
		long p = m_widget.getHandle();
		assertEquals("30:1,2=3.5", JCGSWidgetHost.formatValue(p, 1, 2, 3.5, 0));
		assertEquals("7:0.25%", JCGSWidgetHost.formatPercentage(p, 7L, 0.25, 0));
		assertEquals("1..3", JCGSWidgetHost.getMultimeasureChartLabel(p, 3, 1));
		assertEquals("North2", JCGSWidgetHost.getLegendItemString(p, 0, 0, "North", 2));
		assertNull(JCGSWidgetHost.formatPercentage(p, 0, 0, 0.5, 0));
	}

	@Test(expected = RuntimeException.class)
	public void removedWidgetIsRejected()
	{
		long p = m_widget.getHandle();
		// Once the reference is removed, the handle no longer maps to a live widget.
		m_widget.removeReference();
		JCGSWidgetHost.formatValue(p, 0, 0, 1.0, 0);
	}
}
