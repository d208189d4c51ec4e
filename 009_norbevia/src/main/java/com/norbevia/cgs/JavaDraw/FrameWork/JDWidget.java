/*
 * Decodes a versioned binary widget blob into chart data and properties, then renders it through a
 * draw context as either a raster image or a vector blob. The constructor must succeed before
 * drawing: a version mismatch leaves the type at -1, and both draw methods then return at once.
 * Each draw pass also yields an HTML-style image map, which buildDetectionAreas turns into polygon
 * areas for cells. Those areas are read back by index through the getDetectionArea methods.
 * getSize and getVectorOffsets derive geometry from the base property's location box, the canvas
 * size and the optional overrides, which are read only for type 73.
 */
package com.norbevia.cgs.JavaDraw.FrameWork;

import com.norbevia.cgs.FrameWork.CGSTypeBox;
import com.norbevia.cgs.FrameWork.CGSTypeSize;
import com.norbevia.cgs.JavaDraw.DrawContext.DCDrawContextOV;

import java.util.Vector;

public class JDWidget
{
  /**
   * Must equal the first int32 of the blob, or the constructor stops reading.
   */
  static final protected int    WIDGET_BLOB_VERSION   = 3;

  protected JDErrorHandler      m_pErrorHandler      = null;
  protected byte[]              m_pImage             = null;
  protected byte[]              m_pVectorBlob        = null;
  /**
   * Holds DetArea entries and is refilled by each draw pass that produces a non-null image map.
   */
  protected Vector              m_pDetAreas          = new Vector();

  /**
   * Stays -1 unless the blob passes the version check; both draw methods treat -1 as nothing to
   * draw.
   */
  protected int                 m_type               = -1; 
  protected JDWidgetData        m_pData              = new JDWidgetData();
  protected JDGanttData         m_pGanttData         = null; 
  protected JDWhiskerData       m_pWhiskerData       = null; 

  protected JDProp              m_pCanvasProp        = new JDProp();
  protected JDProp              m_pBaseProp          = new JDProp();

  /**
   * -1 means unset; the four overrides are read only when the type is 73.
   */
  protected int                 m_overrideXOffset    = -1;
  protected int                 m_overrideYOffset    = -1;
  protected int                 m_overrideWidth      = -1;
  protected int                 m_overrideHeight     = -1;
  
  
  /**
   * This call will completely initialize the widget.
   * @param   pErrorHandler   error handler instance, set as null to ignore errors
   * @param   pBlob           required data blob
   */
  public JDWidget( JDErrorHandler pErrorHandler, byte[] pBlob )
  {
    m_pErrorHandler = pErrorHandler;     
    
    JDStream pStream = new JDStream( pBlob );
    
    
    // Reads happen in a fixed order: version, type, type-specific data, axis titles, canvas
    // properties, base properties, then the type 73 overrides. Reordering any read would misalign
    // every later field.
    int version = pStream.readInt32();
    if( version != WIDGET_BLOB_VERSION ) {
      // Returning here skips every remaining read, so m_type stays -1 and the properties keep
      // their empty defaults.
      onError("Incorrect data blob version", new RuntimeException() );
      return;
    }
    
    
    m_type = pStream.readInt32();
    
    // 75: gantt data, 180: whisker data
    if(m_type == 75) {
      m_pGanttData = new JDGanttData( pStream );
    } else if(m_type == 180) {
      m_pWhiskerData = new JDWhiskerData( pStream );
    } else {    
      m_pData.restore( pStream );
    }
    
    // Axis titles are read for every type, so gantt and whisker blobs also carry them after their
    // own data.
    m_pData.restoreAxisTitles(pStream);
    
    m_pCanvasProp.restore(pStream);
    m_pBaseProp.restore( pStream );
    
    // type 73 carries explicit offset and size overrides
    if( m_type == 73 ) {
      m_overrideXOffset = pStream.readInt32();
      m_overrideYOffset = pStream.readInt32();
      m_overrideWidth   = pStream.readInt32();
      m_overrideHeight  = pStream.readInt32();
    }
    
  }          
              
              
  public void  destroy() 
  {
    m_pErrorHandler   = null;
    m_pImage          = null;
    m_pData           = null;
    m_pGanttData      = null;
    m_pWhiskerData    = null;
    
    m_pCanvasProp  = null;
    m_pBaseProp    = null;   
                     
    m_pDetAreas.clear();
    m_pDetAreas      = null;
  }
                 
                 
  /** Routine for triggering an error condition to the client (Java Applet). 
   *  The client must be coded to handle the condition. For example, the error
   *  handler could popup a box showing the error. If error is set to null,
   *  this call is ignored 
   */
  public void onError(String pMessage, Throwable pE) 
  {
    if( m_pErrorHandler == null ) return;
    m_pErrorHandler.onError( pMessage, getStackTrace(pE) );   
  }
                 
