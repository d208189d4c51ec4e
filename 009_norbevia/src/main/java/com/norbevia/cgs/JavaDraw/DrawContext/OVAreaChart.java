package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.chart.ChartTypeEnum;
import com.avs.openviz2.chart.LineAreaChart;
import com.avs.openviz2.filter.DiscreteDataMap;
import com.avs.openviz2.fw.AxisOrderEnum;
import com.avs.openviz2.layout.BorderContainer;
import com.avs.openviz2.layout.DiscreteAxisMap;
import com.avs.openviz2.layout.OrderStyleEnum;
import com.avs.openviz2.layout.Viewport2D;
import com.norbevia.cgs.JavaDraw.FrameWork.JDProp;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

public final class OVAreaChart extends OVChart {

	// Constructor.
	public OVAreaChart(JDWidget pWidget, BorderContainer pWidgetContainer) {
		super(pWidget, pWidgetContainer);
	}

	// This function draws the area chart into the widget.
	public void applyProperties(
		) {
		// Data is loaded into the table mapper before the base class sets up domains and axes that
		// read from it.
		prepareData();
		super.applyProperties();

		LineAreaChart pChart = new LineAreaChart(); // Creation of an area chart.
		m_pFrontDomain.addChild(pChart);

		// pull all of the data in.  Doesn't matter if there are sub categories, as long as all of
		// the data is pulled in, so get the whole thing, which is the TableMapper output field.
		pChart.connectInputField(m_pTableMapper.getOutputField());

		// create all of the series;
		for (int i = 1; i < m_pTableMapper.getNumColumns(); i++) {
			pChart.newSeries(i);
		}

		JDProp pChartProp = m_pBaseProp.getProp(30);
		// apply the palette items
		DiscreteDataMap pPalette = getPalette(m_pLegendItems.length);
		pChart.getChartAttributes().setSeriesDefaultColorMap(pPalette.getOutputDataMap());

		// apply the background color or fill effect
		applyChartBackground(pChartProp);
	  
		// Set the outline of the chart
		if (pChartProp.getBool("showOutline")) {
			pChart.setShowBorder(true);
		} else {
			pChart.setShowBorder(false);

		}

		// Sub types other than 0, 1 and 2 leave the chart at its library default type.
		switch (pChartProp.getInt("chartSubType")) {
			case 0:
				pChart.setType(ChartTypeEnum.CLUSTER);
				break;
			case 1:
				pChart.setType(ChartTypeEnum.STACK);
				break;

			case 2:
				pChart.setType(ChartTypeEnum.PERCENT);
				break;
		}
		
		// if horizontal, flip the flow of the front domain
		if (!pChartProp.getBool("verticalOrientation")) {
			m_pFrontDomain.setAxisOrder(AxisOrderEnum.YXZ);
		}

		// create the discrete axis
		DiscreteAxisMap pAxisMapX = new DiscreteAxisMap();
		// Categories keep the order in which they appear in the data rather than being sorted.
		pAxisMapX.setOrderStyle(OrderStyleEnum.ENCOUNTERED);
		pAxisMapX.setValueArrayIndex(0);
		pAxisMapX.connectInputField(m_pTableMapper.getOutputField());
		m_pAxisMapSourceX = pAxisMapX.getOutputAxisMap();
		// Both axis sources must be set before createDiscreteAxis and createNumericAxis, which
		// build the axes from them.
		m_pAxisMapSourceY = pChart.getOutputValueAxisMap();
		createDiscreteAxis(240);
		createNumericAxis(366);

		populateWorkbox();
		// The front domain is added here, after populateWorkbox, so that it is placed over the
		// workbox contents added there.
		m_pWorkbox.addChild(m_pFrontDomain);
		Viewport2D pViewport = new Viewport2D();
		pViewport.addChild(m_pWorkbox);
		m_pWidgetContainer.setCenter(pViewport);
	}

	// This function prepares the data in m_pDataGrid for consumption by OpenViz; some data types are
	// incompatible in our format and OpenViz's format.
	protected void prepareData(
		) {
		super.prepareData();
		// populate them with the parallel arrays returned by getColumns, etc.
		// now populate the table mapper
		m_pTableMapper.setColumns(m_pDataGrid.getColumns(), m_pDataGrid.getTypes(), m_pDataGrid.getNulls());
	}

}
