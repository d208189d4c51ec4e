package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.chart.BarChart;
import com.avs.openviz2.chart.ChartTypeEnum;
import com.avs.openviz2.filter.ColumnDataToTree;
import com.avs.openviz2.filter.CropTree;
import com.avs.openviz2.filter.ExtractLeaves;
import com.avs.openviz2.filter.NodeDataSetupEnum;
import com.avs.openviz2.fw.AxisOrderEnum;
import com.avs.openviz2.layout.BorderContainer;
import com.avs.openviz2.layout.DiscreteAxisMap;
import com.avs.openviz2.layout.OrderStyleEnum;
import com.avs.openviz2.layout.Viewport2D;
import com.norbevia.cgs.JavaDraw.FrameWork.JDProp;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

public final class OVBarChart extends OVChart {
	
	// Constructor.
	public OVBarChart(JDWidget pWidget, BorderContainer pWidgetContainer) {
		super(pWidget, pWidgetContainer);

	}

	// This function draws the bar chart into the widget.
	public void applyProperties(
		) {
		prepareData();
		super.applyProperties();

		BarChart pChart = new BarChart(); // Creation of a bar chart.

		// Only bit 1 of detectableAreas turns on the image map template for bars.
		if ((m_pBaseProp.getInt("detectableAreas") & 1) != 0) {
			pChart.setImageMapTemplate("[C <ItemIndex> <SeriesIndex>]");
		}

		m_pFrontDomain.addChild(pChart);

		// create all of the series

		if(m_pDataGrid.getCategoryCount() == 1){
			// We want a series per column
			//Now, create a series for each column
			for (int i = 1; i < m_pDataGrid.getColumnCount(); i++) {
				applyPaletteItem(pChart.newSeries(i), i - 1);
			}
		} else {
			// We want a series per row.
			pChart.newSeries(0);
		}

		JDProp pChartProp = getChart();
		applyChartBackground(pChartProp);
	  
		// Set the outline of the chart
		if (pChartProp.getBool("showOutline")) {
			pChart.setShowBorder(true);
			pChart.getLineAttributes().setLineColor(pChartProp.getColor("outlineColor"));
		} else {
			pChart.setShowBorder(false);

		}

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
		
		// set the textmode for the data labels
		int iTextMode = pChartProp.getInt("showDataValues");
		if (iTextMode != 0) {
		    for(int j=0; j<pChart.getNumSeries(); j++){
	        // Array numbers in the template start at 1, so series j shows array j + 1.
	        pChart.getSeries(j).setLabelTemplate(
                new StringBuffer("<Array")
                .append(j + 1)
                .append(">")
                .toString()
	            );
	      }

		    applyFontProperties(pChartProp, pChart.getTextAttributes());
		}  
		
		// if horizontal, flip the flow of the front domain
		if (!pChartProp.getBool("verticalOrientation")) {
			m_pFrontDomain.setAxisOrder(AxisOrderEnum.YXZ);
		}

		if(m_pDataGrid.getCategoryCount() == 1){
			pChart.connectInputField(m_pTableMapper.getOutputField());
			// create the discrete axis
			DiscreteAxisMap  pAxisMapX = new DiscreteAxisMap();
			pAxisMapX.setOrderStyle(OrderStyleEnum.ENCOUNTERED);
			pAxisMapX.setValueArrayIndex(0);
			pAxisMapX.connectInputField(m_pTableMapper.getOutputField());
			m_pAxisMapSourceX = pAxisMapX.getOutputAxisMap();
			m_pAxisMapSourceY = pChart.getOutputValueAxisMap();
		} else {
			// Each category column becomes a tree level; the first numeric column, at index
			// category count, is summed per node.
			ColumnDataToTree pToTree = new ColumnDataToTree();
			pToTree.connectInputField(m_pTableMapper.getOutputField());
			// add a tree level for each category column
			for (int i = 0; i < m_pDataGrid.getCategoryCount(); i++) {
				DiscreteAxisMap pAxisMapX = new DiscreteAxisMap();
				pAxisMapX.setOrderStyle(OrderStyleEnum.ENCOUNTERED);
				pAxisMapX.setValueArrayIndex(i);
				pAxisMapX.connectInputField(m_pTableMapper.getOutputField());
				pToTree.addTreeLevel(i, pAxisMapX.getOutputAxisMap());
				pAxisMapX = null;
			}
			pToTree.setAddTreeLevelLabels(false);
			pToTree.addNodeData(m_pDataGrid.getCategoryCount(), NodeDataSetupEnum.SUM);
			CropTree cropTree = new CropTree();
			cropTree.connectInputField(pToTree.getOutputField());
			cropTree.connectInputAxisMap(pToTree.getOutputAxisMap());
			cropTree.setRelayout(false);
			// Rolls up at the level just below the last category, so the leaves are the summed
			// category combinations.
			cropTree.rollupLevel(m_pDataGrid.getCategoryCount());
			ExtractLeaves  pLeaves = new ExtractLeaves();
			pLeaves.connectInputField(cropTree.getOutputField());
			pChart.connectInputField(pLeaves.getOutputField());
			m_pAxisMapSourceX = cropTree.getOutputAxisMap();
			m_pAxisMapSourceY = pChart.getOutputValueAxisMap();

			pToTree = null;
			cropTree = null;
			pLeaves = null;
		}
		// The numeric axis is created before the discrete axis here, the reverse of the area chart
		// order.
		createNumericAxis(366);
		createDiscreteAxis(240);
		createFillRectangles();

		populateWorkbox();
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
