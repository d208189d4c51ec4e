package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.axis.AxisDimensionEnum;
import com.avs.openviz2.axis.AxisElementStatusEnum;
import com.avs.openviz2.axis.AxisHierarchicalLayoutEnum;
import com.avs.openviz2.axis.AxisLabelLevelAlignmentEnum;
import com.avs.openviz2.axis.DiscreteAxis;
import com.avs.openviz2.axis.IHierarchicalStyle;
import com.avs.openviz2.axis.NumericAxis;
import com.avs.openviz2.filter.DiscreteDataMap;
import com.avs.openviz2.fw.AxisEnum;
import com.avs.openviz2.fw.base.GradientDirectionEnum;
import com.avs.openviz2.fw.base.ISurfaceAttributes;
import com.avs.openviz2.fw.base.ISurfaceFaceAttributes;
import com.avs.openviz2.fw.field.CellTypeEnum;
import com.avs.openviz2.fw.field.DataTagEnum;
import com.avs.openviz2.layout.AxisMapInfo;
import com.avs.openviz2.io.UnstructuredFieldBuilder;

import java.awt.Color;

//
// this class is intended to be a base class that implements functionality
// that is common across all chart types and that everything else
// inherits from.  As it is intended as a base class, it is abstract.
//
abstract class OVChart
{
    // reference to our "host" chart/widget
    protected com.norbevia.cgs.JavaDraw.FrameWork.JDWidget m_pWidget;

    // cache the widget's base property (for fast access)
    protected com.norbevia.cgs.JavaDraw.FrameWork.JDProp    m_pBaseProp;

    // cache the widget's data (IN ITS OPEN-VIZ FORM) (for fast access)
    protected OVDataGrid m_pDataGrid;

    // this is a graph-context specific field grid...we will build the field
    // in advance (as opposed to just getting a pointer back and storing it
    // so that we can mutate it as we go as I would be nice to stick with a
    // column based data structure....This will keep things simpler for
    // creating strips/tubes/etc. using OpenViz...
    protected com.avs.openviz2.io.TableMapper m_pTableMapper;

    // cache the workbox (for fast access)
    protected com.avs.openviz2.layout.Workbox m_pWorkbox;

    // these are the domains that "all" the main geometric objects will belong to
    //
    // front domain contains axis marks&labels, and lines
    //
    protected com.avs.openviz2.layout.Domain m_pFrontDomain;

    // back domain contains the fill rectangles and any gridlines
    //
    protected com.avs.openviz2.layout.Domain m_pBackDomain;

    // the container the title, footer and legend are placed in
    //
    protected com.avs.openviz2.layout.BorderContainer m_pWidgetContainer;

    // this is an array of legend strings
    // the length of this array should be equal to the number of series
    // instantiated at that the time the legend is created.
    //
    protected String[] m_pLegendItems;

    // these guys are easy ways to get at the axes maps
    //
    protected com.avs.openviz2.fw.base.IAxisMapSource m_pAxisMapSourceX;
    protected com.avs.openviz2.fw.base.IAxisMapSource m_pAxisMapSourceY;

    //
    // Construction/Destruction
    //

    //--------------------------------------------------------------------------
    // Our constructor
    //    - please note that this takes a widget and the container to fill
    //
    //--------------------------------------------------------------------------
    protected OVChart(com.norbevia.cgs.JavaDraw.FrameWork.JDWidget pWidget,com.avs.openviz2.layout.BorderContainer pContainer)
    {

        // All openviz containers are created here, empty. prepareData, the axis creators and
        // populateWorkbox fill them in later.
        m_pWidget = pWidget;
        m_pBaseProp = pWidget.getBaseProp();
        m_pWidgetContainer   = pContainer;
        m_pWorkbox           = new com.avs.openviz2.layout.Workbox();
        m_pTableMapper       = new com.avs.openviz2.io.TableMapper();
        m_pDataGrid          = new OVDataGrid();

        m_pFrontDomain       = new com.avs.openviz2.layout.Domain();
        m_pBackDomain        = new com.avs.openviz2.layout.Domain();
    }
    //--------------------------------------------------------------------------
    // Our destructor
    //    - destroy all our stuff
    //--------------------------------------------------------------------------
    protected void destroy()
    {

        // null out our references and then clean up
        m_pWidget = null;
        m_pFrontDomain = null;
        m_pBackDomain = null;
        m_pBaseProp = null;
        m_pWidgetContainer = null;

        m_pLegendItems = null;

        m_pTableMapper = null;

        m_pAxisMapSourceX = null;
        m_pAxisMapSourceY = null;

        // The data grid is destroyed before its reference is cleared. After this call every member
        // used by the other methods is null, so the object cannot be reused.
        m_pDataGrid.destroy();
        m_pDataGrid = null;
    }
    //--------------------------------------------------------------------------
    // prepareData/init/create/etc
    //
    //--------------------------------------------------------------------------
    protected void prepareData()
    {
        // reference to the data grid cached
        com.norbevia.cgs.JavaDraw.FrameWork.JDWidgetData pData = m_pWidget.getData();
 
        // total rows/columns
        int rowCount         = pData.getRowsCount();
        // Column 0 holds categories and columns 1..n-1 hold series, while row 0 holds series names
        // and rows 1..n-1 hold data. Every column array therefore has rowCount - 1 entries.
        int columnCount      = pData.getColumnCount();
        int nestedColumns    = columnCount;
        int seriesColumns    = columnCount-1;
        int categoryColumn   = 0; 
        int nColumn          = 0;
        int nRow             = 0;
        int nestedDepth      = pData.getNestedDepth();

        // Each nesting level beyond the first adds one category column. For example 4 columns with
        // depth 3 give a grid of 6 columns.
        if(nestedDepth != 0){
             nestedColumns = nestedColumns + nestedDepth - 1;
        }
        // set the column count for the grid to work with
        m_pDataGrid.setColumnCount(nestedColumns);

        // create an array to hold strings of legend items
        m_pLegendItems = new String[seriesColumns];

        // arrays to hold to convert our numbers to
        // we want to make sure that we convert only when need to
        Object[] legendArray;

        if(nestedDepth == 0){
            // columns correspond directly to columns
            // we'll be casting away columns so any single column will do
            // to build the category axis so lets take the first one
            for(nColumn = 0; nColumn < 1 ; nColumn++){
                // Allocate a new array to build our category axis
                legendArray = new Object[rowCount - 1];
    
                for (nRow = 0; nRow < rowCount ; nRow++) {
                    // Cast cell as a string
                    switch (pData.getCellType(nRow, nColumn)){
                    // Cell type 1 is a string and type 2 a double. Cells of other types leave the
                    // slot null.
                    case 1:
                        if (nRow == 0) {
                            String sTemp = pData.getCellString(nRow, nColumn);
                            if (nColumn > 0) {
                                m_pLegendItems[nColumn - 1] = new String(sTemp);
                            }
                        }
                        else {
                            String sCategory = pData.getCellString(nRow, nColumn);
                            legendArray[nRow - 1] = new String(sCategory);
                        }
                        break;
                    default:
                        break;
                    }
                }
                // Add the new array as a column to our grid
                m_pDataGrid.addColumn(categoryColumn++, legendArray,true);
            }
        }
        else{
            for(nColumn = 0; nColumn < nestedDepth ; nColumn++){
                // Allocate a new array to build our category axis
                legendArray = new Object[rowCount - 1];
    
                // Nested level strings are read from row 0 up to rowCount - 2, one per data row,
                // without the header-row offset used for plain cells.
                for (nRow = 0; nRow < rowCount-1 ; nRow++) {
                    String sLevel = pData.getNestedString(nRow, nColumn);
                    legendArray[nRow] = new String(sLevel);
                }
                m_pDataGrid.addColumn(categoryColumn++, legendArray,true);
            }
        }
        
        // Series columns are appended after the category columns; categoryColumn carries on from
        // where the category loop stopped.
        for (nColumn = 1; nColumn < columnCount; nColumn++) {
            // Allocate a new array to hold the data for each grid
            // (minus one 'cause we'll treat the first row as a series name...
            legendArray = new Object[rowCount - 1];

            for (nRow = 0; nRow < rowCount ; nRow++) {
                // Cast cell as a string or double and dump in array
                switch (pData.getCellType(nRow, nColumn)){
                case 1:
                    // A string cell in a series column is taken as that series' name. A later
                    // string in the same column overwrites the earlier one.
                    String sSeriesName = pData.getCellString(nRow, nColumn);
                    m_pLegendItems[nColumn - 1] = new String(sSeriesName);
                    break;
                case 2:
                    // Row n's value lands at index n - 1 because row 0 is the header.
                    double dValue = pData.getCellValue(nRow, nColumn);
                    legendArray[nRow - 1] = new Double(dValue);
                    break;
                default:
                    break;
                }
            }
            // Add the new array as a column to our grid
            m_pDataGrid.addColumn(categoryColumn++, legendArray,false);
        }
    }
    /**
     * Legend entries come from m_pLegendItems, so this must run after prepareData.
     */
    protected void applyProperties()
    {
        // apply common widget properties
 
        // title
        applyTitleProperties();

        // footer
        applyFooterProperties();

        // legend
        applyLegendProperties();
    }