  /**
   * Formats the throwable as two leading spaces and its toString, then one line per stack frame
   * prefixed by four spaces and "at". A null throwable yields an empty string.
   */
  public static String getStackTrace(Throwable pE) 
  {
    if( pE == null ) return "";
    
    StackTraceElement[] stacktrace = pE.getStackTrace();
    StringBuffer stringbuffer = new StringBuffer(); 
    
    stringbuffer.append('\u0020');
    stringbuffer.append('\u0020');
    stringbuffer.append( pE.toString() );
    stringbuffer.append('\n');
    for (int i = 0; i < stacktrace.length; i++) {
      stringbuffer.append("    at ");
      stringbuffer.append( stacktrace[i].toString() );
      stringbuffer.append('\n');
    }
    return stringbuffer.toString(); 
  }
  
  /**
   * Note: drawAsRaster() doesn't clear any flags, this function is used to
   * 1) build widget for raster rendering 2) build widget for image map generation 
   */
  public void drawAsRaster()
  {
    if( m_type == -1 ) return;
    
    // Any throwable, including one from the draw context, is reported through onError and the
    // image is dropped, so getRasterImage returns null rather than a partial result.
    try {
      // build the context which holds all drawing states
      DCDrawContextOV pContext = new DCDrawContextOV( this );
      pContext.drawRasterWidget();
    
      m_pImage     = pContext.outputRasterWidget();
      // The image map from the same context replaces the detection areas unless it is null,
      // keeping them tied to this draw.
      buildDetectionAreas( pContext.outputImageMap() );      
      pContext.destroy(); 
      pContext = null;
    } catch(Throwable pE) {
      onError("Unexpected error occurred.", pE);
      m_pImage = null;
    }
  }


  public byte[] getRasterImage()
  {
    return m_pImage;
  }  


  public void drawAsVector()
  {
    if( m_type == -1 ) return;
    
    // Works like drawAsRaster but stores a vector blob; a raster image from an earlier pass is
    // left as it was.
    try {
      DCDrawContextOV pContext = new DCDrawContextOV( this );
      pContext.drawVectorWidget();
    
      m_pVectorBlob  = pContext.outputVectorBlob();
      buildDetectionAreas( pContext.outputImageMap() );      
      
      pContext.destroy(); 
      pContext = null;
    } catch( Throwable pE ) {
      onError("Unexpected error occurred.", pE);
      m_pVectorBlob = null;
    }
  }

  public byte[] getVectorBlob()
  {
    return m_pVectorBlob;
  }
  
    
  public int getType()
  {
    return m_type; 
  }
      
  public JDWidgetData getData() 
  {
    return m_pData; 
  } 
  
  public final JDGanttData getGanttData() 
  {
    return m_pGanttData; 
  } 
  
  public JDWhiskerData getWhiskerData()
  {
    return m_pWhiskerData;
  }
  
  public JDProp getCanvasBaseProp() 
  {
    return m_pCanvasProp; 
  } 
  
  public JDProp getBaseProp() 
  {
    return m_pBaseProp; 
  } 
  
  
  
  
  
