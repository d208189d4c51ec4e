package com.norbevia.cgs.JavaDraw.Common;

import com.norbevia.cgs.FrameWork.CGSCanvas;
import com.norbevia.cgs.FrameWork.CGSCanvasHost;
import com.norbevia.cgs.FrameWork.CGSLDX;
import com.norbevia.cgs.FrameWork.CGSMain;
import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSRaster;
import com.norbevia.cgs.FrameWork.CGSTypes;
import com.norbevia.cgs.FrameWork.CGSWidget;
import com.norbevia.cgs.FrameWork.CGSWidgetHost;
import com.norbevia.cgs.Properties.CGSPropChartCombo;
import com.norbevia.cgs.Properties.CGSPropChartCombo3D;
import com.norbevia.cgs.Properties.CGSPropChartHistory;

import java.util.Vector;

/**
 * Replays a logged request stream by rebuilding canvases, widgets, props, rasters and LDX objects,
 * keyed by the ids in the log.
 */
public class CMLogger
{
	// This request comes from the ActionCanvas and provides the ability to use the
	// original ActionCanvas code to display what test scenario is currently running.
	public static final int			SERVER_API				 = 0;

	// This is an API request coming from CGS.
	public static final int			SERVICE_API	             = 1;

	// This comes as a result of calling a CGS API.
	public static final int         SERVICE_API_RETURN       = 2;

	// This comes as a request for property values.
	public static final int   		SERVICE_DATA             = 3;

	// This comes as a response from making a request.
	public static final int         SERVICE_CALLBACK         = 4;

	// This comes from the ActionCanvas and provides the ability to use the
	// original ActionCanvas code to display what test scenario is currently running.
	public static final int			COMMENT 				 = 5;

	public static final String		LOGGER_DEFAULT_LOGFILE   = "./cgs/server.log";
	public static final String		LOGGER_DEFAULT_DIR       = "./cgs/";
	public static final String		LOGGER_DEFAULT_EXT	     = ".log";

	// This prefix identifies the name of the test profile being processed by ActionCanvas
	public static final String		LOGGER_TEST_CASE_NAME     = "Test Case: ";
	public static final String		LOGGER_TEST_SCENARIO_NAME = "Test Scenario: ";

	public static final String		LOGGER_HOST_LEGEND_ITEMS	= "# hostLegendItems()";

	/**
	 * Raw Vectors; each list holds a single object type, cast on read.
	 */
	protected Vector    		    m_canvasList   	   = new Vector();
	protected Vector    		    m_widgetList       = new Vector();

	protected Vector				m_rasterList	   = new Vector();
	protected Vector				m_ldxList		   = new Vector();

	protected Vector 				m_propList   	   = new Vector();


	protected CGSCanvasHost         m_pCanvasHost = null;
	protected CGSWidgetHost         m_pWidgetHost = null;
	/**
	 * Passed to each canvas created during replay.
	 */
	protected String		        m_pDecodeCanvasLogFilename = null;


// This enum is associated with the returned tuple from breakApartRequest() as defined below
	public static final int		PART_COUNT 			= 5;

	/**
	 * Indexes into the parts array filled by breakApartRequest, which needs at least PART_COUNT
	 * slots.
	 */
	public static final int		PART_TYPE 			= 0;
	public static final int		PART_RETURN_OBJECT	= 1;
	public static final int		PART_OBJECT 		= 2;
	public static final int		PART_METHOD 		= 3;
	public static final int		PART_ARGS 			= 4;

	public static final int		DATA_COLUMN			= 2;



