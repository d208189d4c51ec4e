/*
 * Builds a box-and-whisker chart from the widget's whisker statistics and places it in a 2D or 3D
 * viewport. applyProperties first lets the superclass apply its settings. When whisker data is
 * set, it has prepareData load the statistics and outliers into table mappers, then builds the
 * chart from the chart properties. The chart series refers to data columns by position, so the
 * column order written in prepareData must match the indices set in applyProperties. The workbox
 * is populated and placed in a viewport even when no data is set.
 */
package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.axis.DiscreteAxis;
import com.avs.openviz2.chart.IWhiskerSeries;
import com.avs.openviz2.chart.WhiskerChart;
import com.avs.openviz2.chart.WhiskerChartStyleEnum;
import com.avs.openviz2.chart.WhiskerChartWhiskerStyleEnum;
import com.avs.openviz2.fw.PointFloat3;
import com.avs.openviz2.fw.base.IGlyphAttributes;
import com.avs.openviz2.geometry.CircleGlyph;
import com.avs.openviz2.geometry.Sphere32Glyph;
import com.avs.openviz2.io.TableMapper;
import com.avs.openviz2.layout.BorderContainer;
import com.avs.openviz2.layout.DiscreteAxisMap;
import com.avs.openviz2.layout.Viewport2D;
import com.avs.openviz2.layout.Viewport3D;
import com.norbevia.cgs.JavaDraw.FrameWork.JDProp;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWhiskerData;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

public class OVWhiskerChart extends OVChart
{
    /**
     * Holds one row of eight one-element columns in the order min, Q1, mean, Q3, max, lower limit,
     * upper limit, median; the indices given to newSeries and the set...Index calls point into
     * this order.
     */
    private TableMapper m_pDataTableMapper=new TableMapper();
    /**
     * Holds a single one-string column that feeds the discrete X axis map, giving it one category
     * to match the single data row.
     */
    private TableMapper m_pDiscreteTableMapper=new TableMapper();
    /**
     * Holds the outlier value and x-entry columns; it is filled only when at least one outlier
     * exists.
     */
    private TableMapper m_pOutlierTableMapper=new TableMapper();

    public OVWhiskerChart(JDWidget pWidget,BorderContainer pWidgetContainer)
    {
        super(pWidget,pWidgetContainer);
    }