  /**
   * This call will return the number of detection areas built from the image map
   * @return      The number of detection areas
   */
  public int getDetectionAreaCount()
  {
    return m_pDetAreas.size(); 
  }

  public int getDetectionAreaType(int idx)
  {
    // idx follows the order in which cell AREA entries appear in the image map.
    return ((DetArea)m_pDetAreas.elementAt(idx)).type; 
  }

  public int getDetectionAreaId(int idx)
  {
    return ((DetArea)m_pDetAreas.elementAt(idx)).id; 
  }

  public int getDetectionAreaPointCount(int idx)
  {
    return ((DetArea)m_pDetAreas.elementAt(idx)).points.length; 
  }
  
  public double getDetectionAreaPointX(int idx, int pId)
  {
    // pId selects a polygon point; index 0 of the pair holds x and index 1 holds y.
    return ((DetArea)m_pDetAreas.elementAt(idx)).points[pId][0]; 
  }

  public double getDetectionAreaPointY(int idx, int pId)
  {
    return ((DetArea)m_pDetAreas.elementAt(idx)).points[pId][1]; 
  }
      
  
  
  
  /**
   * Parses the poly AREA entries of the image map that refer to a cell
   * ("[C column row]") into detection areas holding the cell's value id
   * and the polygon points.
   */
  protected void buildDetectionAreas(String sImageMap)
  {
    // A null map leaves the areas from the previous pass in place.
    if( sImageMap == null ) return;  
    
    m_pDetAreas.clear();
    
    
    // Each iteration finds the next "AREA" at or after pos, and pos++ steps past the current match
    // so the search advances.
    for( int pos = 0; (pos = sImageMap.indexOf("AREA", pos)) != -1; ) 
    {
      pos++;
      
      int shapeIdx = sImageMap.indexOf("shape=", pos);
      // A missing shape or bracket ends the whole scan, while a non-poly shape or a non-cell
      // bracket only skips this entry.
      if( shapeIdx == -1 ) break;             
      // shapeIdx + 7 skips past "shape=" and its opening quote.
      if( sImageMap.substring( shapeIdx + 7 ).startsWith("poly") == false )
        continue;
                          
      int brackIdx = sImageMap.indexOf("[", pos);
      if( brackIdx == -1 ) break; 
  
      int    column         = 0;
      int    row            = 0; 
      
      int    type           = 0;
      int    id             = -1;
      int    pointIdx       = -1;
      int    pointCount     = 0;
      int [][]points     = null;
      
      // For "[C 2 5]" the column digits start three chars past the bracket and end at the next
      // space, giving column 2; the row runs from there to "]", giving 5.
      if(sImageMap.charAt(brackIdx+1) == 'C') {
        int nIdx = sImageMap.indexOf(" ", brackIdx + 3);
        column   = Integer.parseInt( sImageMap.substring(brackIdx+3, nIdx) );
        row      = Integer.parseInt( sImageMap.substring(nIdx+1, sImageMap.indexOf("]", pos)) );
        type     = 1;
        
        // Both indices are shifted by one before the lookup, with column+1 passed as the first
        // argument and row+1 as the second.
        id = m_pData.getCellValueId(column+1, row+1);
          
        // get point count
        pointCount = 0;
        // coordsIdx + 8 skips past "coords=" and its quote; the numbers run until the closing
        // quote.
        int coordsIdx = sImageMap.indexOf("coords=", pos);                            
        for( int i = coordsIdx + 8; sImageMap.charAt(i) != '"'; i++ )
          if(sImageMap.charAt(i) == ',') 
            pointCount++; 
        // Commas plus one gives the number count, which is halved into points:
        // coords="10,20,30,40,50,60" has 5 commas, 6 numbers and 3 points.
        pointCount = (pointCount + 1) / 2;
        points = new int[pointCount][2];

        // get points                  
        pointIdx  = 0;
        boolean bFoundX = true;
        boolean bFoundY = false;  
        // pointIdx counts commas, so it is the index of the current number: even means x, odd
        // means y, and pointIdx/2 selects the point.
        for( int i = coordsIdx + 8; sImageMap.charAt(i) != '"'; i++ ) {
          if(sImageMap.charAt(i) == ',') 
          {
            pointIdx++;
                                    
            bFoundX = ((pointIdx % 2) == 0);
            bFoundY = !bFoundX;
          }
          else if( bFoundX ) {
            // Only the first digit of a number triggers parsing; the flag is then cleared, so the
            // number's remaining digits are skipped until the next comma.
            int k1 = 0;
             
            for( k1 = i; sImageMap.charAt(k1) != ',' && 
                         sImageMap.charAt(k1) != '"'; k1++ )
              ;  
            
            points[pointIdx/2][0] = 
              Integer.parseInt( sImageMap.substring(i, k1) );
            bFoundX = false;
          } 
          else if( bFoundY ) {
            int k2 = 0; 
            for( k2 = i; sImageMap.charAt(k2) != ',' && 
                         sImageMap.charAt(k2) != '"'; k2++ )
              ;  
            
            points[pointIdx/2][1] = 
              Integer.parseInt( sImageMap.substring(i, k2) );
            bFoundY = false;
          }
        }
      }
      else {
        continue;
      }
      
      DetArea da  = new DetArea(); 
      // Only cell areas reach this point, so type is always 1.
      da.type     = type; 
      da.id       = id;  
      da.points   = points;   

      m_pDetAreas.add( da );
      da = null;
    }
  }  
  
  
  /**
   * whether or not drawing the transparent background
   */
  public boolean drawBackground()
  {
    // Fixed at false, whatever data the widget holds.
    return false;
  }
  
  
  public CGSTypeSize getSize()
  {
    // An override width other than -1 takes precedence and brings the override height with it,
    // even if that height is -1.
    int width  = m_overrideWidth;
    int height = m_overrideHeight;
    
    if( m_overrideWidth == -1 ) 
    {
      CGSTypeBox location = (CGSTypeBox)m_pBaseProp.getAttr( "location" ); 
      // An all-zero location box falls back to the canvas size.
      if( location.left   == 0  &&
          location.top    == 0  &&
          location.right  == 0  &&
          location.bottom == 0    )  
      {
        CGSTypeSize size = (CGSTypeSize)getCanvasBaseProp().getAttr("size");    		  
        width  = size.width;
        height = size.height;
        size = null;
      }
      else {
        // Bounds are inclusive and top lies above bottom: left 10, right 109, top 299 and bottom
        // 200 give 100 by 100.
        width   = location.right - location.left + 1;
        height  = location.top   - location.bottom + 1;
      }     
      
    }

    return new CGSTypeSize( width, height );
  }
  