	/**
	 * Assists in clean up of the logger object. Releases the raster objects,
	 * the widget objects and the canvas objects and clears the lists.
	 */
	public void destroy()
	{
		// Rasters are released before widgets and canvases.
		decodeResetRasterList();

		for (int i=0; i<m_widgetList.size(); i++)
		{
			CGSWidget widget = (CGSWidget)m_widgetList.elementAt(i);

			widget.removeReference();
		}

		// A canvas still listed here means the log never replayed its removeReference.
		if (m_canvasList.size() != 0)
		{
			System.out.println("Memory Leak: Deleting " + m_canvasList.size() + " canvas objects");
		}

		for (int i=0; i<m_canvasList.size(); i++)
		{
			CGSCanvas canvas = (CGSCanvas)m_canvasList.elementAt(i);

			canvas.removeReference();
		}

		// The LDX list is not released here; decodeResetLDXList must be called separately.
		m_propList.clear();
		m_widgetList.clear();
		m_canvasList.clear();
	}

	public void decodeSetCanvasHost(CGSCanvasHost host)
	{
		m_pCanvasHost = host;
	}

	public void decodeSetCanvasLogFilename(String filename)
	{
		m_pDecodeCanvasLogFilename = filename;
	}

	public void decodeSetWidgetHost(CGSWidgetHost host)
	{
		m_pWidgetHost = host;
	}

	public void decodeResetLists()
	{
	}


	public void decodeResetRasterList()
	{
		CGSRaster raster = null;
		for (int i=0; i<m_rasterList.size(); i++)
		{
			raster = (CGSRaster)m_rasterList.elementAt(i);

			// Each raster in the list holds a reference released here exactly once before the list
			// is cleared.
			raster.removeReference();
		}
		m_rasterList.clear();
	}

	public CGSRaster decodeGetRaster(String id)
	{
		CGSRaster raster = null;
		for (int i=0; i<m_rasterList.size(); i++)
		{
			raster = (CGSRaster)m_rasterList.elementAt(i);

			// Ids are matched case-sensitively here, but removal matches them ignoring case.
			if (raster.getId().compareTo(id) == 0)
			{
				return raster;
			}
		}

		return null;
	}

	public int decodeGetRasterCount()
	{
		return m_rasterList.size();
	}

	public String decodeGetRasterId(int position)
	{
		return ((CGSRaster)m_rasterList.elementAt(position)).getId();
	}

	protected void addRaster(CGSRaster image)
	{
		m_rasterList.addElement(image);
	}

	public void decodeResetLDXList()
	{
		CGSLDX ldx = null;
		for (int i=0; i<m_ldxList.size(); i++)
		{
			ldx = (CGSLDX)m_ldxList.elementAt(i);

			ldx.removeReference();
		}
		m_ldxList.clear();
	}

	public CGSLDX decodeGetLDX(String id)
	{
		CGSLDX ldx = null;
		for (int i=0; i<m_ldxList.size(); i++)
		{
			ldx = (CGSLDX)m_ldxList.elementAt(i);

			if (ldx.getId().compareTo(id) == 0)
			{
				return ldx;
			}
		}

		return null;
	}

	public int decodeGetLDXCount()
	{
		return m_ldxList.size();
	}

	public String decodeGetLDXId(int position)
	{
		return ((CGSLDX)m_ldxList.elementAt(position)).getId();
	}

	protected void addLDX(CGSLDX ldx)
	{
		m_ldxList.addElement(ldx);
	}


	/**
	 * get the CGSCanvas object that corresponds to the provided ID
	 *
	 * @param id String containing a representation of the canvas object
	 *
	 * @return CGSCanvas object if found or null
	 */
	public CGSCanvas decodeGetCanvas(String id)
	{
		CGSCanvas canvas = null;

		for (int i=0; i<m_canvasList.size(); i++)
		{
			canvas = (CGSCanvas)m_canvasList.elementAt(i);

			if (canvas.getId().compareTo(id) == 0)
			{
				return canvas;
			}
		}

		return null;
	}

	/**
	 * get the canvas ID in String form from the provided CGSCanvas
	 * object
	 *
	 * @param canvas CGSCanvas object
	 *
	 * @return always null
	 */
	public String decodeGetCanvasId(CGSCanvas canvas)
	{
		// Returns null for any canvas.
		return null;
	}