    public void applyProperties()
    {
        super.applyProperties();


        // Stays false when no data is set, so the empty workbox goes into a 2D viewport.
        boolean b3D=false;

        JDWhiskerData dataProp=m_pWidget.getWhiskerData();
        if (dataProp.isSet())
        {
            JDProp chart=getChart();
            double d1=chart.getDouble("lowerConfidenceLimit");
            double d2=chart.getDouble("upperConfidenceLimit");
            // The returned flag decides below whether the outlier table is connected to the series
            // and whether an outlier glyph is chosen.
            boolean bHasOutliers=prepareData(dataProp,d1,d2);

    //
    // Create the chart
    //
            WhiskerChart whiskerChart=new WhiskerChart();
            m_pFrontDomain.addChild(whiskerChart);

    //
    // Chart is a cylinder plot in 3d, rectangle plot in 2d
    //
            b3D=chart.getBool("threeD");
            // The same flag later picks the 3D or 2D viewport and the sphere or circle outlier
            // glyph.
            whiskerChart.setStyle(b3D ? WhiskerChartStyleEnum.CYLINDER : WhiskerChartStyleEnum.RECTANGLE);
            whiskerChart.setWhiskerStyle(chart.getBool("solidWhisker") ? WhiskerChartWhiskerStyleEnum.SOLID : WhiskerChartWhiskerStyleEnum.LINE);

    //
    // Connect the data table
    //
            whiskerChart.connectInputField(m_pDataTableMapper.getOutputField());

    //
    // Add a new series and setup the table mappings
    //
            IWhiskerSeries series=whiskerChart.newSeries(0,1,2,3,4);

            // Columns 5 and 6 are always written, but they are bound only when both limits are
            // numbers; for example d1=0.05 and d2=NaN leaves the confidence columns unbound.
            if ((!Double.isNaN(d1)) && (!Double.isNaN(d2)))
            {
                series.setLowerConfidenceIndex(new Integer(5));
                series.setUpperConfidenceIndex(new Integer(6));
            }
            // The median is column 7, the last of the eight columns written by prepareData.
            series.setMedianIndex(new Integer(7));

    //
    // Mappings for outliers
    //
            if (bHasOutliers)
            {
                series.connectOutlierField(m_pOutlierTableMapper.getOutputField());
                // Indices 0 and 1 match the order dOutliers, nSeries in prepareData; every x entry
                // there is 0, so all outliers sit on the single data row.
                series.setOutlierValueIndex(0);
                series.setOutlierXEntryIndex(1);

    //
    // Outlier glyph
    //
                IGlyphAttributes attributes=whiskerChart.getGlyphAttributes();
                if (b3D)
                    attributes.setGlyph((new Sphere32Glyph()).getOutputField());
                else
                    attributes.setGlyph((new CircleGlyph()).getOutputField());
                attributes.setGlyphSize(new PointFloat3(0.2f,0.2f,0.2f));
            }

    //
    // Create the axis maps
    //
            DiscreteAxisMap discreteAxisMap=new DiscreteAxisMap();
            discreteAxisMap.connectInputField(m_pDiscreteTableMapper.getOutputField());

            // X categories come from the discrete table and the Y value range comes from the chart
            // itself; both are read by createNumericAxis and populateWorkbox.
            m_pAxisMapSourceX=discreteAxisMap.getOutputAxisMap();
            m_pAxisMapSourceY=whiskerChart.getOutputValueAxisMap();
            createNumericAxis(366);

            String strTitle[]={"Title Below Chart"};
            Object objData[]={strTitle};
            m_pDiscreteTableMapper.setColumns(objData);
            DiscreteAxis discreteAxis=new DiscreteAxis("");
            // The axis is hidden, so its single category string is never shown.
            discreteAxis.setVisible(false);
            m_pFrontDomain.addAxis(discreteAxis);

            // Each numbered sub-property supplies a visible flag and line attributes for one part
            // of the series; the same pattern repeats for the mean, median, whiskers and ends.
            JDProp prop=chart.getProp(443);
            series.getBorders().setVisible(prop.getBool("visible"));
            applyLineAttributes(series.getBorders().getLineAttributes(),prop);

            // Bars are always shown; only their colour comes from the properties.
            series.getBars().setVisible(true);
            series.getBars().getSurfaceAttributes().setSurfaceColor(chart.getColor("barColor"));
            series.getConfidenceRegions().getSurfaceAttributes().setSurfaceColor(chart.getColor("confidenceColor"));

            prop=chart.getProp(445);
            series.getMean().setVisible(prop.getBool("visible"));
            applyLineAttributes(series.getMean().getLineAttributes(),prop);

            prop=chart.getProp(446);
            series.getMedian().setVisible(prop.getBool("visible"));
            applyLineAttributes(series.getMedian().getLineAttributes(),prop);

            prop=chart.getProp(447);
            series.getWhiskers().setVisible(prop.getBool("visible"));
            applyLineAttributes(series.getWhiskers().getLineAttributes(),prop);
            // Whiskers and ends also take a surface colour from their sub-property, unlike the
            // borders, mean and median.
            series.getWhiskers().getSurfaceAttributes().setSurfaceColor(prop.getColor("color"));

            prop=chart.getProp(444);
            series.getEnds().setVisible(prop.getBool("visible"));
            applyLineAttributes(series.getEnds().getLineAttributes(),prop);
            series.getEnds().getSurfaceAttributes().setSurfaceColor(prop.getColor("color"));

            series.getOutliers().setVisible(chart.getBool("glyphVisible"));
            series.getOutliers().getPointAttributes().setPointColor(chart.getColor("glyphColor"));
        }

//
// Add the workbox into a viewport
//
        populateWorkbox();
        // populateWorkbox must run before the workbox is added to either viewport; only the 3D
        // viewport gets normalizeView.
        if(b3D){
            Viewport3D viewport3D=new Viewport3D();
            viewport3D.addChild(m_pWorkbox);
            viewport3D.normalizeView();
            m_pWidgetContainer.setCenter(viewport3D);
        }else{
            Viewport2D viewport2D=new Viewport2D();
            viewport2D.addChild(m_pWorkbox);
            m_pWidgetContainer.setCenter(viewport2D);
        }
    }

    /**
     * Returns true only when there is at least one low or high outlier; a null array counts as
     * empty. For example, 2 low and 1 high outliers give dOutliers of length 3 (low values first,
     * then high) and nSeries [0,0,0].
     */
    protected boolean prepareData(JDWhiskerData data,double d1,double d2)
    {
        double b[]={data.getDataMin()} ;
        double f[]={data.getQ1()} ;
        double m[]={data.getMean()} ;
        double t[]={data.getQ3()} ;
        double e[]={data.getDataMax()} ;
        double l[]={d1};
        double u[]={d2};
        double c[]={data.getMedian()} ;
        // Each statistic is its own one-element column, so the table has exactly one row.
        Object o[]={b,f,m,t,e,l,u,c};
        m_pDataTableMapper.setColumns(o);

//
// Setup the outliers
//
        double dLowOutliers[]=data.getLowOutliers();
        int nLow=0;
        if (dLowOutliers!=null)
            nLow=dLowOutliers.length;

        double dHighOutliers[]=data.getHighOutliers();
        int nHigh=0;
        if (dHighOutliers!=null)
            nHigh=dHighOutliers.length;

        // With no outliers the outlier mapper is left as it is, and applyProperties never connects
        // it.
        if ((nLow+nHigh)!=0){
            double dOutliers[]=new double[nLow+nHigh];
            int nSeries[]=new int[nLow+nHigh];
            int i=0;
            int j;
            for(j=0;j<nLow;j++){
                dOutliers[i]=dLowOutliers[j];
                nSeries[i]=0;
                i++;
            }

            for(j=0;j<nHigh;j++){
                dOutliers[i]=dHighOutliers[j];
                nSeries[i]=0;
                i++;
            }

            Object o1[]={dOutliers,nSeries};
            m_pOutlierTableMapper.setColumns(o1);
        }

        return (nLow+nHigh)!=0;
    }

}