  public CGSTypeSize getVectorOffsets()
  {
    int xOffset = 0;
    int yOffset = 0;
    
    CGSTypeBox location = (CGSTypeBox)getBaseProp().getAttr( "location" ); 
    // Only a non-zero left or top shifts the origin, and the y offset flips top into a downward
    // coordinate: a canvas height of 400 and top 299 give 100.
    if( location.left != 0 || location.top != 0 )  
    {
      CGSTypeSize size = (CGSTypeSize)getCanvasBaseProp().getAttr("size");
      
      xOffset  = location.left;
      yOffset  = size.height - 1 - location.top; 
      
      size = null;
    }
    
    // The x override gates both additions; the two are read together for type 73 and stay -1
    // otherwise.
    if( m_overrideXOffset != -1 ) 
    {
      xOffset += m_overrideXOffset;
      yOffset += m_overrideYOffset;
    }
    
    return new CGSTypeSize( xOffset, yOffset );
  }
  
  /**
   ******************************************************************************
   * Nested type definition                                                     *
   *****************************************************************************/
  protected class DetArea                  
  {
    /**
     * Set to 1 for every area that buildDetectionAreas creates.
     */
    public int type;
    public int id;         // the id associates corresponding value object
    public int[][]points;  // poly point data
  }              
  

}