    protected void applyChartBackground(com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp)
    {
        // reference to background fill type
        com.norbevia.cgs.FrameWork.CGSTypeFillEffect pBackgroundFill;
        // Fill type 0 means no background, so nothing is added to the workbox.
        pBackgroundFill = pProp.getFillEffect();

        // if the background isn't none...add the background model filed...otherwise
        // just punt...
        if (pBackgroundFill.fillType != 0) {
            // add the background-ish field to the workbox
            m_pWorkbox.addChild(OVHelper.getBackground(pBackgroundFill));
        }
    }

    protected void applyLineAttributes(
        com.avs.openviz2.fw.base.ILineAttributes pLine,
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp)
    {
        // our properties are the same...in every case...pProp is passed in
        // above...so we can just go ahead and grab what we need...
        pLine.setLineColor                    (pProp.getColor ("color"));
        pLine.setLinePatternIndex    (OVHelper.getLineStyle(pProp,"style"));
        pLine.setLineWidth                    (pProp.getDouble("weight"));
    }

    //--------------------------------------------------------------------------
    // applyFontProperties
    //    - generic help to find text properties and apply them
    //    - used by WIDGET and AXIS routines
    //--------------------------------------------------------------------------
    protected void applyFontProperties(
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp,
        com.avs.openviz2.fw.base.ITextAttributes result)
    {
        // the font property also contains a color property...this
        // is the color that text (whatever the font is applied to) will be drawn in
        // parent property of our requested font property (and some others)
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pParent = null;

        // Font settings live in child prop 280 of the given prop, and the text color is read from
        // there too.
        pParent    = pProp.getProp(280);

        //
        // set the font face family
        //

        // firstly get the font name
        String sFontName = pParent.getString("faceName");

        // then set the family on the text node (visual/scene tree)
        result.setFontFamily(sFontName);

        //
        // set the font style (and weight)
        //
        int nStyle = pParent.getInt("style");

        // style codes: 0 normal, 1 bold, 2 italic, 3 bold italic
        switch(nStyle){
        // Style codes are 0 normal, 1 bold, 2 italic and 3 bold italic. Any other code keeps the
        // current style and weight.
        case 0:
            result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.NORMAL);
            result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.NORMAL);
            break;
        case 1:
            result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.NORMAL);
            result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.BOLD);
            break;
        case 2:
            result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.ITALIC);
            result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.NORMAL);
            break;
        case 3:
            result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.ITALIC);
            result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.BOLD);
            break;
        default:
            // don't do anything...punt
            break;
        }

        //
        // set the font size
        //
        double dSize = pParent.getDouble("size");

        // then set the size on the font sceneNode/textNode
        result.setFontSize(dSize);

        //
        // set the font color
        //
        result.setTextColor(pParent.getColor("color"));

        // null-out other references we hand
        pParent = null;
    }

    //--------------------------------------------------------------------------
    // applyTitleProperties
    //
    //   - applies properties to the Title and Subtitle
    //--------------------------------------------------------------------------
    private void applyTitleProperties()
    {
        // pointer to our BorderContainer (which we create if we need one)
        com.avs.openviz2.layout.BorderContainer pContainer = null;

        // pointers to the displayProps dudes
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pTitle       = null;
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pSubTitle    = null;

        // visible flags
        boolean bTitleVisible    = false;
        boolean bSubTitleVisible = false;

        // get the displayProps for a "title line"
        pTitle    = m_pBaseProp.getProp(430);
        pSubTitle = m_pBaseProp.getProp(390);

        // get the visible flags
        bTitleVisible    = pTitle.getBool("visible");
        bSubTitleVisible = pSubTitle.getBool("visible");

        //
        // Create a container if we need one...and attach to the widgetContainer as the NORTH
        //
        if(bTitleVisible || bSubTitleVisible){
            // The title container is created only when something will go in it. Its percentages
            // below are set only on the branch that matches the visible lines.
            pContainer = new com.avs.openviz2.layout.BorderContainer("Title Container");
            m_pWidgetContainer.setNorth(pContainer);
        }

        //
        // now set the percentages if we need to
        //

        //
        // if both are visible, title is 50%, and subtitle is 50%
        if(bTitleVisible && bSubTitleVisible){
            // With both lines shown, each gets half the height; with one shown, that one gets all
            // of it.
            pContainer.setNorthPercent(new Integer(50));
            pContainer.setSouthPercent(new Integer(50));
        }
        //
        // if only "title" is visible, it gets 100% of the northern percentage
        else if(bTitleVisible){
            pContainer.setNorthPercent(new Integer(100));
        }
        //
        // if only "subtitle" is visible, it gets 100% of the southern percentage
        else if(bSubTitleVisible){
            pContainer.setSouthPercent(new Integer(100));
        }
        //
        // finally
        //  - we'll come out to process and set our label and font style..then insert into
        //    the appropriate position
        //

        //
        // do "title" if we need to
        //
        if(bTitleVisible){

            // make a label node and mekkup a string and set the font...
            com.avs.openviz2.chart.Label pTitleNode = new com.avs.openviz2.chart.Label();

            // and set the string
            pTitleNode.setText(pTitle.getString("label"));

            // all labels need and inset.
            pTitleNode.setInsets(new com.avs.openviz2.fw.base.ViewportInsets(0.1f,0.1f,0.1f,0.1f));

            // now put it in the container on the north
            pContainer.setNorth(pTitleNode);

            // finally style up the font
            applyFontProperties(pTitle,pTitleNode.getTextAttributes());
        }

        //
        // do "subtitle" if we need to
        //
        if(bSubTitleVisible){

            // make a label node and mekkup a string and set the font...
            com.avs.openviz2.chart.Label pSubTitleNode = new com.avs.openviz2.chart.Label();

            // and set the string
            pSubTitleNode.setText(pSubTitle.getString("label"));

            // all labels need and inset.
            pSubTitleNode.setInsets(new com.avs.openviz2.fw.base.ViewportInsets(0.1f,0.1f,0.1f,0.1f));

            // now put it in the container on the south
            pContainer.setSouth(pSubTitleNode);

            // finally style up the font
            applyFontProperties(pSubTitle,pSubTitleNode.getTextAttributes());
        }
    }
    //--------------------------------------------------------------------------
    // applyFooterProperties
    //
    //   - applies properties to the Footnote
    //--------------------------------------------------------------------------
    private void applyFooterProperties()
    {
        // pointer to our BorderContainer (which we create if we need one)
        com.avs.openviz2.layout.BorderContainer pContainer = null;

        // pointer to the displayProps dude
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pFooter       = null;

        // --for ourselves we only do the "footer"
        pFooter = m_pBaseProp.getProp(290);

        // visible flag
        boolean bFooterVisible = false;
        // The sub-footer is never shown, so only the footer-only branch below can run.
        boolean bSubFooterVisible = false; // ALWAYS false

        // get the visible flag
        bFooterVisible = pFooter.getBool("visible");

        //
        // Create a container if we need one...and attach to the widgetContainer as the SOUTH
        //

        // if we need it...we need it...
        if (bFooterVisible || bSubFooterVisible) {
            pContainer = new com.avs.openviz2.layout.BorderContainer("Footer Container");
            m_pWidgetContainer.setSouth(pContainer);
        }

        //
        // now set the percentages if we need to
        //

        //
        // if both are visible, footer is 50%, and subfooter is 50%
        if(bFooterVisible && bSubFooterVisible){
            pContainer.setNorthPercent(new Integer(50));
            pContainer.setSouthPercent(new Integer(50));
        }
        //
        // if only "footer" is visible, it gets 100% of the northern percentage
        else if(bFooterVisible){
            // The single footer label sits in the north slot, so it takes 100% of the north share.
            pContainer.setNorthPercent(new Integer(100));
        }
        //
        // if only "subfooter" is visible, it gets 100% of the southern percentage
        else if(bSubFooterVisible){
            pContainer.setSouthPercent(new Integer(100));
        }
        //
        // finally
        //  - we'll come out to process and set our label and font style..then insert into
        //    the appropriate position
        //

        //
        // do "footer" if we need to
        //
        if(bFooterVisible){

            // make a label node and mekkup a string and set the font...
            com.avs.openviz2.chart.Label pFooterNode = new com.avs.openviz2.chart.Label();

            // and set the string
            pFooterNode.setText(pFooter.getString("label"));

            // all labels need and inset.
            pFooterNode.setInsets(new com.avs.openviz2.fw.base.ViewportInsets(0.1f,0.1f,0.1f,0.1f));

            // now put it in the container on the north
            pContainer.setNorth(pFooterNode);

            // finally style up the font
            applyFontProperties(pFooter,pFooterNode.getTextAttributes());
        }

        //
        // we don't do the subfooter case
        //
    }
    //--------------------------------------------------------------------------
    // applyLegendProperties
    //
    //--------------------------------------------------------------------------
    private void applyLegendProperties()
    {
        // pointer to the "legend prop"
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp = null;

        // reference for manipulating our properties
        pProp = m_pBaseProp.getProp(300);

        // requested and not null
        if(pProp != null ){

            // check if the caller wants us to make a legend
            if (pProp.getBool("visible") == true) {

                // build a pointer to the legend node and start mekkin stuff
                com.avs.openviz2.chart.DiscreteLegend pLegend = new com.avs.openviz2.chart.DiscreteLegend();

                // set the "justification" so it works right...
                pLegend.setJustification(com.avs.openviz2.chart.DiscreteLegendJustificationEnum.UPPER_CENTER);

                //
                // Apply the "legend title properties"
                //

                // make a pointer to the legend title prop
                com.norbevia.cgs.JavaDraw.FrameWork.JDProp pLegendTitleProp = null;

                // get the legend title...
                pLegendTitleProp = pProp.getProp(430);

                // if the title is visible...we'll put one in for ya'
                if (pLegendTitleProp.getBool("visible") == true) {

                    // get a reference to the widget data so we have easy access to it
                    com.norbevia.cgs.JavaDraw.FrameWork.JDWidgetData pData = m_pWidget.getData();

                    // now set the title to the legend title of the widget data
                    pLegend.setTitle(pData.getTitle(0));

                    // finally style up the font
                    applyFontProperties(pLegendTitleProp,pLegend.getTitleSceneNode().getTextAttributes());
                }


                // Build our palette(s).
                int numEntries = m_pLegendItems.length;

                // loop numEntries times
                for(int n = 0;n < numEntries; n++){
                    // ask the legend for one of its series entries
                    com.avs.openviz2.fw.base.ISurfaceFaceAttributeSceneNode pSeriesEntry = pLegend.newSeriesEntry(m_pLegendItems[n]);

                    // and just apply the plain old palette item...
                    applyPaletteItem(pSeriesEntry,n);

                }

                //
                // set the location
                //
                switch(pProp.getInt("position")){

                // Position 0 puts the legend on the east and 1 on the west. Any other value leaves
                // it unattached, though it has already been built.
                case 0:
                    // tuck under the east part of the workbox
                    m_pWidgetContainer.setEast(pLegend);
                    break;
                case 1:
                    // tuck under the west part of the workbox
                    m_pWidgetContainer.setWest(pLegend);
                    break;
    
                    //
                    // if we have none of these
                    //        - we'll ignore the request and just punt
                    //
                default:
                    break;
                }

                //
                // the background color property(but its really a fillEffect)
                //
                {
                    // local fill effect dude...we'll change if we need to
                    com.norbevia.cgs.FrameWork.CGSTypeFillEffect pFillEffect;

                    // rip off the fill effect from our display properties
                    pFillEffect = pProp.getFillEffect();

                    // if no fill...just make the background not visible
                    if (pFillEffect.fillType == 0) {
                        // Fill type 0 hides the legend background entirely, rather than drawing an
                        // empty fill.
                        pLegend.setShowBackground(false);
                    }
                    else {
                        // we will need this one
                        pLegend.setShowBackground(true);
                        applyFillEffect(
                            pFillEffect,
                            pLegend.getBackSceneNode(),
                            false);
                    }
                }
                //
                // cgs....showBorder
                //
                if (pProp.getBool("showBorder") == true) {
                    // remember to actually make the thing visible
                    pLegend.setShowBackgroundBorder(true);

                    // get pointer to the line stuff
                    com.avs.openviz2.fw.base.ILineAttributes pLine = pLegend.getBackBorderSceneNode().getLineAttributes();

                    // apply...just like normal
                    pLine.setLineColor                    (pProp.getColor ("borderColor"));
                    // The border weight is not applied, only its color and pattern.
                    pLine.setLinePatternIndex    (OVHelper.getLineStyle(pProp,"borderStyle"));
                }
                else {
                    // force it off
                    pLegend.setShowBackgroundBorder(false);
                }
            }
        }
    }
    //--------------------------------------------------------------------------
    // simple helper to get an axis aimed at the datagrid categories
    //
    //--------------------------------------------------------------------------
    protected void createDiscreteAxis(int nPropId)
    {

        DiscreteAxis pAxis;
        // pointer to a displayProp object that will always be set before any work is
        // actually done
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp;

        pProp    = m_pBaseProp.getProp(nPropId);

        AxisEnum axisEnum;

        // property 240 is laid along X, everything else along Y
        if (nPropId == 240) {
            axisEnum = com.avs.openviz2.fw.AxisEnum.X;
        }
        else {
            axisEnum = com.avs.openviz2.fw.AxisEnum.Y;
        }

        pAxis = new DiscreteAxis("Discrete Axis");
        pAxis.setAxis(axisEnum);
        pAxis.setAxisDimension(com.avs.openviz2.axis.AxisDimensionEnum.TWO_D);
        applyAxisTitleProperties(nPropId,pAxis.getText());
        applyAxisLineProperties(pProp, pAxis.getAxle());
        pAxis.getMajorTickLines().setElement(AxisElementStatusEnum.EXCLUDE);
        pAxis.getMinorTickLines().setElement(AxisElementStatusEnum.EXCLUDE);

        // With at most one category level there are no tick marks. With several levels, the labels
        // are laid out as a table with centered levels.
        if(m_pDataGrid.getCategoryCount() <= 1){
            
            //Tick Marks
            pAxis.getMajorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
            pAxis.getMinorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
        }        
        else{
            // several category levels: give openviz the information it needs
            // to lay the levels out as a table
            IHierarchicalStyle pStyle = pAxis.getHierarchicalStyle();
            pStyle.setLayout(AxisHierarchicalLayoutEnum.TABULAR);
            pStyle.setLabelAlignment(AxisLabelLevelAlignmentEnum.CENTER);
        }

        // Check if we need to throw grid liens ...if we do
        // make a complicated axis which is only gridlines...
        if (gridLinesVisible(pProp)) {

            // math follows the same pattern as the axis one...we'll just
            // be grabbing different props in a little bit....
            DiscreteAxis pGridAxis = new com.avs.openviz2.axis.DiscreteAxis("Discrete Grid Line Axis");
            pGridAxis.setAxis(axisEnum);
            pGridAxis.setAxisDimension(com.avs.openviz2.axis.AxisDimensionEnum.TWO_D);

            // set up what we need to...so we can apply what we want to
            // needs to be opposite of the axis
            pGridAxis.getMajorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getMinorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getAxle().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getText().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getLabels().setElement(AxisElementStatusEnum.EXCLUDE);

            // get gridlines applied
            applyMajorGridlineProperties(pProp, pGridAxis.getMajorTickLines());
            applyMinorGridlineProperties(pProp, pGridAxis.getMinorTickLines());

            // stick it into the back domain...stacking order important
            m_pBackDomain.addAxisInFront(pGridAxis);
        }

        // ALWAYS throw a label line
        applyAxisLabelProperties(
            pProp,
            (nPropId == 292 ? 395 : 400),
            pAxis.getLabels());

        // stick the axis into the front domain...stacking order important
        m_pFrontDomain.addAxisInFront(pAxis);
	// Waterlines are created with the axis prop, and their orientation follows that prop's type
	// (240 or 366).
	createWaterlines(pProp);
    }

    //--------------------------------------------------------------------------
    // simple helper to get an axis aimed at some "values"
    //
    //--------------------------------------------------------------------------
    protected void createNumericAxis(int nPropId)
    {
        // the axis we'll use to graph a displayProp
        NumericAxis pAxis;

        // pointer to the displayProp
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp;

        double adCoordinateExtents[];
        Object      oTemp;

        pProp    = m_pBaseProp.getProp(nPropId);

        // just use the y-axis
        AxisEnum axisEnum = AxisEnum.Y;

        pAxis = new NumericAxis("Numeric Axis");
        pAxis.setAxis(axisEnum);
        pAxis.setAxisDimension(AxisDimensionEnum.TWO_D);
        pAxis.setScaleResolution(com.avs.openviz2.axis.AxisScaleResolutionEnum.COARSE);

        // reach in an get the current valueExtents for the current mapper (hey it's a cast)
        oTemp = m_pAxisMapSourceY.getAxisMap().getValueExtents().getNativeArray();
        adCoordinateExtents = (double[])oTemp;

        // II. If the caller has flipped the "use man min switch"
        //     notice how we don't check if the valueMin is >= the
        //      actual value min (up above)

        if (pProp.getBool("useManualMin") == true) {
            // the first index is the min element of the tuple
            adCoordinateExtents[0] = pProp.getDouble("manualMinValue");
        }

        // III. and if the caller has flipped the "use man max switch"
        //     notice how we don't check if the valueMax is <= the   
        //      actual value max (up above)

        if (pProp.getBool("useManualMax") == true) {
            // the second index is the max element of the tuple
            adCoordinateExtents[1] = pProp.getDouble("manualMaxValue");
        }

        // create a new linear map over the (possibly adjusted) extents
        com.avs.openviz2.layout.LinearAxisMap pMasterMap = new com.avs.openviz2.layout.LinearAxisMap();
        pMasterMap.setStartValue(new Double(adCoordinateExtents[0]));
        pMasterMap.setEndValue(new Double(adCoordinateExtents[1]));

        // turn it around and make it the new y source
        m_pAxisMapSourceY = pMasterMap.getOutputAxisMap();

        // Set up the "interval" if there is one
        if (pProp.getBool("useManualInterval") == true) {
            
            double dInterval = pProp.getDouble("manualIntervalValue");

            pAxis.getLinearStyle().setMajorTickMarkStep(dInterval);
        }

        applyAxisTitleProperties (nPropId, pAxis.getText());
        applyAxisLineProperties(pProp, pAxis.getAxle());
        pAxis.getMajorTickLines().setElement(AxisElementStatusEnum.EXCLUDE);
        pAxis.getMinorTickLines().setElement(AxisElementStatusEnum.EXCLUDE);
        pAxis.getMajorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
        pAxis.getMinorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
        pAxis.getUnit().setElement(AxisElementStatusEnum.EXCLUDE);
        // Check if we need to throw grid liens ...if we do
        // make a complicated axis which is only gridlines...
        if (gridLinesVisible(pProp)) {

            // math follows the same pattern as the axis one...we'll just
            // be grabbing different props in a little bit....
            NumericAxis pGridAxis = new NumericAxis("Numeric Grid Line Axis");
            pGridAxis.setAxis(axisEnum);
            pGridAxis.setAxisDimension(AxisDimensionEnum.TWO_D);

            pGridAxis.setScaleResolution(com.avs.openviz2.axis.AxisScaleResolutionEnum.COARSE);

            // needs to be opposite of the axis
            pGridAxis.getMajorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getMinorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getAxle().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getText().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getLabels().setElement(AxisElementStatusEnum.EXCLUDE);
            pGridAxis.getUnit().setElement(AxisElementStatusEnum.EXCLUDE);

            // get gridlines applied
            applyMajorGridlineProperties(pProp, pGridAxis.getMajorTickLines());
            applyMinorGridlineProperties(pProp, pGridAxis.getMinorTickLines());

            // the gridlines go into the back domain
            m_pBackDomain.addAxisInFront(pGridAxis);
        }
       
        // ALWAYS throw a label line
        applyAxisLabelProperties(
            pProp,
            410,
            pAxis.getLabels());

        // Set the use the appropriate axis style to make things work right...
        pAxis.getNumericStyle().setLabelFormat(com.avs.openviz2.axis.AxisLabelFormatEnum.AUTO_FORMAT_NO_EXPONENTS);
        m_pFrontDomain.addAxisInFront(pAxis);
	// Waterlines are built after the Y map is replaced, so their extents reflect the manual
	// min/max.
	createWaterlines(pProp);
    }

    //--------------------------------------------------------------------------
    // clamp a value into [dLo, dHi]
    //
    //--------------------------------------------------------------------------
    protected final double restrict( double dSomething, double dLo, double dHi )
    {
        // The upper bound is applied first, so if dLo exceeds dHi the result is always dLo.
        return Math.max(Math.min( dSomething, dHi ), dLo);
    }

    protected final double getStatisticalValue(
        int nType,
        double dValue,
        boolean bEnforceValueBoundary,
        float[] adParentExtents)
    {
        double dReal = dValue;
        // The value is treated as lying on the contested data axis when the caller enforces the
        // boundary, or when the chart prop is type 95. getChart yields id 95 only for a base prop
        // of type 515.
        boolean bXAxis = bEnforceValueBoundary || (getChart().getType() == 95);
        boolean bContestDataAxis = bXAxis;
        switch(nType){
        case 0:// index: clamped into the extents
            if(bContestDataAxis){
                // On the contested axis an index is shifted down by one before clamping. For
                // example index 3 becomes 2, then it is clamped into the extents.
                --dValue;
            }
            // Type 0 always returns a value inside [extents[0], extents[1]].
            dReal = restrict(dValue,adParentExtents[0],adParentExtents[1] );
            break;
  
        // Types 1 to 4 return the incoming value unchanged, with no clamping.
        case 1:// these types pass the value through unchanged
        case 2:
        case 3:
        case 4:
            break;
  
 
        // The percent is clamped to 0..100 and scaled by the extent span. For extents [10, 50] and
        // 25%, the span 40 times 0.25 gives 10. On the contested axis the start is added, giving
        // 20; otherwise the result stays an offset of 10 from the start.
        case 5:// percent of the extents
            dReal=  restrict( dValue, 0.0,100.0);
            dReal= (double)(adParentExtents[1] - adParentExtents[0])*(dReal/100.0);
            if( bContestDataAxis )
            {
                dReal+=  (double)adParentExtents[0];
            }
            break;

        // An unknown type yields NaN, which then flows into the vertex arrays unchanged.
        default: dReal = Double.NaN; break;
        }
        return dReal;
    }

    //--------------------------------------------------------------------------
    // axis map (quick-helper)
    //--------------------------------------------------------------------------
    protected float[] getAxisExtents(boolean bXAxis)
    {
        AxisMapInfo pAxisInfo = new AxisMapInfo();
        // Get the axis map
        pAxisInfo.connectInputAxisMap(bXAxis ? m_pAxisMapSourceX : m_pAxisMapSourceY);

        float[] adCoordinateExtentsF = pAxisInfo.getCoordinateExtents();

        //done with this guy...
        pAxisInfo = null;

        return(adCoordinateExtentsF);
    }

    //--------------------------------------------------------------------------
    // build a line (both X and Y...we just need to spray...boomerow)
    //--------------------------------------------------------------------------
    protected void createWaterlines(com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp)
    {
        // generic line created below
        com.avs.openviz2.io.UnstructuredFieldBuilder pLineField;

        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pRefLine = null;

        //  used for the actual plugging
        double dLineValue;

        // these guys are the extents of our coordinate space
        float[] adCoordinateExtentsX;
        float[] adCoordinateExtentsY;

        int nSize = 0;
        int nRefLineCount = 0;

        // With no waterlines the method returns before reading any axis extents.
        nRefLineCount = pProp.getPropListCount("waterline");
        if(nRefLineCount == 0) return;

        adCoordinateExtentsX = getAxisExtents(true);
        adCoordinateExtentsY = getAxisExtents(false);

        // "loop" throught the reference lines we have to make
        for(int nIndex = 0; nIndex < nRefLineCount; ++nIndex){

            // spotlight the bright one
            pRefLine  = pProp.getPropList("waterline",nIndex);

            // only if we need for these regions (yeah)
            if (pRefLine.getBool("visible") == true) {

                int nType = pRefLine.getInt("type");
                dLineValue = pRefLine.getDouble("value");

                // spray the fields
                pLineField = new UnstructuredFieldBuilder();

                //----------------------------------------
                // Determine the end points and link'em
                //----------------------------------------

                // where we jot down our vertex positions... (two points of one line)
                double[] adVerts = new double[6];

                // a single line cell
                nSize = 1;

                // we'll switch based on the axis the line belongs to
                switch(pProp.getType()) {
                // Type 240 gives a vertical line at the computed x, spanning the full Y extents.
                // Type 366 below gives a horizontal line at the computed y, spanning the full X
                // extents.
                case 240:
                    dLineValue = getStatisticalValue( nType, dLineValue ,true,adCoordinateExtentsX);
                    // no fudge factor to stuff into the third dudes...just leave it all at zero
                    adVerts[0] = dLineValue;            //x
                    adVerts[1] = adCoordinateExtentsY[0];  //y
                    adVerts[2] = (double)0.0;           //z
                    adVerts[3] = dLineValue;            // x
                    adVerts[4] = adCoordinateExtentsY[1];  // y
                    adVerts[5] = (double)0.0;           // z

                    // fill them points!
                    pLineField.appendVerts(adVerts);
                    break;
            
                case 366:
                    dLineValue = getStatisticalValue( nType, dLineValue,false,adCoordinateExtentsY);
                    // no fudge factor to stuff into the third dudes...just leave it all at zero
                    adVerts[0] = adCoordinateExtentsX[0];  //x
                    adVerts[1] = dLineValue;            //y
                    adVerts[2] = (double)0.0;           //z
                    adVerts[3] = adCoordinateExtentsX[1];  // x
                    adVerts[4] = dLineValue;            // y
                    adVerts[5] = (double)0.0;           // z

                    // fill them points!
                    pLineField.appendVerts(adVerts);
                    break;

                default:
                    break; 
                }

                // link em...
                pLineField.addCellSet(nSize, 0, com.avs.openviz2.fw.field.CellTypeEnum.LINE);

                //----------------------------------------
                // Apply the line attributes
                //----------------------------------------
                applyLineAttributes(pLineField.getLineAttributes(),pRefLine);

                // toss them into the front domain
                m_pFrontDomain.addChild(pLineField);
            }

            // all done with pRefLine
            pRefLine = null;
        }
    }

    //--------------------------------------------------------------------------
    // applyAxisLineProperties
    //
    //--------------------------------------------------------------------------
    protected void applyAxisLineProperties(
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp,
        com.avs.openviz2.axis.IAxle result)
    {
        // the correct/corresponding displayProp for us to get our info from
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pAxis = null;

        // get the line props
        pAxis = pProp.getProp(10);

        // ENABLE on visible flag
        if (pAxis.getBool("visible")) {

            // A visible axle takes its width, color and pattern from child prop 10; otherwise the
            // axle is excluded.
            result.setElement(com.avs.openviz2.axis.AxisElementStatusEnum.INCLUDE);

            // set the width
            result.setWidth(pAxis.getDouble("weight"));
            
            // set the color
            result.setColor(pAxis.getColor("color"));

            // set the style
            result.setStyle(OVHelper.getLineStyle(pAxis,"style"));
        }
        else {
            result.setElement(AxisElementStatusEnum.EXCLUDE);
        }
        pAxis = null;
    }
    //--------------------------------------------------------------------------
    // applyAxisLabelProperties
    //
    //--------------------------------------------------------------------------
    protected void applyAxisLabelProperties(
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp,
        int nAxisLabelPropId,
        com.avs.openviz2.axis.IAxisLabels result)
    {
        // pointer to the label prop
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pAxis = null;

        // get the axis labels prop
        pAxis = pProp.getProp(nAxisLabelPropId);

        // ENABLE on visible flag
        if (pAxis.getBool("visible")) {
            result.setElement(AxisElementStatusEnum.INCLUDE);

            // set the font family
            com.norbevia.cgs.JavaDraw.FrameWork.JDProp pFont = null;
            // Label fonts come from child 280 of the label prop. A style code outside 0..3 keeps
            // the current style.
            pFont = pAxis.getProp(280);

            result.setFontFamily(pFont.getString("faceName"));

            //
            // style and weight
            //
            int nStyle = pFont.getInt("style");

            // style codes: 0 normal, 1 bold, 2 italic, 3 bold italic
            switch(nStyle){
            case 0:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.NORMAL);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.NORMAL);
                break;
            case 1:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.NORMAL);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.BOLD);
                break;
            case 2:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.ITALIC);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.NORMAL);
                break;
            case 3:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.ITALIC);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.BOLD);
                break;
            }

            //
            // size real
            //
            result.setSize(pFont.getDouble("size"));

            //
            // set the color
            //
           
            result.setTextColor(pFont.getColor("color"));

            pFont = null;
        }
        else {
            result.setElement(AxisElementStatusEnum.EXCLUDE);
        }

        pAxis = null;
    }

    //--------------------------------------------------------------------------
    // applyAxisTitleProperties
    //
    //--------------------------------------------------------------------------
    protected void applyAxisTitleProperties(
        int nProperty,
        com.avs.openviz2.axis.IAxisText result)
    {

    
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pAxisTitle = null;
    
        // The axis title is child 430 of the axis prop. Ids 240 and 293 show data title 2, while
        // 250, 292 and 366 show title 3; any other id leaves the text unset.
        pAxisTitle = m_pBaseProp.getProp(nProperty);

        // get title flag (which is under the title prop)
        pAxisTitle = pAxisTitle.getProp(430);

        // enabled!!!
        if (pAxisTitle.getBool("visible")) {

            result.setElement(AxisElementStatusEnum.INCLUDE);


            // set the title text from the widget data
            com.norbevia.cgs.JavaDraw.FrameWork.JDWidgetData pData = m_pWidget.getData();

            switch (nProperty){
            case 240:
            case 293:
                result.setText(pData.getTitle(2));
                break;
            case 250:
            case 292:
            case 366:
                result.setText(pData.getTitle(3));
                break;
            }

            // the property containing the font attribute for the text
            com.norbevia.cgs.JavaDraw.FrameWork.JDProp pFont = null;
            pFont = pAxisTitle.getProp(280);

            //
            // set the font family, color, etc.
            //

            result.setFontFamily(pFont.getString("faceName"));

            //
            // style and weight
            //
            int nStyle = pFont.getInt("style");

            // style codes: 0 normal, 1 bold, 2 italic, 3 bold italic
            switch(nStyle){
            case 0:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.NORMAL);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.NORMAL);
                break;
            case 1:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.NORMAL);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.BOLD);
                break;
            case 2:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.ITALIC);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.NORMAL);
                break;
            case 3:
                result.setFontStyle(com.avs.openviz2.fw.text.FontStyleEnum.ITALIC);
                result.setFontWeight(com.avs.openviz2.fw.text.FontWeightEnum.BOLD);
                break;
            }

            //
            // size == dReal
            //
            result.setSize(pFont.getDouble("size"));

            // set the color on the thing then as it is the color...
            result.setTextColor(pFont.getColor("color"));

            pFont = null;
        }
        else {
            result.setElement(AxisElementStatusEnum.EXCLUDE);
        }

        // all done at this point
        pAxisTitle = null;
    }

    //--------------------------------------------------------------------------
    // gridlines are visble (in the axis prop- if we have some going on).
    //
    //--------------------------------------------------------------------------
    protected boolean gridLinesVisible(com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp)
    {
        // reference to the major and minor props that we need to build
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pMajorLineProp =
            pProp.getProp(313);
        // Major grid lines are child 313 and minor ones child 323. One visible kind is enough to
        // build the grid-line axis.
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pMinorLineProp =
            pProp.getProp(323);

        // visible flags
        boolean bMajorToss = false;
        boolean bMinorToss = false;

        // there is a visible property "in prop" -- so set the flag or not
        bMajorToss = pMajorLineProp.getBool("visible");
        bMinorToss = pMinorLineProp.getBool("visible");

        // ok this is done...return the bool itself
        return(bMajorToss || bMinorToss);
    }

    //--------------------------------------------------------------------------
    // this is where we apply the properties to the tick line...we
    // trust the caller
    //
    //--------------------------------------------------------------------------
    protected void applyMajorGridlineProperties(
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp,
        com.avs.openviz2.axis.IMajorTickLines result)
    {
        // the correct/corresponding displayProp for us to get our info from
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pAxis  = null;

        // the correct/corresponding displayProp for us to get our info from
        pAxis = pProp.getProp(313);

        // ENABLE on visible flag
        if (pAxis.getBool("visible")) {

            // Major lines are styled only when their own visible flag is set, so either kind can
            // be shown without the other.
            result.setElement(AxisElementStatusEnum.INCLUDE);

            // set the color
            result.setColor(pAxis.getColor("color"));

            // set the weight
            result.setWidth(pAxis.getDouble("weight"));

            // set the "style" in the linepatternindex
            result.setStyle(OVHelper.getLineStyle(pAxis,"style"));
        }
        else {
            result.setElement(AxisElementStatusEnum.EXCLUDE);
        }

        pAxis = null;
    }
    //--------------------------------------------------------------------------
    // this is where we apply the properties to the tick line...we
    // trust the caller
    //
    //--------------------------------------------------------------------------
    protected void applyMinorGridlineProperties(
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pProp,
        com.avs.openviz2.axis.IMinorTickLines result)
    {
        // the correct/corresponding displayProp for us to get our info from
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pAxis = null;

        // the correct/corresponding displayProp for us to get our info from
        pAxis = pProp.getProp(323);

        // ENABLE on visible flag
        if (pAxis.getBool("visible")){
            // Minor lines follow the same rule from child 323.
            result.setElement(AxisElementStatusEnum.INCLUDE);

            // set the color
            result.setColor(pAxis.getColor("color"));

            // set the weight
            result.setWidth(pAxis.getDouble("weight"));

            // set the "style" in the linepatternindex
            result.setStyle(OVHelper.getLineStyle(pAxis,"style"));
        }
        else {
            result.setElement(AxisElementStatusEnum.EXCLUDE);
        }

        pAxis = null;
    }
    //--------------------------------------------------------------------------
    // helper to get at to our counter part chart prop
    //
    //--------------------------------------------------------------------------
    protected com.norbevia.cgs.JavaDraw.FrameWork.JDProp getChart()
    {
        // id of the corresponding child to ask pBaseProp for
        int nChartPropId = -1;

        // This maps the base prop type to the id of its chart child prop: 450 to 30, 470 to 50,
        // 513 to 93, 515 to 95 and 612 to 191. Any other type asks for id -1.
        switch(m_pBaseProp.getType()){
        case 450:       nChartPropId = 30;  break;
        case 470:       nChartPropId = 50;  break;
        case 513:       nChartPropId = 93;  break;
        case 515:       nChartPropId = 95;  break;
        case 612:       nChartPropId = 191; break;
        default:        break;
        }

        // we are ready to ask for param
        return(m_pBaseProp.getProp(nChartPropId));
    }

    //--------------------------------------------------------------------------
    // get the n'th palette item of the given palette prop
    //
    //--------------------------------------------------------------------------
    protected com.norbevia.cgs.FrameWork.CGSTypeFillEffect getPaletteItem(int nIndex, int nPropId)
    {
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pParent;
        com.norbevia.cgs.FrameWork.CGSTypeFillEffect pColorData;

        // get the parent
        pParent = getChart().getProp(nPropId);
        // the palette wraps around when the index runs past its end
        pColorData = (com.norbevia.cgs.FrameWork.CGSTypeFillEffect)pParent.getAttrList("paletteItem",nIndex % pParent.getAttrListCount("paletteItem"));
        return(pColorData);
    }

    //--------------------------------------------------------------------------
    // apply the n'th paletteItem to the sceneNode dude passed in
    //--------------------------------------------------------------------------
    protected void applyPaletteItem(com.avs.openviz2.fw.base.ISurfaceFaceAttributeSceneNode result, int nIndex)
    {
        // just use range on the actual palette
        applyFillEffect(getPaletteItem(nIndex,370),result,false);
    }
    //--------------------------------------------------------------------------
    // apply a fillEffect to the sceneNode dude passed in
    //--------------------------------------------------------------------------
    protected void applyFillEffect(
        com.norbevia.cgs.FrameWork.CGSTypeFillEffect pBackgroundFill,
        com.avs.openviz2.fw.base.ISurfaceFaceAttributeSceneNode result,
        boolean bFillV)
    {
        // with bFillV only an opaque pattern is drawn; anything else hides the node
        if (bFillV == true  && 
            (pBackgroundFill.fillType != 3 ||
             pBackgroundFill.patternTransparent == true)){
            // hide ourselves and punt (but on the outside cha'know)
            result.setVisible(false);
        }
        else {
            com.avs.openviz2.fw.base.ISurfaceFaceAttributes pSceneNodeFaceAtt = result.getSurfaceFaceAttributes();

                // based on the "fill type" (in the data)
                switch (pBackgroundFill.fillType){

                // Fill type codes handled here are 1 solid, 2 gradient, 3 pattern and 4 texture.
                // Any other code, including the 0 "no fill" used elsewhere, leaves the face
                // attributes untouched.
                case 1: // solid

                    pSceneNodeFaceAtt.setSurfaceType(com.avs.openviz2.fw.base.SurfaceTypeEnum.SOLID);
                    pSceneNodeFaceAtt.getSolidAttributes().setSurfaceColor(pBackgroundFill.solidColor);
                    break;

                case 2: // gradient

                    // set the basic stuff we'll want statically
                    //    - start and end colors are direction specific...
                    pSceneNodeFaceAtt.setSurfaceType(com.avs.openviz2.fw.base.SurfaceTypeEnum.GRADIENT);

                    ISurfaceFaceAttributes.IGradientAttributes pGradient = pSceneNodeFaceAtt.getGradientAttributes();

                    // "cast" the directional gradient type, we are off to a race
                    switch (pBackgroundFill.gradientDirection){

                    // Direction codes 2 and 7 are both vertical and 4 and 5 are both horizontal.
                    // Codes 5 and 7 swap the from/to colors to reverse the sweep, and any other
                    // code sets the gradient type without a direction or colors.
                    case 2:

                        pGradient.setGradientDirection(GradientDirectionEnum.VERTICAL);
                        pGradient.setStartColor(pBackgroundFill.gradientFromColor);
                        pGradient.setEndColor(pBackgroundFill.gradientToColor);
                        break;

                    case 4:

                        pGradient.setGradientDirection(GradientDirectionEnum.HORIZONTAL);
                        pGradient.setStartColor(pBackgroundFill.gradientFromColor);
                        pGradient.setEndColor(pBackgroundFill.gradientToColor);
                        break;

                    case 5:

                        // same as above...but flip colors
                        pGradient.setGradientDirection(GradientDirectionEnum.HORIZONTAL);
                        // flip'em
                        pGradient.setStartColor(pBackgroundFill.gradientToColor);
                        pGradient.setEndColor(pBackgroundFill.gradientFromColor);
                        break;

                    case 7:

                        // vertical with flipped colors
                        pGradient.setGradientDirection(GradientDirectionEnum.VERTICAL);
                        pGradient.setStartColor(pBackgroundFill.gradientToColor);
                        pGradient.setEndColor(pBackgroundFill.gradientFromColor);
                        break;

                    default :
                        break;
                    }
                    break;

                case 3: // pattern

                    ISurfaceAttributes pSurfaceAttributes = result.getSurfaceAttributes();
                    // three cases to deal with

                    //    1. If the pattern is none...which we currently use as transparent...brute-force set the background to full-trans

                    if (pBackgroundFill.patternType == 7) {
                        pSurfaceAttributes.setSurfaceColor(new java.awt.Color(0,0,0,0));
                    }
                    //    2. If it is the backing pattern, use the pattern's back color...
                    //    3. Otherwise use the fore color and the matching stipple
                    else {
                        // With bFillV the pattern's back color becomes a solid face. Without it
                        // the fore color is combined with the stipple chosen for this fill.
                        if (bFillV) {
                            pSceneNodeFaceAtt.setSurfaceType(com.avs.openviz2.fw.base.SurfaceTypeEnum.SOLID);
                            pSceneNodeFaceAtt.getSolidAttributes().setSurfaceColor(pBackgroundFill.patternBackColor);

                        }
                        else {   
                            pSurfaceAttributes.setSurfaceColor(pBackgroundFill.patternForeColor);
                            pSurfaceAttributes.setSurfaceStippleIndex(OVHelper.getStippleIndex(pBackgroundFill));
                        }
                    }
                    break;

                case 4: // texture
                    // read the image and map it onto the surface as a texture
                    
                    com.avs.openviz2.interim.ReadImage readImage = new com.avs.openviz2.interim.ReadImage();

                    // set filename...
                    readImage.setFilename(pBackgroundFill.pImageFilename);

                    // turn the image field into a texture map
                    com.avs.openviz2.geometry.FieldToTextureMap fieldToText = new com.avs.openviz2.geometry.FieldToTextureMap();

                    // The texture map is taken from the image reader's output field, so the image
                    // is read through the openviz pipeline rather than loaded here.
                    fieldToText.connectInputField(readImage.getOutputField());

                    // attach all of that to our self...

                    pSceneNodeFaceAtt.setSurfaceType(com.avs.openviz2.fw.base.SurfaceTypeEnum.TEXTURE);
                    pSceneNodeFaceAtt.getTextureAttributes().setTextureMap(fieldToText.getOutputField());
                    readImage = null;
                    fieldToText  = null;
                    break;
                default:
                    break;

                }
        }
    }

    //--------------------------------------------------------------------------
    // Creates an openviz data map from the palette items: key n maps to the
    // solid color of the n'th palette item
    //--------------------------------------------------------------------------
    protected DiscreteDataMap getPalette(int nNumberOfItems)
    {

        // base property for the guy asking us for a chart dintchakno
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pChart   = null;
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pAttList = null;

        // all we want...to holdown our palette
        DiscreteDataMap pPaletteItem = null;

        int nAttListMaxCount;

        // get all the families going
        pChart = getChart();

        // use the PaletteItem)
        pAttList = pChart.getProp(370);

        // do watcha' can here...
        nAttListMaxCount = pAttList.getAttrListCount("paletteItem");

        // now loop...and slam the keys
        // for each series copy the color in

        int[] nKeys = new int[nNumberOfItems];
        java.awt.Color [] pValues = new java.awt.Color[nNumberOfItems];

        for(int nItem = 0 ; nItem < nNumberOfItems ; ++nItem ){

            // set up the keys (using our index position...n from the 0th nth item
            nKeys[nItem] = nItem;

            // now ask the chart...
            com.norbevia.cgs.FrameWork.CGSTypeFillEffect pColorData;
            // The same wrap-around applies here: keys run 0..nNumberOfItems-1, while colors repeat
            // every nAttListMaxCount entries. Only the solid color of each palette item is used,
            // whatever its fill type.
            pColorData = (com.norbevia.cgs.FrameWork.CGSTypeFillEffect)pAttList.getAttrList("paletteItem",nItem % nAttListMaxCount);
            pValues[nItem] = pColorData.solidColor;
        }
        // Set up the palette
        pPaletteItem = new com.avs.openviz2.filter.DiscreteDataMap();

        // and set his source keys and destination colors...
        pPaletteItem.setSourceValues(int.class,nKeys);
        // Keys and colors are parallel arrays of equal length, so key n maps to pValues[n].
        pPaletteItem.setDestinationValues(java.awt.Color.class,pValues);

        pAttList = null;
        pChart   = null;

        // send up the palette
        return(pPaletteItem);
    }

    //--------------------------------------------------------------------------
    protected void createFillRectangles()
    {
        // the models that eventually get padded inside of the scaled-navigated domain.
        com.avs.openviz2.io.UnstructuredFieldBuilder pFillRectGrid;
        java.awt.Color pFillRectColorIndex;

        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pChart   = null;

        // a single quadrilateral cell
        int nSize = 1;

        // these guys are the extents of our coordinate space
        float[] adCoordinateExtentsX ;
        float[] adCoordinateExtentsY ;

        //our local property sheet
        com.norbevia.cgs.JavaDraw.FrameWork.JDProp pFillRect = null;

        // use these guys to read in the geometry params
        int nStartPositionX = 0;
        int nStartPositionY = 0;
        double dStartPositionX = 0.0;
        double dStartPositionY = 0.0;
        double dEndPositionX = 0.0;
        double dEndPositionY = 0.0;
        int nEndPositionX = 0;
        int nEndPositionY = 0;

        int nRectCount = 0;

        int nIndex = 0;

        pChart    = getChart();

        nRectCount = pChart.getPropListCount("fillRect");

        if(nRectCount == 0) return;

        // Extents are read once, before the loop, from the current axis map sources. Any change to
        // those sources made after this call is not reflected in the rectangles.
        adCoordinateExtentsX = getAxisExtents(true);
        adCoordinateExtentsY = getAxisExtents(false);

        // "loop" throught the background rectangles properties we have to draw
        for(nIndex = 0; nIndex < nRectCount; ++nIndex){

            // spotlight the bright one
            pFillRect = pChart.getPropList("fillRect",nIndex);

            // set the color from the front dude
            pFillRectColorIndex = pFillRect.getColor("color");

            // read in all the position attributes from the properties
            nStartPositionX = pFillRect.getInt("xStartPositionType");
            dStartPositionX = pFillRect.getDouble("xStartPosition"); 
            nEndPositionX   = pFillRect.getInt("xEndPositionType"); 
            dEndPositionX   = pFillRect.getDouble("xEndPosition"); 
            nStartPositionY = pFillRect.getInt("yStartPositionType"); 
            dStartPositionY = pFillRect.getDouble("yStartPosition"); 
            nEndPositionY   = pFillRect.getInt("yEndPositionType"); 
            dEndPositionY   = pFillRect.getDouble("yEndPosition"); 

            // a geometry generator
            pFillRectGrid = new UnstructuredFieldBuilder();

            // where we jot down our vertex positions... (one rectangle represented as
            // a quadralateral)
            double[] adVerts = new double[12];

            // three elements per point, 4 points

            dStartPositionX = getStatisticalValue( nStartPositionX, dStartPositionX, true, adCoordinateExtentsX);
            // X positions are evaluated as the contested axis (offset by the start, index shifted
            // by one); Y positions are not.
            dEndPositionX   = getStatisticalValue( nEndPositionX  , dEndPositionX  , true, adCoordinateExtentsX);
            dStartPositionY = getStatisticalValue( nStartPositionY, dStartPositionY, false, adCoordinateExtentsY);
            dEndPositionY   = getStatisticalValue( nEndPositionY  , dEndPositionY  , false, adCoordinateExtentsY);

            // The corners go (start x, start y), (end x, start y), (end x, end y), (start x, end
            // y), so the quad is traversed around its edge rather than across its diagonal.
            adVerts[0] = dStartPositionX;// x
            adVerts[1] = dStartPositionY;// y
            adVerts[2] = (double)0.0;// z
            adVerts[3] = dEndPositionX;// x
            adVerts[4] = dStartPositionY;// y
            adVerts[5] = (double)0.0;// z
            adVerts[6] = dEndPositionX;// x
            adVerts[7] = dEndPositionY;// y
            adVerts[8] = (double)0.0;// z
            adVerts[9] = dStartPositionX;// x
            adVerts[10]= dEndPositionY;// y
            adVerts[11]= (double)0.0;// z

            // Use this to get at the color
            Color[] adColors = new Color[1];

            adColors[0] = pFillRectColorIndex;

            // fill in the actual pVertexData poise
            pFillRectGrid.appendVerts(adVerts);

            // link the four points as one quad
            pFillRectGrid.addCellSet(nSize, 0, CellTypeEnum.QUADRILATERAL);

            // color the cell
            pFillRectGrid.addCellDataArray(0,java.awt.Color.class,adColors,null ,DataTagEnum.COLOR);

            // toss them into the back domain
            m_pBackDomain.addChild(pFillRectGrid);

        }
    }
    //--------------------------------------------------------------------------
    protected void populateWorkbox()
    {
        // Both domains must share the same X and Y maps so the back fills and the front axes line
        // up. Any replacement of m_pAxisMapSourceY, as in createNumericAxis, must happen before
        // this call.
        m_pFrontDomain.connectXAxisMap(m_pAxisMapSourceX);
        m_pFrontDomain.connectYAxisMap(m_pAxisMapSourceY);

        m_pBackDomain.connectXAxisMap(m_pAxisMapSourceX);
        m_pBackDomain.connectYAxisMap(m_pAxisMapSourceY);

        // ORDER IS IMPORTANT!
        //    - the back domain goes in first, and the front domain goes in after,
        //      so the front is drawn over the back
        m_pWorkbox.addChild(m_pBackDomain);
        m_pWorkbox.addChild(m_pFrontDomain);

    }

}
