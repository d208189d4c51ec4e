/*
 * Base for native-backed chart and diagram widgets. Each instance wraps a nonzero native handle,
 * and the data and type methods forward to a static native method of the same name with that
 * handle prepended. The constructor registers the widget with its CGSCanvas under the handle, and
 * removeReference removes that mapping before releasing the native reference, so the two bracket a
 * widget's life. Overloads without a chart role pass role 0. The CGSWidgetHost stored here is
 * optional, and CGSWidgetHost.cacheAddCallback calls back into this class.
 */
package com.norbevia.cgs.FrameWork;

public abstract class CGSWidget extends JCGSObject {
    /**
     * Chart kind codes. The values are spaced and not contiguous (73 and 75 sit between 70 and
     * 80), so compare against these names rather than computing codes.
     */
    public static final int eChartArea = 10;
    public static final int eChartArea3D = 20;
    public static final int eChartBar = 30;
    public static final int eChartBar3D = 40;
    public static final int eChartBubble = 50;
    public static final int eChartCombo = 60;
    public static final int eChartCombo3D = 70;
    public static final int eChartFunnel = 73;
    public static final int eChartGantt = 75;
    public static final int eChartGauge = 80;
    public static final int eChartHistory = 90;
    public static final int eChartLine = 100;
    public static final int eChartLine3D = 110;
    public static final int eChartMap = 115;
    public static final int eChartPareto = 120;
    public static final int eChartPie = 130;
    public static final int eChartPolar = 135;
    public static final int eChartProgressive = 140;
    public static final int eChartRadar = 150;
    public static final int eChartScatter = 160;
    public static final int eChartScatter3D = 170;
    public static final int eChartWhisker = 180;

    /**
     * Diagram shape codes start at 495, above every chart code.
     */
    public static final int eDiagramEllipse = 495;
    public static final int eDiagramImage = 500;
    public static final int eDiagramLine = 510;
    public static final int eDiagramPolygon = 515;
    public static final int eDiagramRectangle = 520;

    /**
     * Column role codes. Many names share a value (0, 1 or 2), so code that receives the int
     * cannot tell them apart. A Java switch can also hold only one case label per value.
     */
    public static final int eXDiscrete =    0;
    public static final int eArcDiscrete =  0;
    public static final int eCategory =     0;
    public static final int eLocation =     0;
    public static final int eYDiscrete =    1;
    public static final int eSeries =       1;
    public static final int eWedge =        1;
    public static final int eNeedle =       1;
    public static final int eXNumeric =     2;
    public static final int eYNumeric =     2;
    public static final int eZNumeric =     2;
    public static final int eSize =         2;
    public static final int eArcNumeric =   2;
    public static final int eRadius =       2;
    public static final int eRange =        2;
    public static final int ePercentage =   2;
    public static final int eTarget =       2;
    public static final int eMeasure =      2;
    public static final int ePaletteElem =  3;
    /**
     * The codes from 3 up are distinct but not in name order; for example, eUserData is 5 while
     * eUserString is 8.
     */
    public static final int eMeasureString =    4;
    public static final int eUserString =   8;
    public static final int eUserData =     5;
    public static final int eExcelDateTime =6;
    public static final int eMeasureShowValue = 7;

    //gantt roles
    public static final int eGanttTaskId = 0;
    public static final int eGanttResourceId = 1;
    /**
     * The date roles use 9 and 10, apart from the 0 to 2 values that the other Gantt roles share
     * with the general role codes.
     */
    public static final int eGanttBeginDate = 9;
    public static final int eGanttEndDate = 10;
    public static final int eGanttProgress = 2;
    //gantt non-category non-series
    public static final int eGanttPredTaskId = 0;
    public static final int eGanttSuccTaskId = 1;

    public static final int eMinValue  = 0;
    public static final int eMaxValue =  1;
    public static final int eFirstValue = 2;
    public static final int eLastValue  = 3;

