/*
 * Handles one draw request: it connects to the caller's return port, draws the payload with
 * JDWidget as a raster or vector image, and writes the reply. Every reply starts with a
 * little-endian status int. On error, the cause and the stack trace follow, each as a
 * length-prefixed UTF-8 string. On success, the length-prefixed image follows, then the detection
 * areas. Render errors arrive through onError while drawing. Though it extends Thread, EPPort
 * calls run directly, so requests are handled one at a time.
 */
package com.norbevia.cgs.JavaDraw.EntryPoint;

import com.norbevia.cgs.JavaDraw.FrameWork.JDErrorHandler;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EPRequest extends Thread implements JDErrorHandler
{

//
// Status codes written at the start of the response.
//
    public static final int SUCCESS   = 0;
    public static final int EXCEPTION = 1;

    public EPRequest(int retPort,InetAddress addr,byte[] source,int drawType)
    {
        m_retPort = retPort;
        m_retIPAddr = addr;
        m_pRequest = source;
        m_drawType = drawType;
    }

    public void destroy()
    {
        m_retIPAddr = null;
        m_pRequest = null;
        m_errorCause = null;
        m_errorStackTrace = null;
    }

    public void onError(String cause, String stackTrace)
    {
        m_errorDuringRender = true;
        m_errorCause = cause;
        m_errorStackTrace = stackTrace;
    }

    public void run()
    {
        Socket pRetSocket = null;
        try
        {
            // The return connection is opened before drawing, so if nothing is listening the
            // request is dropped without rendering.
            pRetSocket = new Socket(m_retIPAddr, m_retPort);
        }
        catch(IOException e)
        {
            EPPort.outputMessage(EPPort.MSG_ERROR,"Unable to open return port ("+m_retPort+") when handling a request in charting service java component.");
            return;
        }

        EPPort.outputMessage(EPPort.MSG_INFO,"... drawing");
        JDWidget pWidget = new JDWidget(this, m_pRequest);
        // Draw type 0 gives a raster image; any other value gives a vector blob, and the same test
        // picks the output below.
        if(m_drawType==0)
            pWidget.drawAsRaster();
        else
            pWidget.drawAsVector();
        System.gc();

        try
        {
            EPPort.outputMessage(EPPort.MSG_INFO,"... sending output through port");
            OutputStream os = pRetSocket.getOutputStream();
            if(m_errorDuringRender)
            {
                // One 4-byte buffer is reused; putInt at index 0 overwrites it in place without
                // moving the position, so array() always holds the latest value.
                ByteBuffer bb = ByteBuffer.allocate(4);
                bb.order(ByteOrder.LITTLE_ENDIAN);

                // SUCCESS + 1 equals EXCEPTION (1).
                bb.putInt(0, SUCCESS + 1);
                os.write(bb.array());

                // A null cause is sent as length 0 with no bytes, the same as an empty string.
                if(m_errorCause != null)
                {
                    byte buffer[] = m_errorCause.getBytes("UTF-8");
                    bb.putInt(0, buffer.length);
                    os.write(bb.array());
                    os.write(buffer);
                }
                else
                {
                    bb.putInt(0, 0);
                    os.write(bb.array());
                }

                if(m_errorStackTrace != null)
                {
                    byte buffer[] = m_errorStackTrace.getBytes("UTF-8");
                    bb.putInt(0, buffer.length);
                    os.write(bb.array());
                    os.write(buffer);
                }
                else
                {
                    bb.putInt(0, 0);
                    os.write(bb.array());
                }
            }
            else
            {
                // Send the data
                ByteBuffer bb = ByteBuffer.allocate(8);
                bb.order(ByteOrder.LITTLE_ENDIAN);

                bb.putInt(SUCCESS);
                byte[] buffer=null;
                if(m_drawType==0)
                {
                    buffer = pWidget.getRasterImage();
                    bb.putInt(buffer.length);
                    os.write(bb.array());
                    os.write(buffer);
                    buffer = null;
                }
                else
                {
                    buffer = pWidget.getVectorBlob();
                    bb.putInt(buffer.length);
                    os.write(bb.array());
                    os.write(buffer);
                    buffer = null;
                }

                // Send the detection data

                int dataSize = 4;
                int count = pWidget.getDetectionAreaCount();
                int nRealDetectionAreaCount = 0;
                for(int i = 0; i < count; i++)
                {
                    dataSize += 12;
                    dataSize += pWidget.getDetectionAreaPointCount(i) * 2 * 8;
                }

                bb = ByteBuffer.allocate(dataSize);
                // The byte order must be set again because allocate returns a big-endian buffer.
                bb.order(ByteOrder.LITTLE_ENDIAN);

                bb.putInt(count);
                for(int i=0; i<count; i++)
                {
                    bb.putInt(pWidget.getDetectionAreaType(i));
                    bb.putInt(pWidget.getDetectionAreaId(i));
                    int pointCount=pWidget.getDetectionAreaPointCount(i);
                    bb.putInt(pointCount);
                    for(int k=0; k<pointCount; k++)
                    {
                        double x = pWidget.getDetectionAreaPointX(i,k);
                        double y = pWidget.getDetectionAreaPointY(i,k);
                        bb.putDouble(x);
                        bb.putDouble(y);
                    }
                }

                os.write(bb.array());
            }
        }
        catch(Exception e)
        {
            EPPort.outputMessage(EPPort.MSG_ERROR,"Unable to write to return port ("+m_retPort+") when handling a request in charting service java component.");
            return;
        }

        try
        {
            pRetSocket.close();
        }
        catch(IOException e)
        {
            EPPort.outputMessage(EPPort.MSG_ERROR,"Unable to close return port ("+m_retPort+") when handling a request in charting service java component.");
            return;
        }

//
// Cleanup
//
        pWidget.destroy();
        pWidget=null;
        destroy();

//
// Just in case there has been large requests
// that require the garbage collector to be
// run .. do that here.
//
        System.gc();
    }

//
// Return address
//
    private int m_retPort;
    private InetAddress m_retIPAddr;

//
// JDWidget request data and draw type
//
    private byte m_pRequest[];
    /**
     * 0 selects raster output; any other value selects vector output.
     */
    private int m_drawType;

//
// Set if an error occurred during rendering
//
    private boolean m_errorDuringRender;
    private String m_errorCause;
    private String m_errorStackTrace;
}
