package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.norbevia.OpenVizRendererBridge;
import com.avs.openviz2.layout.BorderContainer;
import com.norbevia.cgs.FrameWork.CGSTypeSize;
import com.norbevia.cgs.JavaDraw.FrameWork.JDProp;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

import java.awt.Dimension;

/**
* This class draws a widget with the OpenViz2 library.
*/
public class DCDrawContextOV {
	// ***************************************************************************************************
	//   PRIVATE VARIABLE DECLARATIONS
	// ***************************************************************************************************

	//  the widget that this draw context graphs
	private JDWidget m_pWidget;
	/**
	 * Raster image bytes; set either by the placeholder path in applyProperties or by
	 * drawRasterWidget, which skips drawing once this is non-null.
	 */
	private byte[] m_pImage;
	private byte[] m_pVectorBlob;
	/**
	 * Image map text produced together with the raster image; stays null for vector output.
	 */
	private String m_pImageMap;

	// the width and height of the widget
	private int m_width;
	private int m_height;

	// the container that holds the chart
	private BorderContainer m_pWidgetContainer;


	// ***************************************************************************************************
	//   PUBLIC FUNCTION DECLARATIONS
	// ***************************************************************************************************

	// Constructor.
	public DCDrawContextOV(JDWidget pWidget) {
		m_width = 0;
		m_height = 0;
		m_pWidget = null;
		m_pImage = null;
		m_pVectorBlob = null;
		m_pImageMap = null;
		m_pWidgetContainer = null;
		
		// The fields above are reset first so a context never carries values from defaults the
		// field initializers might have set.
		m_pWidget = pWidget;
	}

	// This function deletes the draw context.
	public void destroy(
		) {
		m_pWidget = null;
		m_pImage = null;
		m_pImageMap = null;
		m_pWidgetContainer = null;
	}

	/**
	 * Reads the widget size before applyProperties, because the chart classes and the placeholder
	 * image both depend on m_width and m_height.
	 */
	protected void buildChart(
		) {
		CGSTypeSize sizeWidget = m_pWidget.getSize();
		m_width = sizeWidget.width;
		m_height = sizeWidget.height;
		applyProperties();
	}

	// This function draws the widget into the output image for raster output.
	public void drawRasterWidget(
		) {
		// Rebuilds the chart on every call; for a widget of unknown type this fills m_pImage with
		// the placeholder, so the drawing step below is skipped.
		buildChart();
		
		// draw the widget into an image
		if (m_pImage == null) {
			OVImageMaker pImageMaker = new OVImageMaker(m_width, m_height);

			// draw the backgound
			if (m_pWidget.drawBackground()) {
				JDProp pBaseProp = m_pWidget.getBaseProp();
				JDProp pBGStyle = pBaseProp.getProp(223);
				pImageMaker.addChild(OVHelper.getBackground(pBGStyle.getFillEffect()));
			}

			// draw the chart
			pImageMaker.addChild(m_pWidgetContainer);

			// Image and image map come from the same maker, so they are read before it is
			// destroyed.
			m_pImage = pImageMaker.getImage();
			m_pImageMap = pImageMaker.getImageMap();
			pImageMaker.destroy();
			pImageMaker = null;
		}
	}

	// This function draws the widget into the output image for vector version.
	public void  drawVectorWidget(
		) {
		buildChart();
		
		// Converts canvas pixels to points at 72 per inch; at 144 dpi the factor is 0.5, so a 400
		// by 300 widget becomes 200 by 150.
		double dMagnify = 72.0 / m_pWidget.getCanvasBaseProp().getInt("dPI");
		CGSTypeSize sizeWidget = m_pWidget.getVectorOffsets();
		double x = sizeWidget.width * dMagnify;
		double y = sizeWidget.height * dMagnify;

		OpenVizRendererBridge pRenderer = new OpenVizRendererBridge();

		// register the renderer license
		pRenderer.setLicense("YOUR-OPENVIZ-LICENSE-KEY");

		// draw the backgound
		if (m_pWidget.drawBackground()) {
			JDProp pBaseProp = m_pWidget.getBaseProp();
			JDProp pBGStyle = pBaseProp.getProp(223);
			pRenderer.addChild(OVHelper.getBackground(pBGStyle.getFillEffect()));
		}

		// draw the chart
		pRenderer.addChild(m_pWidgetContainer);

		// Calculate the size of the output (sans offsets)
		int nWidth = (int)(m_width * dMagnify + 0.5);
		int nHeight = (int)(m_height * dMagnify + 0.5);
		pRenderer.setSize(new Dimension(nWidth, nHeight)); 
		OVVector pVector = new OVVector(x,y);
		pRenderer.renderScene(pVector);
		
		// The blob is read before destroy, so it must be taken here and not after the vector
		// object is released.
		m_pVectorBlob = pVector.getVectorBlob();
		pVector.destroy();
		pVector = null;
		return;
	}

