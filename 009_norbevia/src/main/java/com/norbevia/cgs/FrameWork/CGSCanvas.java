/*
 * Wraps one native canvas handle and keeps the Java side in step with it. The canvas registers
 * itself in a static handle-to-canvas map, and it holds per-canvas maps from native handles to
 * property and widget wrappers, so native handles can be turned back into existing Java objects.
 * Widgets are created natively and then wrapped in the class that matches their integer type code.
 * Drawing returns new raster or LDX wrappers around native surfaces, and removeReference undoes
 * the registration before it releases the native canvas.
 */
package com.norbevia.cgs.FrameWork;

import com.norbevia.cgs.Properties.CGSPropCanvas;
import com.norbevia.cgs.Widgets.CGSWidgetChartArea;
import com.norbevia.cgs.Widgets.CGSWidgetChartArea3D;
import com.norbevia.cgs.Widgets.CGSWidgetChartBar;
import com.norbevia.cgs.Widgets.CGSWidgetChartBar3D;
import com.norbevia.cgs.Widgets.CGSWidgetChartBubble;
import com.norbevia.cgs.Widgets.CGSWidgetChartCombo;
import com.norbevia.cgs.Widgets.CGSWidgetChartCombo3D;
import com.norbevia.cgs.Widgets.CGSWidgetChartFunnel;
import com.norbevia.cgs.Widgets.CGSWidgetChartGantt;
import com.norbevia.cgs.Widgets.CGSWidgetChartGauge;
import com.norbevia.cgs.Widgets.CGSWidgetChartHistory;
import com.norbevia.cgs.Widgets.CGSWidgetChartLine;
import com.norbevia.cgs.Widgets.CGSWidgetChartLine3D;
import com.norbevia.cgs.Widgets.CGSWidgetChartMap;
import com.norbevia.cgs.Widgets.CGSWidgetChartPareto;
import com.norbevia.cgs.Widgets.CGSWidgetChartPie;
import com.norbevia.cgs.Widgets.CGSWidgetChartPolar;
import com.norbevia.cgs.Widgets.CGSWidgetChartProgressive;
import com.norbevia.cgs.Widgets.CGSWidgetChartRadar;
import com.norbevia.cgs.Widgets.CGSWidgetChartScatter;
import com.norbevia.cgs.Widgets.CGSWidgetChartScatter3D;
import com.norbevia.cgs.Widgets.CGSWidgetChartWhisker;
import com.norbevia.cgs.Widgets.CGSWidgetDiagramEllipse;
import com.norbevia.cgs.Widgets.CGSWidgetDiagramImage;
import com.norbevia.cgs.Widgets.CGSWidgetDiagramLine;
import com.norbevia.cgs.Widgets.CGSWidgetDiagramRectangle;

import java.util.HashMap;

/**
 * Represents a container for charts and diagram and drawing services.
 */
public class CGSCanvas extends JCGSObject
{
	/**
	 * Wraps the native canvas with the given handle and registers it.
	 */
	public CGSCanvas( long handle )
	{
		super ( handle );
		// Registration must come before the base property is built, because CGSProp's constructor
		// looks its canvas up through getCanvas(handle) and calls addPropMapping on the result. If
		// the canvas were not yet in the map, that lookup would return null. The instance maps
		// already exist here, since field initializers run right after super.
		addCanvasMapping ( handle, this );
		long lProp = getBaseProp (getHandle() );
		m_pBaseProp = new CGSPropCanvas ( lProp );
	}

	/**
	 * @hide for internal use only
	 **/
	public void useInprocessVM ()
	{
		useInprocessVM (getHandle() );
	}

	/**
     * Create a Widget of the specified Type
     * @param type
     * 		the type of widget to create.
     * @param widgetHost
     * 		the CGSWidgetHost set on the new widget.
     * @return
     * 		the new widget
     */
	public CGSWidget createWidget ( int type,CGSWidgetHost widgetHost )
	{
		// The native widget is created first, and its handle and the same type code then select
		// the Java wrapper.
		long lWidget = createWidget ( getHandle(),type );
		CGSWidget pWidget = instantiateWidget ( lWidget,type );
		// The host is set only on the Java wrapper, after instantiateWidget has returned without
		// throwing.
		pWidget.setHost( widgetHost );
		return pWidget;
	}

	/**
     * Returns the number of widgets in the canvas
     */
	public int getWidgetCount()
	{
		return getWidgetCount ( getHandle() );
	}

