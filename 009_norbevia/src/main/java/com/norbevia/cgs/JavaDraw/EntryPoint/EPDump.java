/*
 * Command-line tool that renders a binary widget description headlessly as a raster and saves it
 * as a PNG file. run reads the whole source file, lets JDWidget draw it, and then either prints
 * the error reported through onError or converts the raw pixels into an ARGB image. Any thrown
 * failure is printed as a stack trace.
 */
package com.norbevia.cgs.JavaDraw.EntryPoint;

import com.norbevia.cgs.FrameWork.CGSTypeSize;
import com.norbevia.cgs.JavaDraw.FrameWork.JDErrorHandler;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

public class EPDump implements JDErrorHandler
{

    public static void main( String args[] )
    {

        if (args.length == 2)
        {
            (new EPDump()).run(args);
        }
        else
        {
            System.out.println("Usage: java -cp cgs.jar:openviz2.jar com.norbevia.cgs.JavaDraw.EntryPoint.EPDump <binFile> <imageFile>");
            System.out.println(" <binFile>   - source data file to debug");
            System.out.println(" <imageFile> - name of png file to create");
        }
    }

    public void run( String args[] )
    {

        try
        {
            System.setProperty("java.awt.headless", "true");

            FileInputStream ifs = new FileInputStream(args[0]);
            // The buffer is sized from available() and filled by a single read call.
            byte[] pBuffer = new byte[ifs.available()];
            ifs.read(pBuffer);
            ifs.close();

            JDWidget pWidget=new JDWidget(this, pBuffer);
            pWidget.drawAsRaster();
            // Set by onError while drawAsRaster runs, because this object is passed to JDWidget as
            // its error handler.
            if(m_errorDuringRender)
            {
                System.out.println("ERROR: " + m_errorCause);
                System.out.println(m_errorStackTrace);
            }
            else
            {
                CGSTypeSize size = pWidget.getSize();
                int w = size.width;
                int h = size.height;


                byte[] pPixels=pWidget.getRasterImage();

                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                int nPixel;
                for(int y=0; y < h; y++){
                    for(int x=0; x < w; x++){
                        // The raster is 4 bytes per pixel, row by row, in R, G, B, A order; for
                        // w=10, pixel x=2, y=1 starts at 1*40+8=48.
                        int r=pPixels[y*w*4 + x*4 + 0];
                        int g=pPixels[y*w*4 + x*4 + 1];
                        int b=pPixels[y*w*4 + x*4 + 2];
                        int a=pPixels[y*w*4 + x*4 + 3];
                        // Java bytes are signed, so this maps them to 0..255; for example -1
                        // becomes 255.
                        if (r<0) r+=256;
                        if (g<0) g+=256;
                        if (b<0) b+=256;
                        if (a<0) a+=256;

                        // Alpha is inverted before packing: a=0 becomes 255 and a=255 becomes 0.
                        // Then red, green and blue are shifted in to form 0xAARRGGBB.
                        nPixel=255-a;       //alpha
                        nPixel=(nPixel<<8)+r;      //red
                        nPixel=(nPixel<<8)+g;      //green
                        nPixel=(nPixel<<8)+b;      //blue

                        image.setRGB(x, y, nPixel);
                    }
                }

                ImageIO.write(image, "png", new File(args[1]));
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Called by JDWidget on a render failure; run checks the stored flag after drawing.
     */
    public void onError(String cause, String stackTrace)
    {
        m_errorDuringRender = true;
        m_errorCause = cause;
        m_errorStackTrace = stackTrace;
    }

    private boolean m_errorDuringRender = false;
    private String m_errorCause = null;
    private String m_errorStackTrace = null;

}
