package com.norbevia.cgs.FrameWork;

/**********************************************************************
* Host for widget callbacks. Subclasses override these methods to
* format data that is best handled by the Java program; the default
* formatting methods return null.
*
* A reference to the host is saved by CGSWidget (see setHost).
**********************************************************************/
public class CGSWidgetHost {
    public String formatValue (CGSWidget pWidget, int axis, int fieldID,
            double value, int nDisplayType) {
        return null;
    }

    /**********************************************************************
    * Return a string formatted for the given prop value and valueID
    **********************************************************************/
    public String formatPercentage (CGSWidget pWidget, int axis, int fieldID,
        double value, int nDisplayType) {
        return null;
    }

    /**********************************************************************
    * Return a string formatted for the given prop value and valueID
    **********************************************************************/
    public String formatValue (CGSWidget pWidget, long axis, double value,
            int nDisplayType) {
        return null;
    }

    public String formatPercentage (CGSWidget pWidget, long axis, double value, int nDisplayType) {
        return null;
    }

    /**********************************************************************
    * Return a string appropriate for the label in a multi-measure chart
    * when measure only labels are used
    **********************************************************************/
    public String getMultimeasureChartLabel (CGSWidget pWidget, int nColumn, int nRow) {
        return null;
    }

    public String getLegendItemString (CGSWidget pWidget, int nOrigin, int nItem, String pItem, int nCondition) {
        return null;
    }

    /**********************************************************************
    * Return the space-delimited token that follows the nToken-th space
    * in szToken, or null if szToken has fewer spaces.
    **********************************************************************/
    public String cacheGetToken (String szToken, int nToken) {
        // nToken counts spaces, so nToken 1 returns the second word; for example "a b c" with
        // nToken 2 gives "c". nToken 0 or less always returns null.
        int count = 0;

        int iterRange = szToken.length();
        for (int i=0; i<iterRange; i++) {
            if (szToken.charAt (i) == ' ') {
                count++;
                if (count == nToken) {
                    int nStart = i+1;
                    int nEnd = nStart;
                    // The token runs to the next space or the end of the string; two spaces in a
                    // row give an empty token.
                    while (nEnd<szToken.length() && szToken.charAt (nEnd)!=' ') {
                        nEnd++;
                    }
                    return szToken.substring (nStart, nEnd);
                }
            }
        }

        return null;
    }

    /**********************************************************************
    * Proxy method for CGSVizObjCache::addCallback
    **********************************************************************/
    public boolean cacheAddCallback (CGSWidget pWidget, String pCallbackInfoStr) {
        // Callers must pass a widget with a valid handle, or getHandle throws.
        return pWidget.cacheAddCallback (pCallbackInfoStr);
    }
}
