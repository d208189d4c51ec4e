/*
 * Decodes GoserveData's brace-and-comma text encoding into Java values and small structures. The
 * composite decoders start at index 1, just past the opening '{', and cut the text at ',' or '}'.
 * Each piece goes to a scalar decoder: intDecode, boolDecode, doubleDecode, colorDecode or
 * stringDecode. fillEffectDecode moves a single cursor forward with getTokenEnd through a field
 * sequence chosen by the fill type, so the fields must arrive in exactly the order it reads them.
 * The nested holder classes carry multi-stop gradient and image data while a fill effect is being
 * decoded.
 */
package com.norbevia.cgs.FrameWork;

import java.awt.Color;
import java.util.Vector;

/************************************************************************
* There really should be a class defined for every CGS data type.
* Since I don't need a whole class for every type, because I'm only
* using the most common types, I've just bundled
* the decoders for the types into this CGSTypes class.
************************************************************************/
public class CGSTypes {
    /*****************************************************************************
    * Decode a typemap alias string into a typemapalias tStruct.
    *****************************************************************************/
    public static CGSTypeMapAlias aliasDecode (String mapAliasString) {
        // The three results stay null if the input holds fewer than three items, so the returned
        // alias can have a null locale, feature name or alias.
        String strLocale = null;
        String strHave = null;
        String strWant = null;
        int count = 0;       //How many items we've decoded so far
        // The flag flips on each unescaped quote and only guards '}': a '}' inside a quoted field
        // is kept as text, while a ',' ends the current field whether or not it is inside quotes.
        boolean space = false;   //Inside a quoted string?
        int caret = 1;       //Starting point of the next substring
        char currentChar;
        String decodedString;

        // The input is expected to be a braced, comma-separated list such as
        // {"en","Bold","Heavy"}. The caret starts at 1, just past the opening brace, and
        // stringDecode then drops each field's first character (the opening quote) and its last
        // (the closing quote).
        int iterRange = mapAliasString.length();
        for (int i = 0; i<iterRange; i++) {
            currentChar = mapAliasString.charAt(i);
            // Skipping the character after a backslash keeps an escaped quote from flipping the
            // quote flag and an escaped delimiter from ending a field. stringDecode later drops
            // the backslash itself.
            if (currentChar == '\\') {   //Skip quoted characters (like \" or \\)
                i++;
            } else if (currentChar == '"') {
                space = !space;
            } else if (currentChar == ',' || (currentChar == '}' && !space)) {
                // Worked example: in {"en","Bold","Heavy"} the first comma is at index 5.
                // substring(1,5) is "en" with its quotes, and stringDecode turns that into en.
                // caret then moves to 6 for "Bold", which ends at index 12.
                decodedString = stringDecode (mapAliasString.substring(caret, i));
                // Only the first three items are stored; a fourth or later item is still decoded
                // but matches no case and is dropped.
                switch (count) {
                    case 0:
                        strLocale = decodedString;
                        break;
                    case 1:
                        strHave = decodedString;
                        break;
                    case 2:
                        strWant = decodedString;
                        break;
                }
                // Moving caret one past the delimiter makes the next substring begin at that
                // field's opening quote.
                caret = i+1;
                count++;
            }
        }

        CGSTypeMapAlias mapAlias = new CGSTypeMapAlias();
        mapAlias.locale = strLocale;
        mapAlias.featureName = strHave;
        mapAlias.alias = strWant;

        return mapAlias;
    }

    /***********************************************************************
    * Decode a boolean from an incoming GoserveData string.
    ***********************************************************************/
    public static boolean boolDecode (String str) {
        // Any nonzero integer, such as 1 or -1, gives true. Text that is not a plain decimal
        // integer makes intDecode throw NumberFormatException instead of returning false.
        int i = intDecode (str);
        if (i==0) {
            return false;
        } else {
            return true;
        }
    }

