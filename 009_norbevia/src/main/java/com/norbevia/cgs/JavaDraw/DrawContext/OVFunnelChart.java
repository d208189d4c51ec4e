/*
 * Builds a funnel scene for the widget from a fixed set of shapes. The chart's threeD flag picks a
 * 3D or 2D graphics factory, which adds cones (plus three spheres when drawExploded is set) to one
 * unstructured field builder. That builder's field feeds both the front domain's data and its axis
 * maps. The back and front domains go into the workbox, which sits in a 3D viewport at the center
 * of the widget container. A private helper paints a vertical gradient and turns it into a
 * texture-map field.
 */
package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.fw.base.IFieldSource;
import com.avs.openviz2.geometry.FieldToTextureMap;
import com.avs.openviz2.io.ImageToField;
import com.avs.openviz2.io.UnstructuredFieldBuilder;
import com.avs.openviz2.layout.BorderContainer;
import com.avs.openviz2.layout.FieldAxisMap;
import com.avs.openviz2.layout.Viewport3D;
import com.norbevia.cgs.JavaDraw.FrameWork.JDProp;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;
import com.norbevia.cgs.JavaDraw.Graphics.GRGraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.GRPoint;
import com.norbevia.cgs.JavaDraw.Graphics.Graphics2D.GR2GraphicsFactory;
import com.norbevia.cgs.JavaDraw.Graphics.Graphics3D.GR3GraphicsFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class OVFunnelChart extends OVChart {

    // Constructor.
	public OVFunnelChart(JDWidget pWidget, BorderContainer pWidgetContainer) {
		super(pWidget, pWidgetContainer);

	}

	// This function draws the funnel chart into the widget.
	public void applyProperties(
		) {
		GRGraphicsFactory pGF = null;
		JDProp pChartProp = getChart();
		if (pChartProp.getBool("threeD")) {
			pGF = new GR3GraphicsFactory();
		} else {
			pGF = new GR2GraphicsFactory();
		}
		// The builder comes from the factory before any shapes are created, and its output field
		// is what the axis map and front domain use below.
		UnstructuredFieldBuilder pUFB = pGF.getUFB();
		boolean fPyramid = pChartProp.getBool("drawAsPyramid");
		boolean fExploded = pChartProp.getBool("drawExploded");
		if (fExploded) {
			pGF.createSphere(Color.red, new GRPoint(30.0, 10.0, 0.0), 10.0);
			pGF.createSphere(Color.blue, new GRPoint(0.0, 30.0, 0.0), 20.0);
			pGF.createSphere(Color.green, new GRPoint(40.0, 70.0, 1.0), 20.0);
		}
		// The three cones share x 100 and z 2 and sit 40 apart in y; drawAsPyramid is passed to
		// each one.
		pGF.createCone(Color.magenta, new GRPoint(100.0, 0.0, 2.0), 30.0, 0.0, 30.0, fPyramid);
		pGF.createCone(Color.yellow, new GRPoint(100.0, 40.0, 2.0), 30.0, 30.0, 15.0, fPyramid);
		pGF.createCone(Color.cyan, new GRPoint(100.0, 80.0, 2.0), 30.0, 15.0, 0.0, fPyramid);
		pGF.addCameraPoint();
		
		// All three axis maps come from the same field that is added to the front domain, so the
		// axes and the shapes share one source.
		FieldAxisMap pAxisMap = new FieldAxisMap();
		pAxisMap.connectInputField( pUFB.getOutputField());
		m_pFrontDomain.addChild(pUFB); // attach the data to the front domain
		m_pFrontDomain.connectXAxisMap(pAxisMap.getOutputXAxisMap()); // connect the axis maps to the front domain
		m_pFrontDomain.connectYAxisMap(pAxisMap.getOutputYAxisMap());
		m_pFrontDomain.connectZAxisMap(pAxisMap.getOutputZAxisMap());
		m_pWorkbox.addChild(m_pBackDomain); // attach the back domain to the workbox
		m_pWorkbox.addChild(m_pFrontDomain); // attach the front domain to the workbox
		Viewport3D pViewport = new Viewport3D();
		pViewport.addChild(m_pWorkbox);
		// The view is normalized only after the workbox is attached, so it covers the finished
		// scene.
		pViewport.normalizeView();
		m_pWidgetContainer.setCenter(pViewport);

	}

	// This code will generate an image, then turn it into a map appropriate for field to texturing
	private IFieldSource generateGradient(
		) {
		int size = 1000;
		BufferedImage image = new BufferedImage(10,size,BufferedImage.TYPE_INT_ARGB );
		Graphics g = image.getGraphics();
		int r, gr, b;
		for (int i = 0; i < size; i++) {
			// With size 1000, row 0 gives r 0 and b 255, row 999 gives r 255 and b 0, and row 500
			// gives r 127 and b 127, so blue fades to red from top to bottom.
			r = 255 * i / (size-1);
			gr = 0;
			b = 255 * (size-1-i)/(size-1);
			g.setColor(new Color(r, gr, b));
			g.drawLine(0, i, 10, i);
		}
	    FieldToTextureMap  pTex = new FieldToTextureMap();
	
	    // The image becomes a field, and that field becomes the texture map's input; the texture
	    // map's output field is returned.
	    ImageToField pImageToField = new ImageToField();
	    pImageToField.setImage(image);
	    pTex.connectInputField(pImageToField.getOutputField());
	    return pTex.getOutputField();
	}
}