	/**
	 * add the provided canvas to the canvas list
	 *
	 * @param canvas CGSCanvas object to add to the list
	 *
	 * @return nothing
	 */
	protected void decodeAddCanvas(CGSCanvas canvas)
	{
		m_canvasList.addElement(canvas);
	}

	/**
	 * remove the provided canvas from the list
	 *
	 * @param canvas pointer to the canvas object to remove
	 *
	 * @return nothing
	 */
	protected void decodeRemoveCanvas(CGSCanvas canvas)
	{
		for (int i=0; i<m_canvasList.size(); i++)
		{
			CGSCanvas test = (CGSCanvas)m_canvasList.elementAt(i);

			// The first canvas whose id matches ignoring case is removed, then the search stops.
			if (canvas.getId().equalsIgnoreCase(test.getId()))
			{
				m_canvasList.removeElementAt(i);

				// Search the list of properties and remove each that belongs to this canvas
				CGSProp prop = null;
				// Walks backwards so removing an element does not skip the next one; props are
				// matched by identity with the removed canvas.
				for (int j=m_propList.size()-1; j>=0; j--)
				{
					prop = (CGSProp)m_propList.elementAt(j);
					if (prop.getCanvas() == canvas)
					{
						m_propList.removeElementAt(j);
					}
				}
				return;
			}
		}
	}

	/**
	 * get the number of widgets in the CGSWidget objects list
	 *
	 * @return integer value providing the number of items in the list
	 */
	public int decodeGetWidgetCount()
	{
		return m_widgetList.size();
	}

	/**
	 * get the widget at the specified index within the CGSWidget
	 * objects list
	 *
	 * @param index integer value providing the index to look up in the list
	 *
	 * @return CGSWidget object at the requested index
	 */
	public CGSWidget decodeGetWidget(int index)
	{
		return (CGSWidget)m_widgetList.elementAt(index);
	}

	/**
	 * get the CGSWidget object that corresponds to the provided ID
	 * form the CGSWidget objects list
	 *
	 * @param id String containing an ID for the widget object in question
	 *
	 * @return CGSWidget object that corresponds to the requested ID
	 *         or null if ID is not found
	 */
	public CGSWidget decodeGetWidget(String id)
	{
		CGSWidget widget = null;

		for (int i=0; i<m_widgetList.size(); i++)
		{
			widget = (CGSWidget)m_widgetList.elementAt(i);

			if (widget.getId().compareTo(id) == 0)
			{
				return widget;
			}
		}

		return null;
	}

	/**
	 * get the ID of the provided widget object
	 *
	 * @param widget pointer to a CGSWidget object
	 *
	 * @return String containing the ID of the widget
	 */
	public String decodeGetWidgetId(CGSWidget widget)
	{
		return widget.getId();
	}