    /***********************************************************************
    * Decode a box from an incoming GoserveData string.
    ***********************************************************************/
    public static CGSTypeBox boxDecode (String str) {
        CGSTypeBox pBox = new CGSTypeBox();

        int nItem = 0;      // What number item are we looking for?
        int nItemStart = 1; // Starting point of the item
        int nItemEnd = 0;   // Ending point of the item
        int nItem2;         // Temp var. to hold integer version of strItem

        // Loop through string from that '{' to the corresponding '}'
        int len = str.length();
        // Example: {10,20,110,220} sets left 10, top 20, right 110 and bottom 220. An empty piece
        // or a piece with spaces makes intDecode throw. A last item not followed by ',' or '}' is
        // never assigned.
        for (int i=1; i<len; i++) {
            char currentChar = str.charAt (i);
            if (currentChar == ',' || currentChar == '}') {
                nItemEnd = i;
                String strItem = str.substring (nItemStart, nItemEnd);
                nItem2 = intDecode (strItem);
                // Items past the fourth match no case and are ignored, though they are still
                // parsed and can still throw.
                switch (nItem) {
                    case 0:
                        pBox.left = nItem2;
                        break;
                    case 1:
                        pBox.top = nItem2;
                        break;
                    case 2:
                        pBox.right = nItem2;
                        break;
                    case 3:
                        pBox.bottom = nItem2;
                        break;
                }
                nItemStart = nItemEnd+1;
                nItem++;
            }
        }

        return pBox;
    }

    /***********************************************************************
    * Decode a color from an incoming GOServeData string.
    ***********************************************************************/
    public static java.awt.Color colorDecode (String size) {
        int sLen = 0;
        // The argument must begin with a quote. The loop counts the hex digits up to the closing
        // quote and throws StringIndexOutOfBoundsException if there is no closing quote.
        while (size.charAt (1+sLen) != '"') {
            sLen++;
        }

        int i;
        int color [] = new int [4];
        int maxLoop = 4;
        int firstSlot = 0;
        // With eight digits, a leading byte is read into slot 0. Any other count reads three pairs
        // into the red, green and blue slots and leaves slot 0 at 0.
        if (sLen != 8) {
            maxLoop = 3;
            firstSlot = 1;
            color [0] = 0;        // If not alpha value, set it to 0 (will be made 255)
        }

        for (i=0; i<maxLoop; i++) {
            // Pair i starts at offset 1+2i because index 0 is the opening quote. For example,
            // "FF8000" puts 255, 128 and 0 into slots 1 to 3.
            color [firstSlot+i] = Integer.valueOf (size.substring (1+i*2, 1+i*2+2), 16);
        }
        // The leading byte is inverted to get alpha. No leading byte gives 255, which is opaque; a
        // leading 80 hex (128) gives alpha 127.
        color [0] = 255 - color [0];

        // Color takes red, green, blue, alpha in that order, so slot 0 goes last.
        return new java.awt.Color (color [1], color [2], color [3], color [0]);
    }

    /***********************************************************************
    * Decode a double from an incoming GoserveData string.
    ***********************************************************************/
    public static double doubleDecode (String str) {
        // Uses Double's string parsing, so forms like 1.5 or 1e3 are accepted and other text
        // throws NumberFormatException.
        return (new Double (str).doubleValue());
    }

    /***********************************************************************
    * Decode an integer from an incoming GoserveData string.
    ***********************************************************************/
    public static int intDecode (String str) {
        // Accepts only an optional sign and decimal digits. Spaces, a decimal point or a value
        // outside the int range throw NumberFormatException.
        return ( (new Integer (str)).intValue());
    }

    /***********************************************************************
    * Return the index of the next ',' or '}' in posText, starting the
    * search at startShort.
    ***********************************************************************/
    private static int getTokenEnd (String posText, int startShort) {
        // Quotes are not tracked here, so a field ends at the first ',' or '}' even inside a
        // quoted string. If neither occurs from startShort onward, charAt throws
        // StringIndexOutOfBoundsException.
        int endShort = startShort;
        while (posText.charAt (endShort) != ',' &&
                posText.charAt (endShort) != '}') {
            endShort++;
        }
        return endShort;
    }

