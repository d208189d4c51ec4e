package com.norbevia.cgs.JavaDraw.JNIFrameWork;

import com.norbevia.cgs.FrameWork.JCGSObject;
import com.norbevia.cgs.JavaDraw.FrameWork.JDErrorHandler;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

/**
 * Bridges a native blob handle to the Java renderer; errors are collected through onError during a
 * draw.
 */
public class JNIBlob extends JCGSObject implements JDErrorHandler {
    private boolean m_errorDuringRender = false;
    private String m_errorCause = null;
    private String m_errorStackTrace = null;

    // Renders the blob with the given handle as raster.
    public static void drawAsRaster(long lBlob) {
        JNIBlob blob = new JNIBlob(lBlob);
        blob.drawAsRaster();
    } // static void drawAsRaster(long lBlob)

    public JNIBlob(long lBlob) {
        super(lBlob);
    } // JNIBlob(long lBlob)

    /***************************************************************
     * Called when graphics engine detects an error.
     ***************************************************************/
    public void onError(String error, String stackTrace) {
        // Only a flag is set here; the draw methods check it after rendering and then skip the
        // results.
        m_errorDuringRender = true;
        m_errorCause = error;
        m_errorStackTrace = stackTrace;
    } // void onError(String error, String stackTrace)

    public void drawAsRaster() {
        // Create a buffer from the blob data.
        byte[] buffer = getData(super.getHandle());

        JDWidget jdWidget = new JDWidget(this, buffer);
        jdWidget.drawAsRaster();

        // On error only the cause and trace are printed; no image or detection areas reach the
        // native blob.
        if (m_errorDuringRender) {
            System.out.println("ERROR: " + m_errorCause);
            System.out.println(m_errorStackTrace);
        } else {
            // Pass the image and its detection areas back to the native blob.
            setImage(super.getHandle(), jdWidget.getRasterImage());
            int detAreaCount = jdWidget.getDetectionAreaCount();
            for (int i = 0; i < detAreaCount; ++i) {
                int detAreatype = jdWidget.getDetectionAreaType(i);
                int id = jdWidget.getDetectionAreaId(i);
                // The returned reference identifies this area in the following addDetectAreaPt
                // calls for its points.
                int detAreaRef = addDetectArea(super.getHandle(), detAreatype, id);
                int detAreaPtCount = jdWidget.getDetectionAreaPointCount(i);
                for (int j = 0; j < detAreaPtCount; ++j) {
                    double x = jdWidget.getDetectionAreaPointX(i, j);
                    double y = jdWidget.getDetectionAreaPointY(i, j);
                    addDetectAreaPt(super.getHandle(), detAreaRef, x, y);
                }
            }
        }
        
        // Reached on both the success and error paths, though an exception thrown earlier would
        // skip it.
        jdWidget.destroy();
    } // void drawAsRaster()

    // Renders the blob as vector.
    public void drawAsVector() {
        // Create a buffer from the blob data.
        byte[] buffer = getData(super.getHandle());
        JDWidget jdWidget = new JDWidget(this, buffer);

        jdWidget.drawAsVector();

        // Same handling as drawAsRaster, but vector data is passed back instead of an image.
        if (m_errorDuringRender) {
            System.out.println("ERROR: " + m_errorCause);
            System.out.println(m_errorStackTrace);
        } else {
            // Pass the vector data and its detection areas back to the native blob.
            setVector(super.getHandle(), jdWidget.getVectorBlob());
            int detAreaCount = jdWidget.getDetectionAreaCount();
            for (int i = 0; i < detAreaCount; ++i) {
                int detAreatype = jdWidget.getDetectionAreaType(i);
                int id = jdWidget.getDetectionAreaId(i);
                int detAreaRef = addDetectArea(super.getHandle(), detAreatype, id);
                int detAreaPtCount = jdWidget.getDetectionAreaPointCount(i);
                for (int j = 0; j < detAreaPtCount; ++j) {
                    double x = jdWidget.getDetectionAreaPointX(i, j);
                    double y = jdWidget.getDetectionAreaPointY(i, j);
                    addDetectAreaPt(super.getHandle(), detAreaRef, x, y);
                }
            }
        }
        
        jdWidget.destroy();
    } // void drawAsVector()

    /**
     * Native methods take the handle as an argument rather than reading instance state, which is
     * why the callers pass super.getHandle().
     */
    public static native byte[] getData(long lHandle);

    public static native void setImage(long lHandle, byte[] imageBuffer);

    public static native void setVector(long lHandle, byte[] vectorBuffer);

    public static native int addDetectArea(long lHandle, int detAreaType, int detAreaId);

    public static native void addDetectAreaPt(long lHandle, int detAreaHandle, double x, double y);
} // class JNIBlob extends JCGSObject implements JDErrorHandler