    /**
     * Null until setHost is called; getHost simply returns whatever was last set.
     */
    protected CGSWidgetHost m_pCGSWidgetHost = null;

    /**********************************************************************
    * Wrap the native widget handle and register this widget with its
    * canvas.
    **********************************************************************/
    public CGSWidget (long handle) {
        // super stores the handle and throws RuntimeException for 0, before any native call or
        // canvas registration takes place.
        super (handle);
        // The canvas is found through this widget's native handle, and this object is registered
        // with it under that same handle.
        getCanvas().addWidgetMapping (getHandle(), this);
    }

    /**********************************************************************
    * Unregister this widget from its canvas and release the native
    * reference.
    **********************************************************************/
    public void removeReference() {
        // getCanvas needs the native handle, so the canvas lookup and unmapping happen before the
        // native reference is released. m_handle is not cleared, so later calls still pass the old
        // handle.
        getCanvas().removeWidgetMapping (getHandle());
        removeReference (getHandle());
    }

    public int getType() {
        return getType (getHandle());
    }

    /**********************************************************************
    * Get the CGSCanvas associated with this widget.
    **********************************************************************/
    public CGSCanvas getCanvas() {
        // The native call returns an int rather than a long handle, and CGSCanvas.getCanvas
        // resolves that value into the canvas object.
        return CGSCanvas.getCanvas (getCanvas (getHandle()));
    }

    /**********************************************************************
    * This overload of the next is for when we just want to add the data
    * in the next row available. Probably the most frequent case, so
    * having it in a seperate overloaded method here.
    **********************************************************************/
    public void addDataRow (CGSDataRow pDataRow) {
        // Passes row index 0 to the two-argument form.
        addDataRow (pDataRow, 0);
    }

    /**********************************************************************
    * Set the data for the chart
    **********************************************************************/
    public void addDataRow (CGSDataRow pDataRow, int nRow) {
        // The row is passed by its own native handle, so a null pDataRow throws
        // NullPointerException here.
        addDataRow (getHandle(), pDataRow.getHandle(), nRow);
    }

    public void setDataColumnStringInfo (int nType, int nSizeType,
        String pColName, String[] ppColInfo, int nColumn, int nColCount) {
        // Defaults bQuoidKeepColName to true and the chart role to 0.
        setDataColumnStringInfo (nType, nSizeType, pColName, ppColInfo, nColumn,
            nColCount, true, 0);
    }

    public void setDataColumnStringInfo (int nType, int nSizeType,
        String pColName, String[] ppColInfo, int nColumn, int nColCount,
        boolean bQuoidKeepColName, int nChartRole) {
        setDataColumnStringInfo (getHandle(), nType, nSizeType, pColName,
            ppColInfo, nColumn, nColCount, bQuoidKeepColName, nChartRole);
    }

    //overload of next method
    public void setDataColumnNumericInfo (int nType, int nSizeType, String pColName, int nColumn, boolean bTarget) {
        // The chart role defaults to 0 here and in every other shorter overload below.
        setDataColumnNumericInfo (nType, nSizeType, pColName, nColumn, bTarget, 0);
    }

    public void setDataColumnNumericInfo (int nType, int nSizeType, String pColName, int nColumn, boolean bTarget, int nChartRole) {
        setDataColumnNumericInfo (getHandle(), nType, nSizeType, pColName, nColumn, bTarget, nChartRole);
    }

    /**********************************************************************
    * overload of next
    **********************************************************************/
    public void setDataColumnExcelDateTimeInfo (int nType, String pColName) {
        setDataColumnExcelDateTimeInfo (nType, pColName, 0);
    }

    public void setDataColumnExcelDateTimeInfo (int nType, String pColName, int nChartRole) {
        setDataColumnExcelDateTimeInfo (getHandle(), nType, pColName, nChartRole);
    }