    /**********************************************************************
    * Decode a fill effect from an incoming GoserveData string.
    * Store the data in a CGSTypeFillEffect structure.
    *
    * If a multi-stop image or multi-stop gradient is found, then we
    * convert it into a one-stop equivalent. i.e. we take the first
    * image (or the from and to gradients) and discard any others.
    **********************************************************************/
    public static CGSTypeFillEffect fillEffectDecode (String posText) {
        // nType starts as the first field. Cases 5 and 6 overwrite it with 2 and 4 so that the
        // second switch fills the gradient or image fields, and n4StopsFlag records that the
        // values came from a multi-stop form.
        int nType = 0;
        int n4StopsFlag = 0;
        // Solid
        java.awt.Color clrSolidColor        = null;
        // Gradient
        java.awt.Color clrFromColor         = null;
        java.awt.Color clrToColor           = null;
        int nDirection                 = 0;
        // Pattern
        int nPatType                   = 0;
        java.awt.Color clrForePatColor      = null;
        java.awt.Color clrBackPatColor      = null;
        boolean bTransparentBack       = false;
        // Picture
        String pImageFilename           = null;

        // Multi-stop gradient
        double dAngle = 0;
        PointUnit originPoint = new PointUnit();
        PointUnit endPoint = new PointUnit();
        LengthUnit fromRadius = new LengthUnit();
        LengthUnit toRadius = new LengthUnit();
        Vector vectGradients = new Vector();

        // Multi-stop image
        Vector vectImages = new Vector();

        int n                   = 0;
        int nStart              = 0;
        int nEnd                = 0;

        nStart = 1; // Just after the '{'
        // Every read follows this pattern: nStart moves one past the previous delimiter, and
        // getTokenEnd finds the next one. A missing or extra field therefore shifts every later
        // read.
        nEnd = getTokenEnd (posText, nStart);
        nType = Integer.parseInt (posText.substring (nStart, nEnd));
        // A type code outside 1 to 6 reads nothing more, and the result then gets only fillType
        // assigned.
        switch (nType) {
            case 1: // Solid
                // Get solid fill color
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                // Example: {1,"FF0000"} yields an opaque red solid fill.
                clrSolidColor = colorDecode (posText.substring (nStart, nEnd));
                break;
            case 2: // Gradient
                // Get direction
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                nDirection = Integer.parseInt (posText.substring (nStart, nEnd));
                // Get from color
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                clrFromColor = colorDecode (posText.substring (nStart, nEnd));
                // Get to color
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                clrToColor = colorDecode (posText.substring (nStart, nEnd));
                break;
            case 3: // Pattern
                // Get pattern type
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                nPatType = Integer.parseInt (posText.substring (nStart, nEnd));
                // Get background color
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                // The background color comes before the foreground color in the encoding.
                clrBackPatColor = colorDecode (posText.substring (nStart, nEnd));
                // Get foreground color
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                clrForePatColor = colorDecode (posText.substring (nStart, nEnd));
                // Get transparency
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                // Transparency is encoded as an integer flag, where 0 means false and any other
                // value means true.
                bTransparentBack = boolDecode (posText.substring (nStart, nEnd));
                break;
            case 4: // Picture
                // Get image filename
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                // The filename is quoted and may contain backslash escapes, which stringDecode
                // removes.
                pImageFilename = stringDecode (posText.substring (nStart, nEnd));
                break;
            case 5: // Multi-stop gradient
                // This is set before parsing so that the second switch treats the result as a
                // plain gradient.
                nType = 2;
                n4StopsFlag = 1;
                // Get gradient type
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                int nGType = Integer.parseInt (posText.substring (nStart, nEnd));
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                // nGradients stops follow as color-and-percentage pairs, and after them come the
                // fields that depend on nGType.
                int nGradients = Integer.parseInt (posText.substring (nStart, nEnd));
                for (n=0; n<nGradients; n++) {
                    // Get color
                    nStart = nEnd+1;
                    nEnd = getTokenEnd (posText, nStart);
                    java.awt.Color color = colorDecode (posText.substring (nStart, nEnd));
                    // Get percentage
                    nStart = nEnd+1;
                    nEnd = getTokenEnd (posText, nStart);
                    double dPercent = Double.parseDouble (posText.substring (nStart, nEnd));

                    Gradient pGradient = new Gradient (color, dPercent);
                    vectGradients.addElement (pGradient);
                }
                // The gradient type decides how many trailing fields are read. Linear reads one
                // angle. Radial reads twelve: the origin and end points as x, units, y, units,
                // then the from and to radii as length, units. Proportional linear reads one
                // proportion. Any other type reads none.
                switch (nGType) {
                    case 0: // Linear
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        dAngle = Double.parseDouble (posText.substring (nStart, nEnd));
                        break;
                    case 1: // Radial
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        originPoint.m_x = Double.parseDouble (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        originPoint.m_xUnits = Integer.parseInt (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        originPoint.m_y = Double.parseDouble (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        originPoint.m_yUnits = Integer.parseInt (posText.substring (nStart, nEnd));

                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        endPoint.m_x = Double.parseDouble (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        endPoint.m_xUnits = Integer.parseInt (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        endPoint.m_y = Double.parseDouble (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        endPoint.m_yUnits = Integer.parseInt (posText.substring (nStart, nEnd));

                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        fromRadius.m_length = Double.parseDouble (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        fromRadius.m_units = Integer.parseInt (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        toRadius.m_length = Double.parseDouble (posText.substring (nStart, nEnd));
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        toRadius.m_units = Integer.parseInt (posText.substring (nStart, nEnd));
                        break;
                    case 2: // Proportional linear
                        nStart = nEnd+1;
                        nEnd = getTokenEnd (posText, nStart);
                        double dProportion = Double.parseDouble (posText.substring (nStart, nEnd));
                        break;
                }
                break;
            case 6: // Multi-stop image
                // Rewritten to the image type, so the second switch keeps only the first image's
                // filename.
                nType = 4;
                n4StopsFlag = 1;
                nStart = nEnd+1;
                nEnd = getTokenEnd (posText, nStart);
                // Each of the nImages entries has four fields: a quoted filename, a location
                // integer, a tiling flag, and an integer stored as the MultiImage alpha.
                int nImages = Integer.parseInt (posText.substring (nStart, nEnd));
                for (n=0; n<nImages; n++) {
                    // Get filename
                    nStart = nEnd+1;
                    nEnd = getTokenEnd (posText, nStart);
                    String filename = stringDecode (posText.substring (nStart, nEnd));
                    // Get location
                    nStart = nEnd+1;
                    nEnd = getTokenEnd (posText, nStart);
                    int nLocation = Integer.parseInt (posText.substring (nStart, nEnd));
                    // Get tiling
                    nStart = nEnd+1;
                    nEnd = getTokenEnd (posText, nStart);
                    boolean nTile = boolDecode (posText.substring (nStart, nEnd));
                    // Get alpha
                    nStart = nEnd+1;
                    nEnd = getTokenEnd (posText, nStart);
                    int nAlignment = Integer.parseInt (posText.substring (nStart, nEnd));

                    MultiImage pImage = new MultiImage (filename, nLocation, nTile,
                                nAlignment);
                    vectImages.addElement (pImage);
                }
                break;
        }

        //Fill in the CGSTypeFillEffect fields
        CGSTypeFillEffect pFill = new CGSTypeFillEffect();
        pFill.fillType = nType;
        switch (nType) {
            case 1: // Solid
                pFill.solidColor = clrSolidColor;
                break;
            case 2: // Gradient
                // A plain gradient copies the parsed direction, while a multi-stop gradient
                // derives a direction code from its angle.
                if (n4StopsFlag == 0) {
                    pFill.gradientDirection = nDirection;
                    pFill.gradientFromColor = clrFromColor;
                    pFill.gradientToColor = clrToColor;
                } else {
                    // Angles are bucketed into quarters centred on 0, 90, 180 and 270. For
                    // example, 30 or 350 gives 4, 90 gives 2, 180 gives 5 and 270 gives 7. Only
                    // linear gradients set dAngle, so radial and other gradient types keep 0 and
                    // get 4.
                    if (dAngle<45 || dAngle>=315) {
                        pFill.gradientDirection = 4;
                    } else if (dAngle<135) {
                        pFill.gradientDirection = 2;
                    } else if (dAngle<225) {
                        pFill.gradientDirection = 5;
                    } else {
                        pFill.gradientDirection = 7;
                    }

                    // Only the first two stops are used, as the from and to colors, and their
                    // percentages play no part. A missing first stop falls back to red, and a
                    // missing second stop falls back to blue.
                    if (vectGradients.size()>=1) {
                        Gradient pGradient = (Gradient)vectGradients.elementAt (0);
                        pFill.gradientFromColor = pGradient.m_color;
                    } else {
                        pFill.gradientFromColor = java.awt.Color.red;
                    }

                    if (vectGradients.size()>=2) {
                        Gradient pGradient = (Gradient)vectGradients.elementAt (1);
                        pFill.gradientToColor = pGradient.m_color;
                    } else {
                        pFill.gradientToColor = java.awt.Color.blue;
                    }
                }
                break;
            case 3: // Pattern
                pFill.patternType = nPatType;
                pFill.patternBackColor = clrBackPatColor;
                pFill.patternForeColor = clrForePatColor;
                pFill.patternTransparent = bTransparentBack;
                break;
            case 4: // Image
                if (n4StopsFlag == 0) {
                    pFill.pImageFilename = pImageFilename;
                } else {
                    // With zero images, the filename becomes an empty string rather than null.
                    if (vectImages.size()>=1) {
                        MultiImage pImage = (MultiImage)vectImages.elementAt (0);
                        pFill.pImageFilename = pImage.m_filename;
                    } else {
                        pFill.pImageFilename = new String ("");
                    }
                }
                break;
        }

        return pFill;
    }

    /***********************************************************************
    * Decode a size from an incoming GOServeData string.
    ***********************************************************************/
    public static CGSTypeSize sizeDecode (String str) {
        // Uses the same scan as boxDecode with two items: {640,480} gives width 640 and height
        // 480, and any further items are ignored.
        CGSTypeSize pSize = new CGSTypeSize();

        int nItem = 0;      // What number item are we looking for?
        int nItemStart = 1; // Starting point of the item
        int nItemEnd = 0;   // Ending point of the item
        int nItem2;         // Temp var. to hold integer version of strItem

        // Loop through string from that '{' to the corresponding '}'
        int len = str.length();
        for (int i=1; i<len; i++) {
            char currentChar = str.charAt (i);
            if (currentChar == ',' || currentChar == '}') {
                nItemEnd = i;
                String strItem = str.substring (nItemStart, nItemEnd);
                nItem2 = intDecode (strItem);
                switch (nItem) {
                    case 0:
                        pSize.width = nItem2;
                        break;
                    case 1:
                        pSize.height = nItem2;
                        break;
                }
                nItemStart = nItemEnd+1;
                nItem++;
            }
        }

        return pSize;
    }

    /***************************************************************************
    * Convert a quoted string with backslash escapes to a plain String.
    ***************************************************************************/
    public static String stringDecode (String pStr) {
        StringBuffer buffer = new StringBuffer();

        int len = pStr.length();
        // The loop runs from index 1 to len-2, so the first and last characters are dropped
        // without being checked, and input shorter than three characters yields an empty string.
        // For example, the quoted text "a\"b" decodes to a"b.
        for (int i=1; i<len-1; i++) {
            char currentChar = pStr.charAt (i);
            if (currentChar == '\\') {      // Next char is a quoted char
                // If the backslash is the second-to-last character, the skip lands on the final
                // character, which is then appended.
                i++;                            // Skip the \
            }
            buffer.append (pStr.charAt (i));
        }

        return buffer.toString();
    }


    /**
     * One stop of a multi-stop image fill. copy builds a new instance with the same values and
     * shares the filename String.
     */
    public static class MultiImage {
        public String m_filename = null;
        public int m_location = 0;
        public boolean m_tile = false;
        public int m_alpha = 0;

        public MultiImage (String filename, int location, boolean tile, int alpha) {
            m_filename = filename;
            m_location = location;
            m_tile = tile;
            m_alpha = alpha;
        }

        public MultiImage copy() {
            return new MultiImage (m_filename, m_location, m_tile, m_alpha);
        }
    }

    /**
     * One gradient stop, made of a color and its percentage. copy shares the Color object, which
     * is immutable.
     */
    public static class Gradient {
        public java.awt.Color m_color = null;
        public double m_percent = 0;

        public Gradient (java.awt.Color color, double percent) {
            m_color = color;
            m_percent = percent;
        }

        public Gradient copy() {
            return new Gradient (m_color, m_percent);
        }
    }

    /**
     * A point whose x and y each carry their own units code. Radial gradient decoding fills it one
     * field at a time.
     */
    public static class PointUnit {
        public double m_x = 0;
        public double m_y = 0;
        public int m_xUnits = 0;
        public int m_yUnits = 0;

        /**
         * All fields stay 0 so that the decoder can assign them one by one.
         */
        public PointUnit() {
            ;
        }

        public PointUnit (double x, double y, int xUnits, int yUnits) {
            m_x = x;
            m_y = y;
            m_xUnits = xUnits;
            m_yUnits = yUnits;
        }

        public PointUnit copy() {
            return new PointUnit (m_x, m_y, m_xUnits, m_yUnits);
        }
    }

    /**
     * A length paired with a units code, used for the from and to radii of a radial gradient.
     */
    public static class LengthUnit {
        public double m_length = 0;
        public int m_units = 0;

        public LengthUnit() {
            ;
        }

        public LengthUnit (double length, int units) {
            m_length = length;
            m_units = units;
        }

        public LengthUnit copy() {
            return new LengthUnit (m_length, m_units);
        }
    }
}