	/**
     * Get A specific widget
     */
	public CGSWidget getWidget ( int iWidget )
	{
		// The native call yields a widget handle, which is resolved through m_widgetMap. The
		// result is null when no wrapper was added for that handle with addWidgetMapping.
		return getWidgetMapping( getWidget ( getHandle(),iWidget ) );
	}

	/**
     * Draws the canvas into a new raster.
     */
	public CGSRaster drawAsRaster()
	{
		// Drawing is serialized on the CGSMain singleton, so only one canvas draws at a time. If
		// CGSMain.init has not run, get() returns null and this synchronized block throws
		// NullPointerException.
		synchronized( CGSMain.get() )
		{
			// Passes false for the flag that the overload below lets callers choose.
			long lSurface = drawAsRaster ( getHandle(),false );
			CGSRaster pIRaster = new CGSRaster ( lSurface );
			return pIRaster;
		}
	}

	/**
     * Draws the canvas into a new raster, passing the given flag to the native drawing call.
     */
	public CGSRaster drawAsRaster ( boolean bRemoveReference )
	{
		synchronized( CGSMain.get() )
		{
			long lSurface = drawAsRaster ( getHandle(),bRemoveReference );
			CGSRaster pIRaster = new CGSRaster ( lSurface );
			return pIRaster;
		}
	}

	/**
     * Draws the canvas as LDX.
     */
	public CGSLDX drawAsLDX()
	{
		long lSurface = drawAsLDX ( getHandle() );
		CGSLDX pILDX = new CGSLDX ( lSurface );
		return pILDX;
	}

	/**
	 * Return the base properties of the CGSCanvas
	 */
	public CGSPropCanvas getBaseProp()
	{
		return m_pBaseProp;
	}

	/**
     * Forces true color rasters for this canvas.
     */
	public void forceTrueColorRaster()
	{
		forceTrueColorRaster ( getHandle() );
	}

	public static native void useInprocessVM ( long lHandle );
	public static native long createWidget ( long lHandle,int type );
	public static native int getWidgetCount (long lHandle );
	public static native long getWidget (long lHandle, int iWidget );
	public static native long drawAsRaster (long lHandle, boolean removeReference);
	public static native long drawAsLDX (long lHandle);
	public static native long getBaseProp (long lHandle);
	public static native void forceTrueColorRaster (long lHandle);
	public static native void removeReference (long lHandle);
	public static native float getTextWidth(long lHandle, java.lang.String sText, boolean bBold, boolean bItalic, boolean bUnderline, float fTextSize, boolean bFontScalable, java.lang.String fontFamily);

	/**
	 * Set once in the constructor and returned as is by getBaseProp.
	 */
	protected CGSPropCanvas m_pBaseProp = null;
	/**
	 * Maps native property handles, boxed as Long, to their CGSProp wrappers. Long compares by
	 * value, so a fresh Long from the same handle finds the stored entry.
	 */
	protected HashMap m_propMap = new HashMap ();
	/**
	 * Maps native widget handles to their CGSWidget wrappers, guarded by its own monitor like
	 * m_propMap.
	 */
	protected HashMap m_widgetMap = new HashMap ();
	/**
	 * Shared by every canvas in the process. All access goes through the synchronized static
	 * methods below, because HashMap is not thread-safe.
	 */
	protected static HashMap m_canvasMap = new HashMap ();

    public static void addCanvasMapping ( long lCanvas, CGSCanvas pCanvas )
    {
		synchronized ( m_canvasMap )
		{
        	// A second canvas with the same handle replaces the earlier entry.
        	m_canvasMap.put ( new Long ( lCanvas ), pCanvas );
		}
    }

    public static CGSCanvas getCanvas ( long lHandle )
    {
    	synchronized ( m_canvasMap )
    	{
	        // Returns null when no canvas is registered for the handle, for example after
	        // removeReference.
	        return ( CGSCanvas ) m_canvasMap.get ( new Long ( lHandle ) );
    	}
    }

    public static void removeCanvasMapping ( long lHandle )
    {
    	synchronized ( m_canvasMap )
    	{
    		m_canvasMap.remove ( new Long ( lHandle ) );
    	}
    }
		
	public CGSWidget getWidgetMapping ( long lHandle )
	{
		synchronized ( m_widgetMap )
		{
			return ( CGSWidget ) m_widgetMap.get ( new Long ( lHandle ) );
		}
	}
	
	public void addWidgetMapping ( long lProp, CGSWidget widget )
	{
		synchronized ( m_widgetMap )
		{
			m_widgetMap.put ( new Long ( lProp ), widget );
		}
	}
	