	/**
	 * get the index of the provided widget object in the CGSWidget
	 * objects list
	 *
	 * @param widget pointer to a CGSWidget object
	 *
	 * @return integer value of the index of the provide object if found in the
	 *         list, otherwise -1 is returned
	 */
	public int decodeGetWidgetIndex(CGSWidget widget)
	{
		for (int i=0; i<m_widgetList.size(); i++)
		{
			CGSWidget test = (CGSWidget)m_widgetList.elementAt(i);

			// Compared by identity, not id.
			if (test == widget)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * add the provided CGSWidget object to the CGSWidget objects list
	 *
	 * @param widget CGSWidget pointer to the widget to add to list
	 *
	 * @return nothing
	 */
	protected void decodeAddWidget(CGSWidget widget)
	{
		m_widgetList.addElement(widget);
	}

	/**
	 * remove the provided CGSWidget object fromt the CGSWidget objects
	 * list
	 *
	 * @param widget CGSWidget pointer to the widget to remove from list
	 *
	 * @return nothing
	 */
	protected void removeWidget(CGSWidget widget)
	{
		for (int i=0; i<m_widgetList.size(); i++)
		{
			CGSWidget test = (CGSWidget)m_widgetList.elementAt(i);

			// Only the first match ignoring case is removed.
			if (widget.getId().equalsIgnoreCase(test.getId()))
			{
				m_widgetList.removeElementAt(i);
				return;
			}
		}
	}

	public CGSProp getProp(String id)
	{
		CGSProp prop = null;
		for (int i=0; i<m_propList.size(); i++)
		{
			CGSProp test = (CGSProp)m_propList.elementAt(i);

			// Returns the first prop with this exact id; with duplicate ids later ones are never
			// found.
			if (test.getId().compareTo(id) == 0)
			{
				prop = test;
				break;
			}
		}

		return prop;
	}


	protected void addProp(CGSProp prop)
	{
		m_propList.addElement(prop);
	}


	public boolean decodeRequest(String object, String method, Vector args, String returnObject)
	{
		// A return value starting with 'm' is skipped and counted as handled.
		if (returnObject != null && returnObject.charAt(0) == 'm')
		{
			// Don't process this line because it returns a method
			return true;
		}

		if (object == null)
		{
			return false;
		}

		if (method == null)
		{
			return false;
		}

		// The first character of the object id selects the handler: 'm' main, 'c' canvas, 'w'
		// widget, 'p' prop.
		if (object.charAt(0) == 'm')
		{
			if (method.compareTo("createCanvas") == 0)
			{
				// The canvas name is the first argument; args must not be null.
				String canvasName = (String)args.elementAt(0);

				CGSCanvas canvas = CGSMain.createCanvas(m_pCanvasHost, canvasName, m_pDecodeCanvasLogFilename);
				// Set before the id so the canvas is registered under the log's return id.
				canvas.useInprocessVM();
				canvas.setId(returnObject);

				decodeAddCanvas(canvas);
			}
			else
			{
				return false;
			}
		}
		else if (object.charAt(0) == 'c')
		{
			// Make the request on a a canvas.
			CGSCanvas canvas = decodeGetCanvas(object);
			if (canvas == null)
			{
				return false;
			}

			if (method.compareTo("getBaseProp") == 0)
			{
				// The base prop is registered under the return id so later 'p' lines can find it.
				CGSProp pBase = canvas.getBaseProp();

				pBase.setId(returnObject);
				this.addProp(pBase);
			}
			else if (method.compareTo("createWidget") == 0)
			{
				// The first argument is parsed as a decimal int; bad text throws
				// NumberFormatException.
				int     widgetType = (new Integer((String)(args.elementAt(0)))).intValue();

				CGSWidget widget = canvas.createWidget(widgetType, m_pWidgetHost);
				widget.setId(returnObject);
				decodeAddWidget(widget);
			}
			else if (method.compareTo("drawAsRaster") == 0)
			{
				CGSRaster raster = canvas.drawAsRaster();
				raster.setId(returnObject);
				addRaster(raster);
			}
			else if (method.compareTo("drawAsExcel") == 0 || method.compareTo("drawAsExcel07") == 0)
			{
			}
			else if (method.compareTo("drawAsVector") == 0)
			{
			}
			else if (method.compareTo("drawAsPdf") == 0)
			{
			}
			else if (method.compareTo("drawAsLDX") == 0)
			{
				CGSLDX ldx = canvas.drawAsLDX();
				ldx.setId(returnObject);
				addLDX(ldx);
			}
			else if (method.compareTo("removeReference") == 0)
			{
				// identify and remove the canvas object from the local list
				decodeRemoveCanvas(canvas);

				canvas.removeReference();
			}
			else
			{
				return false;
			}
		}
		else if (object.charAt(0) == 'w')
		{
			// Make the request on a widget.
			CGSWidget widget = decodeGetWidget(object);
			if (widget == null)
			{
				return false;
			}

			if (method.compareTo("getBaseProp") == 0)
			{
				CGSProp pBase = widget.getBaseProp();

				pBase.setId(returnObject);
				this.addProp(pBase);
			}
			else if (method.compareTo("setDataColumnStringInfo") == 0 )
			{
			}
			else if (method.compareTo("setDataColumnNumericInfo") == 0 )
			{
			}
			else if (method.compareTo("setDataColumnFormatInfo") == 0 )
			{
			}
			else if (method.compareTo("setDataColumnExcelDateTimeInfo") == 0 )
			{
			}
			else if (method.compareTo("addDataRow") == 0 )
			{
			}
			else if (method.compareTo("setWhiskerData") == 0 )
			{
			}
			else if (method.compareTo("setFormattedMeasureMode") == 0 )
			{
			}
			else if (method.compareTo("plotMeasuresAsSeries") == 0 )
			{
			}
			else if (method.compareTo("removeReference") == 0)
			{
				// identify and remove the widget object from the local list
				removeWidget(widget);

				widget.removeReference();
			}
			else
			{
				return false;
			}
		}
		else if (object.charAt(0) == 'p')
		{
			CGSProp prop = getProp(object);
			if (prop == null)
			{
				return false;
			}

			if (method.compareTo("getProp") == 0)
			{
				// The argument is decoded with CGSTypes.intDecode, unlike the other integer
				// arguments.
				CGSProp sub = prop.getProp(CGSTypes.intDecode((String)args.elementAt(0)));

				sub.setId(returnObject);
				this.addProp(sub);
			}
			else if (method.compareTo("addAreaChart") == 0)
			{
				// Type 80 is cast to CGSPropChartCombo and 110 to CGSPropChartHistory; any other
				// type is assumed to be CGSPropChartCombo3D and fails the cast otherwise.
				if (prop.getType() == 80)
				{
					((CGSPropChartCombo)prop).addAreaChart();
				}
				else if (prop.getType() == 110)
				{
					((CGSPropChartHistory)prop).addAreaChart();
				}
				else
				{
					((CGSPropChartCombo3D)prop).addAreaChart();
				}
			}
			else if (method.compareTo("addBarChart") == 0)
			{
				if (prop.getType() == 80)
				{
					((CGSPropChartCombo)prop).addBarChart();
				}
				else if (prop.getType() == 110)
				{
					((CGSPropChartHistory)prop).addBarChart();
				}
				else
				{
					((CGSPropChartCombo3D)prop).addBarChart();
				}
			}
			else if (method.compareTo("addLineChart") == 0)
			{
				if (prop.getType() == 80)
				{
					((CGSPropChartCombo)prop).addLineChart();
				}
				else if (prop.getType() == 110)
				{
					((CGSPropChartHistory)prop).addLineChart();
				}
				else
				{
					((CGSPropChartCombo3D)prop).addLineChart();
				}
			}
			else if (method.compareTo("getChart") == 0)
			{
				int     chartIndex = (new Integer((String)(args.elementAt(0)))).intValue();

				// Type 110 is cast to CGSPropChartCombo here, unlike the add methods.
				if (prop.getType() == 80 || prop.getType() == 110)
				{
					CGSProp chart = ((CGSPropChartCombo)prop).getChart(chartIndex);

					chart.setId(returnObject);
					addProp(chart);
				}
				else
				{
					CGSProp chart = ((CGSPropChartCombo3D)prop).getChart(chartIndex);

					chart.setId(returnObject);
					addProp(chart);
				}
			}
			else
			{
				// Any other prop method goes to CMLoggerProp.
				CMLoggerProp.handleRequest(this, prop, method, args, returnObject);
			}
		}

		return true;
	}

	/**
	 * break a log line apart into various parts: line type, returned object, method, parameters
	 *
	 * Below shows the possible line types:
	 *
	 * (1) # <type>[=<returnedObject>].<method>(<args>)
	 * (2) < <type> <method>(<args>)
	 * (3) / # <comment to display>
	 * (4) > <returnedObject>
	 * (5) C <comment to display>
	 * (6) D <type>[=<returnedObject>] [[=<propList> <values>]...]
	 *
	 * Example: # c10=m11.createCanvas(.\data\cc_income_prov.dim, )
	 *
	 * @param line incoming string line from the information stream log
	 * @param parts object array for storing the parts
	 *
	 * @return true if the line could be broken apart, false otherwise
	 */
	public static boolean breakApartRequest(String line, Object[] parts)
	{
		// All parts are cleared first so stale values from a previous line never leak through.
		parts[PART_TYPE] = null;
		parts[PART_RETURN_OBJECT] = null;
		parts[PART_OBJECT] = null;
		parts[PART_METHOD] = null;
		parts[PART_ARGS] = null;

		// Determine the line type
		switch (line.charAt(0))
		{
		case '#':	// Logged request line
			parts[PART_TYPE] = new Integer(SERVER_API);
			break;

		case 'C':   // Comment line
			parts[PART_TYPE] = new Integer(SERVICE_CALLBACK);
			// 'C', '/' and 'D' lines return after only the type is set; the other parts stay null.
			return true;

		case '/':   // MMR test scenario
			parts[PART_TYPE] = new Integer(COMMENT);
			return true;

		case '>':   // Return value from logged request
			parts[PART_TYPE] = new Integer(SERVICE_API_RETURN);
			break;

		case '<':   // Data request from server
			parts[PART_TYPE] = new Integer(SERVICE_API);
			break;

		case 'D':
			parts[PART_TYPE] = new Integer(SERVICE_DATA);
			return true;

		// otherwises it is junk
		default:
			return false;
		}

		int                 i;
		// Parsing starts after the type character and its following space.
		int                 start = 2;

		// We're going to find the returned object and the function name.
		for (i=2; i<line.length(); i++)
		{
			// Did we find the return object?
			if (line.charAt(i) == '=')
			{
				// For "# c10=m11.createCanvas(a, )" this gives return object "c10", object "m11"
				// and method "createCanvas".
				parts[PART_RETURN_OBJECT] = line.substring(start, i);
				start = i + 1;
			}
			else if (line.charAt(i) == '.')
			{
				parts[PART_OBJECT] = line.substring(start, i);
				start = i + 1;
			}
			else if (line.charAt(i) == '(')
			{
				// The first '(' ends the header; a later '=' or '.' belongs to the arguments.
				parts[PART_METHOD] = line.substring(start, i);
				start = i + 1;
				break;
			}
		}

		// If no request then we must not pick up any arguments
		if (parts[PART_METHOD] == null)
		{
			// Lines without '(' are rejected.
			return false;
		}

		Vector v = new Vector();
		// find the various arguments to the function
		for (i=start; i<line.length(); i++)
		{
			// This isn't source code of C and Java but mimics it.
			if (line.charAt(i) == '\"')
			{
				// Quoted text is skipped whole so commas inside it do not split arguments; a
				// backslash skips the next character.
				i++;
				while (i < line.length() && line.charAt(i) != '\"')
				{
					if (line.charAt(i) == '\\')
					{
						i++;
					}
					i++;
				}
			}
			else if (line.charAt(i) == '{')
			{
				// Braced groups are skipped whole, including quoted text inside them.
				i++;
				while (i < line.length() && line.charAt(i) != '}')
				{
					if (line.charAt(i) == '\"')
					{
						i++;
						while (i < line.length() && line.charAt(i) != '\"')
						{
							if (line.charAt(i) == '\\')
							{
								i++;
							}
							i++;
						}
					}
					i++;
				}
			}
			else if (line.charAt(i) == ',' || line.charAt(i) == ')')
			{
				boolean endReached = (line.charAt(i) == ')');
				// Empty arguments are dropped; "(a, )" gives "a" and " ", since spaces are kept.
				if (i != start)
				{
					v.addElement(line.substring(start, i));
				}
				start = i+1;

				if (endReached)
				{
					break;
				}
			}
		}

		// With no arguments PART_ARGS stays null, not an empty Vector.
		if (v.size() != 0)
		{
			parts[PART_ARGS] = v;
		}

		return true;
	}

}