	// This function returns the raster output buffer pointer.
	public byte[] outputRasterWidget(
		) {
		return m_pImage;
	}

	// This function returns the vector output buffer pointer.
	public byte[] outputVectorBlob(
		) {
		return m_pVectorBlob;
	}

	// This function returns the complete chart image map that has been generated.
	public String outputImageMap(
		) {
		return m_pImageMap;
	}


	// ***************************************************************************************************
	//   PRIVATE FUNCTION DECLARATIONS
	// ***************************************************************************************************

	// This function builds the chart for the widget type; unknown types get a placeholder image.
	private void applyProperties(
		) {
		// create the container
		m_pWidgetContainer = new BorderContainer();
	
		// set up the chart according to this widget type.
		switch (m_pWidget.getType()) {
			case 30:
				{
					OVChart pChart = new OVBarChart(m_pWidget, m_pWidgetContainer);
					pChart.applyProperties();
					pChart.destroy();
					pChart = null;
				}
				break;
			case 10:
				{
					OVChart pChart = new OVAreaChart(m_pWidget, m_pWidgetContainer);
					pChart.applyProperties();
					pChart.destroy();
					pChart = null;
				}
				break;
	
			case 73:
				{
					OVChart pChart = new OVFunnelChart(m_pWidget, m_pWidgetContainer);
					pChart.applyProperties();
					pChart.destroy();
					pChart = null;
				}
				break;
	
			case 75:
				{
					OVChart pChart = new OVGanttChart(m_pWidget, m_pWidgetContainer);
					pChart.applyProperties();
					pChart.destroy();
					pChart = null;
				}
				break;
	
			case 180:
				{
					OVChart pChart = new OVWhiskerChart(m_pWidget, m_pWidgetContainer);
					pChart.applyProperties();
					pChart.destroy();
					pChart = null;
				}
				break;
	
			default:
				// Placeholder for unknown widget types: 4 bytes per pixel, so a 100 by 50 widget
				// needs 20000 bytes.
				m_pImage = new byte[m_width * m_height * 4];
				int y, x;
	
				// Pixels are stored row by row, so the byte index is (y * width + x) * 4 plus the
				// channel.
				for (y = 0; y < m_height; y++) {
					for (x = 0; x < m_width; x++) {
						// The one-pixel border keeps all four bytes at zero, including the fourth
						// byte, which is 127 inside.
						if ((x == 0) || (x == (m_width - 1)) || (y == 0) || (y == (m_height - 1))) {
							m_pImage[y * m_width * 4 + x * 4 + 0] = 0;
							m_pImage[y * m_width * 4 + x * 4 + 1] = 0;
							m_pImage[y * m_width * 4 + x * 4 + 2] = 0;
							m_pImage[y * m_width * 4 + x * 4 + 3] = 0;
						} else {
							// The first byte rises and the second falls down the rows; at y 0 of
							// 100 rows they are 0 and 252, at y 99 they are 252 and 0.
							m_pImage[y * m_width * 4 + x * 4 + 0] = (byte)(255 * y / m_height);
							m_pImage[y * m_width * 4 + x * 4 + 1] = (byte)(255 * (m_height - 1 - y) / m_height);
							m_pImage[y * m_width * 4 + x * 4 + 2] = 0;
							m_pImage[y * m_width * 4 + x * 4 + 3] = 127;
						}
					}
				}
		}
	}

}