	protected void removeWidgetMapping ( long lHandle )
	{
		synchronized ( m_widgetMap )
		{
			m_widgetMap.remove ( new Long ( lHandle ) );
		}
	}

	public CGSProp getProperty ( long lHandle )
	{
		synchronized ( m_propMap )
		{
			// Returns null for a handle whose wrapper has not been registered or after
			// clearPropMapping.
			return ( CGSProp ) m_propMap.get ( new Long ( lHandle ) ); 
		}
	}
	
	public void addPropMapping ( long lProp, CGSProp prop )
	{
		synchronized ( m_propMap )
		{
			m_propMap.put ( new Long ( lProp ), prop );
		}
	}
	
	protected void clearPropMapping()
	{
		synchronized ( m_propMap )
		{	
			m_propMap.clear();
		}		
	}

	// Creates the Java wrapper matching the widget type code
	private CGSWidget instantiateWidget ( long lHandle,int type )
	{
		CGSWidget pDest = null;
		switch (type)
		{
			// Type codes are sparse. For example, 73 yields a funnel chart and 75 a Gantt chart,
			// while 74 falls through to the default and throws.
			case 10:
				pDest = new CGSWidgetChartArea ( lHandle );
				break;
			case 20:
				pDest = new CGSWidgetChartArea3D ( lHandle );
				break;
			case 30:
				pDest = new CGSWidgetChartBar ( lHandle );
				break;
			case 40:
				pDest = new CGSWidgetChartBar3D ( lHandle );
				break;
			case 50:
				pDest = new CGSWidgetChartBubble ( lHandle );
				break;
			case 60:
				pDest = new CGSWidgetChartCombo ( lHandle );
				break;
			case 70:
				pDest = new CGSWidgetChartCombo3D ( lHandle );
				break;
			case 73:
				pDest = new CGSWidgetChartFunnel ( lHandle );
				break;
			case 75:
				pDest = new CGSWidgetChartGantt ( lHandle );
				break;
			case 80:
				pDest = new CGSWidgetChartGauge ( lHandle );
				break;
			case 90:
				pDest = new CGSWidgetChartHistory ( lHandle );
				break;
			case 100:
				pDest = new CGSWidgetChartLine ( lHandle );
				break;
			case 110:
				pDest = new CGSWidgetChartLine3D ( lHandle );
				break;
			case 115:
				pDest = new CGSWidgetChartMap ( lHandle );
				break;
			case 120:
				pDest = new CGSWidgetChartPareto ( lHandle );
				break;
			case 130:
				pDest = new CGSWidgetChartPie ( lHandle );
				break;
			case 135:
				pDest = new CGSWidgetChartPolar ( lHandle );
				break;
			case 140:
				pDest = new CGSWidgetChartProgressive ( lHandle );
				break;
			case 150:
				pDest = new CGSWidgetChartRadar ( lHandle );
				break;
			case 160:
				pDest = new CGSWidgetChartScatter ( lHandle );
				break;
			case 170:
				pDest = new CGSWidgetChartScatter3D ( lHandle );
				break;
			case 180:
				pDest = new CGSWidgetChartWhisker ( lHandle );
				break;
			// Diagram types use codes from 495 up, apart from the chart codes below 200.
			case 495:
				pDest = new CGSWidgetDiagramEllipse ( lHandle );
				break;
			case 500:
				pDest = new CGSWidgetDiagramImage ( lHandle );
				break;
			case 510:
				pDest = new CGSWidgetDiagramLine ( lHandle );
				break;
			case 520:
				pDest = new CGSWidgetDiagramRectangle ( lHandle );
				break;
			default:
				// The exception carries the rejected code, for example "Unknown CGSWidget type =
				// 74".
				throw new RuntimeException ( "Unknown CGSWidget type = " + type );
		}
		return pDest;			
	}
	
	/**
     * @hide for internal use only
     */
	public void removeReference()
	{
		// The static mapping and the property wrappers are dropped before the native reference is
		// released. After this call, getCanvas and getProperty no longer resolve this canvas's
		// handles.
		removeCanvasMapping ( getHandle() );
		clearPropMapping();
		removeReference ( getHandle() );
	}

	/**
     * @hide for internal use only
     */
	public float getTextWidth (java.lang.String sText, boolean bBold, boolean bItalic, boolean bUnderline, float fTextSize, boolean bFontScalable, java.lang.String fontFamily)
	{
		// All font settings are passed unchanged to the native measurement, and the width comes
		// back as a float in whatever units the native side uses.
		return getTextWidth ( getHandle(),sText,  bBold, bItalic, bUnderline, fTextSize,  bFontScalable, fontFamily);
	}
}