    /**********************************************************************
    * Control which Y axis a numeric column uses.
    **********************************************************************/
    public void setDataColumnNumericAxisUse (int nType, boolean fUseYAxis) {
        setDataColumnNumericAxisUse (nType, fUseYAxis, 0);
    }

    public void setDataColumnNumericAxisUse (int nType, boolean fUseYAxis, int nChartRole) {
        setDataColumnNumericAxisUse (getHandle(), nType, fUseYAxis, nChartRole);
    }

    public void setDataColumnFormatInfo (int nType, int nFormatType) {
        setDataColumnFormatInfo (nType, nFormatType, 0);
    }

    public void setDataColumnFormatInfo (int nType, int nFormatType, int nChartRole) {
        setDataColumnFormatInfo (getHandle(), nType, nFormatType, nChartRole);
    }

    public int getDataColumnCount() {
        return getDataColumnCount (0);
    }

    public int getDataColumnCount (int nChartRole) {
        return getDataColumnCount (getHandle(), nChartRole);
    }

    public int getDataColumnType (int index) {
        return getDataColumnType (index, 0);
    }

    public int getDataColumnType (int index, int nChartRole) {
        return getDataColumnType (getHandle(), index, nChartRole);
    }

    /**
     * There is no role-less overload for this method, so callers must always supply nChartRole.
     */
    public double getDataValue (int column, int row, int nChartRole) {
        return getDataValue (getHandle(), column, row, nChartRole);
    }

    /**********************************************************************
    * abstract
    **********************************************************************/
    public abstract CGSProp getBaseProp();

    public CGSWidgetHost getHost() {
        return m_pCGSWidgetHost;
    }

    public void setHost (CGSWidgetHost pCGSWidgetHost) {
        // Replaces any previous host; passing null detaches it.
        m_pCGSWidgetHost = pCGSWidgetHost;
    }

    /**********************************************************************
    * Proxy method for CGSVizObjCache:: addCallback, supplied for convenience
    **********************************************************************/
    public boolean cacheAddCallback (String pCallbackInfoStr) {
        // CGSWidgetHost.cacheAddCallback calls back into this method, which hands the string to
        // the native side.
        return cacheAddCallback (getHandle(), pCallbackInfoStr);
    }

    // =====================================================================
    // Native methods
    // =====================================================================
    public static native int getType (long handle);
    public static native int getCanvas (long handle);

    /**
     * Every native method is static and takes the widget handle as its first argument. The
     * instance wrappers above supply that handle through getHandle, which throws when it is 0.
     */
    public static native int getDataColumnCount (long handle, int nChartRole);
    public static native int getDataColumnType (long handle, int column, int nChartRole);
    public static native void addDataRow (long handle, long pDataRow, int index);
    public static native void setDataColumnStringInfo (long handle, int nType, int nSizeType, String pColName, String[] ppColInfo, int nColumn, int nColCount, boolean bQuoidKeepColName, int nChartRole);
    public static native void setDataColumnNumericInfo (long handle, int nType, int nSizeType, String pColName, int nColumn, boolean bTarget, int nChartRole);
    public static native void setDataColumnExcelDateTimeInfo (long handle, int nType, String pColName, int nChartRole);
    public static native void setDataColumnNumericAxisUse (long handle, int nType, boolean fUseYAxis, int nChartRole);
    public static native void setDataColumnFormatInfo (long handle, int nType, int nFormatType, int nChartRole);
    public static native double getDataValue (long handle, int column, int row, int nChartRole);

    /**
     * Returns a native handle. Turning it into a CGSProp is left to subclasses through the
     * abstract getBaseProp().
     */
    public static native long getBaseProp (long handle);
    /**
     * Releases only the native reference and leaves the canvas mapping in place. The instance
     * removeReference() does both.
     */
    public static native void removeReference (long handle);
    public static native boolean cacheAddCallback (long handle, String pCallbackInfoStr);
}
