/*
 * Builds a two-dimensional Gantt chart from a widget's Gantt data and lays it out in the widget's
 * border container. applyProperties first calls prepareData, which reads the task, resource,
 * project and dependency tables into arrays, wires them through table mappers into two GanttChart
 * objects, and sets the X and Y axis map sources. It then styles the charts, builds both axes and
 * paints task bars from the palette. The task ID and date arrays filled by loadTaskTable are
 * shared state read later by the palette and colour helpers, so they must be loaded before
 * applyPalette or getTaskSegmentColor run.
 */
package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.axis.AxisDimensionEnum;
import com.avs.openviz2.axis.AxisElementStatusEnum;
import com.avs.openviz2.axis.DateTimeAxis;
import com.avs.openviz2.chart.GanttChart;
import com.avs.openviz2.chart.GanttChartTypeEnum;
import com.avs.openviz2.chart.IGanttChartDependencyTable;
import com.avs.openviz2.chart.IGanttChartResourceTable;
import com.avs.openviz2.chart.IGanttChartTaskTable;
import com.avs.openviz2.fw.AxisEnum;
import com.avs.openviz2.fw.base.IAttributeSceneNode;
import com.avs.openviz2.fw.base.IGroupSceneNode;
import com.avs.openviz2.fw.base.ISurfaceFaceAttributeSceneNode;
import com.avs.openviz2.geometry.CircleGlyph;
import com.avs.openviz2.io.TableMapper;
import com.avs.openviz2.layout.BorderContainer;
import com.avs.openviz2.layout.DateTimeAxisMap;
import com.avs.openviz2.layout.DiscreteAxisMap;
import com.avs.openviz2.layout.Viewport2D;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;
import com.norbevia.cgs.JavaDraw.FrameWork.JDGanttData;
import com.norbevia.cgs.JavaDraw.FrameWork.JDProp;
import com.norbevia.cgs.JavaDraw.FrameWork.JDWidget;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Every data field starts null and is filled by prepareData during applyProperties; destroy drops
 * them again.
 */
public final class OVGanttChart extends OVChart {

	// internal chart object
	private GanttChart m_pGanttChart;
	/**
	 * Gets the same task, resource, project and dependency inputs and the same value axis map as
	 * the main chart; applyProperties turns off its border, dependency, milestone and progress-bar
	 * nodes, but its task bars still receive the palette.
	 */
	private GanttChart m_pGanttChartHack; // hidden duplicate chart
	/**
	 * One entry per task-table row (a segment), so a task ID may repeat; index i lines up with the
	 * date, palette and segment colour arrays.
	 */
	private String[] m_pTaskIds;
	/**
	 * Parsed start date per row; an entry stays null when its text does not parse.
	 */
	private Date[] m_pTaskStartDates;
	private Date[] m_pTaskEndDates;
	/**
	 * Parallel to m_pResourceTaskIds: row i assigns resource m_pResourceIds[i] to task
	 * m_pResourceTaskIds[i].
	 */
	private String[] m_pResourceIds;
	private String[] m_pResourceTaskIds;
	/**
	 * Distinct task IDs in order of first appearance; this order fixes each task's palette slot
	 * and the order in which bars are coloured.
	 */
	private Vector m_pUniqueTaskIds;
	/**
	 * Distinct resource IDs in order of first appearance; built only when the resource table has a
	 * resource ID column.
	 */
	private Vector m_pUniqueResourceIds;
	/**
	 * Per-row palette index from the task table, or null when that column is absent; a value of -1
	 * makes the row fall back to m_pTaskFillEffectMap.
	 */
	private int[] m_pPaletteElem;
	/**
	 * Maps a task ID to the fill effect of its palette slot; milestone-only tasks get no entry.
	 */
	private HashMap m_pTaskFillEffectMap;

	/**
	 * OVGanttChart constructor.
	 *
	 * @param pWgt JDWidget
	 */
	public OVGanttChart(JDWidget pWgt, BorderContainer ctr) {
		super(pWgt, ctr);
		
		// init
		m_pGanttChart = new GanttChart();
		// Both charts are created together so that every loader can wire the same mapper output
		// into each.
		m_pGanttChartHack = new GanttChart();

		m_pTaskIds = null;
		m_pTaskStartDates = null;
		m_pTaskEndDates = null;
		m_pResourceIds = null;
		m_pResourceTaskIds = null;
		m_pPaletteElem = null;
		// Created eagerly because loadTaskTable writes to it and destroy clears it without a null
		// check.
		m_pTaskFillEffectMap = new HashMap();
		m_pUniqueTaskIds = null;
		m_pUniqueResourceIds = null;
	}

	protected void destroy() {
		// clean up internal chart object
		m_pGanttChart = null;
		m_pGanttChartHack = null;
		
		m_pTaskIds = null;
		m_pTaskStartDates = null;
		m_pTaskEndDates = null;
		m_pResourceIds = null;
		m_pResourceTaskIds = null;
		m_pPaletteElem = null;
		m_pTaskFillEffectMap.clear();
		m_pTaskFillEffectMap = null;
		// The vectors are checked because they are only built once table data has been loaded.
		if (m_pUniqueTaskIds != null) {
			m_pUniqueTaskIds.clear();
			m_pUniqueTaskIds = null;
		}
		if (m_pUniqueResourceIds != null) {
			m_pUniqueResourceIds.clear();
			m_pUniqueResourceIds = null;
		}
	}

	/**
	 * prepareData runs before the charts are added and before the axes are built, so the chart
	 * inputs and m_pAxisMapSourceX/m_pAxisMapSourceY are already set by that point.
	 */
	public void applyProperties() {
		JDProp pStyleProp = null;
		JDProp pLineStyleProp = null;

		super.applyProperties();

		// Prepare our data tables
		prepareData();

		// hide the hack chart
		m_pGanttChartHack.setShowBorder(false);
		m_pGanttChartHack.getDependencySceneNode().setVisible(false);
		m_pGanttChartHack.getMilestoneSceneNode().setVisible(false);
		m_pGanttChartHack.getProgressBarSceneNode().setVisible(false);
		// add the hack chart to the scene graph
		m_pFrontDomain.addChild(m_pGanttChartHack);
		// add the chart to the scene graph
		m_pFrontDomain.addChild(m_pGanttChart);

		// Apply properties additional to those handed by OVChart.applyProperties
		pStyleProp = m_pBaseProp.getProp(95);
		m_pBaseProp.getInt("detectableAreas");

		// background
		applyChartBackground(pStyleProp);

		// When the outline is off, only the border flag is cleared; the line colour keeps its
		// previous value.
		if (pStyleProp.getBool("showOutline")){
			m_pGanttChart.setShowBorder( true );
			m_pGanttChart.getLineAttributes().setLineColor( pStyleProp.getColor("outlineColor"));
		}else{
			m_pGanttChart.setShowBorder( false );
		}
		
		// 1. date-time axis
		createTimelineAxis(293);

		// 2. discrete axis
		createDiscreteAxis(292);

		if (pStyleProp.getBool("showTaskSegmentLabels")){
			// connect labels to tags
			m_pGanttChart.getTaskLabelAttributes().setTemplate("<Array5>");
			// apply font properties
			applyFontProperties(pStyleProp,m_pGanttChart.getTaskLabelSceneNode().getTextAttributes());
		}

		// dependencies
		pLineStyleProp = pStyleProp.getProp(291);
		{
			IAttributeSceneNode pDependencies = m_pGanttChart
					.getDependencySceneNode();
			pDependencies.setVisible( pLineStyleProp.getBool("visible"));
			// Arrow and line settings are applied only when the dependency node ends up visible.
			if (pDependencies.getVisible()) {
				m_pGanttChart.setShowArrows(pLineStyleProp.getBool("showArrow"));
				applyLineAttributes(pDependencies.getLineAttributes(), pLineStyleProp);
			}
		}

		// milestones
		{
			// Milestones are drawn with a circle glyph.
			CircleGlyph glyph = new CircleGlyph();
			m_pGanttChart.getMilestoneSceneNode().getGlyphAttributes().setGlyph(glyph.getOutputField());
		}

		// progress bar color
		((IAttributeSceneNode) m_pGanttChart.getProgressBarSceneNode())
                    .getSurfaceAttributes().setSurfaceColor( pStyleProp.getColor("progressBarColor"));

		// fill effects palette
		createFillRectangles();

		// Each call colours the task bars of one chart; applyPalette(false) handles the main
		// chart, then applyPalette(true) the hidden-detail chart.
		applyPalette(false);
		applyPalette(true);
		
		// The workbox is filled before being put into a new viewport at the centre of the widget
		// container.
		populateWorkbox();

		{
			// layout
			// create central viewport to contain content of the center of the border container
			Viewport2D pViewport = new Viewport2D();
			pViewport.addChild( m_pWorkbox );
			m_pWidgetContainer.setCenter(pViewport);
		}
	}

	/**
	 * Builds the visible date-time X axis with no tick lines or marks. When grid lines are
	 * enabled, a second axis is added to the back domain that keeps only its major and minor tick
	 * lines, and those serve as the grid.
	 */
	protected void createTimelineAxis(int path) {
		JDProp pAxisProp = m_pBaseProp.getProp(path);
		DateTimeAxis pAxis = new DateTimeAxis("Date Time Axis");

		// axis
		pAxis.setAxis(AxisEnum.X);
		pAxis.setAxisDimension(AxisDimensionEnum.TWO_D);

		// title
		applyAxisTitleProperties(path, pAxis.getText());

		// axle
		applyAxisLineProperties(pAxisProp, pAxis.getAxle());

		// ticks
		pAxis.getMajorTickLines().setElement(AxisElementStatusEnum.EXCLUDE);
		pAxis.getMinorTickLines().setElement(AxisElementStatusEnum.EXCLUDE);
		pAxis.getMajorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);
		pAxis.getMinorTickMarks().setElement(AxisElementStatusEnum.EXCLUDE);

		// gridlines visibility: separate axis to represent back-grid
		if (gridLinesVisible(pAxisProp)) {
			// Axle, title, labels and tick marks are excluded, so this axis draws nothing but grid
			// lines.
			DateTimeAxis pBackAxis = new DateTimeAxis();
			pBackAxis.setAxis(AxisEnum.X);
			pBackAxis.setAxisDimension(AxisDimensionEnum.TWO_D);
			pBackAxis.getMajorTickMarks()
					.setElement(AxisElementStatusEnum.EXCLUDE);
			pBackAxis.getMinorTickMarks()
					.setElement(AxisElementStatusEnum.EXCLUDE);
			pBackAxis.getAxle().setElement(AxisElementStatusEnum.EXCLUDE);
			pBackAxis.getText().setElement(AxisElementStatusEnum.EXCLUDE);
			pBackAxis.getLabels().setElement(AxisElementStatusEnum.EXCLUDE);

			// major grid lines
			applyMajorGridlineProperties(pAxisProp,pBackAxis.getMajorTickLines());

			// minor grid lines
			applyMinorGridlineProperties(pAxisProp,pBackAxis.getMinorTickLines());

			// add back-grid axis to domain
			m_pBackDomain.addAxisInFront(pBackAxis);
		}

		// labels
		applyAxisLabelProperties(pAxisProp, 395, pAxis
				.getLabels());

		// add axis to domain
		m_pFrontDomain.addAxisInFront(pAxis);

		// water lines
		createWaterlines(pAxisProp);
	}

	/**
	 * Uses the same property path as the discrete axis built in applyProperties.
	 */
	protected void createProjectAxis() {
		createDiscreteAxis(292);
	}

	/**
	 * Reads table 0 by column type: 0 task ID, 2 progress, 3 palette index, 9 start, 10 end; other
	 * types are ignored. Returns false without wiring anything when the table has no rows or no
	 * columns. Otherwise it feeds a six-column mapper into both charts' task tables and feeds
	 * start and end dates into a shared date-time axis map.
	 */
	private  boolean loadTaskTable() 
	{
		JDGanttData pData = this.m_pWidget.getGanttData();
		int nRows = pData.getRowCount(0);
		int nCols = pData.getColumnCount(0);
		if (nRows == 0 || nCols == 0)
			return false;

		// TASK is the default; loadResourceTable switches both charts to RESOURCE when resource
		// data exists.
		this.m_pGanttChart.setType( GanttChartTypeEnum.TASK );
		this.m_pGanttChartHack.setType( GanttChartTypeEnum.TASK );

		TableMapper pTableMapper = new TableMapper();

		this.m_pTaskIds = new String[nRows];
		this.m_pTaskStartDates = new Date[nRows];
		this.m_pTaskEndDates = new Date[nRows];
		// Stays all zeros when the table has no progress column.
		double[] progressColumn = new double[nRows];
		for (int col = 0; col < nCols; col++) 
		{
			switch (pData.getColumnType( 0, col)) 
			{
			  case 0: // task id
				for (int row = 0; row < nRows; row++)
					this.m_pTaskIds[row] = pData.getString(
							0, row, col);
				break;

			  case 2: // progress
				for (int row = 0; row < nRows; row++)
					progressColumn[row] = pData.getValue(
							0, row);
				break;

			  case 3: // palette element
				// Allocated only when a palette column exists; otherwise getTaskSegmentFillEffect
				// uses the per-task map for every row.
				m_pPaletteElem = new int[nRows];
				for (int row = 0; row < nRows; row++)
					m_pPaletteElem[row] = pData.getIndex(
							0, row, col);
				break;

			  case 9:
			  { // start
				// Month/day/year pattern with SimpleDateFormat's default lenient parsing; a
				// ParseException leaves that row's date null.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String dateStr;
				for (int row = 0; row < nRows; row++) {
				try
				{
				dateStr = pData.getString( 0, row, col);
				m_pTaskStartDates[row] =  sdf.parse( dateStr);
				} catch(ParseException e){} // do nothing
				}//end for
			  } break;

			  case 10:
			  {// end 
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String dateStr;
				for (int row = 0; row < nRows; row++) {
				try
				{ dateStr = pData.getString( 0,
							row, col);
				m_pTaskEndDates[row] = sdf.parse( dateStr);
				} catch(ParseException e){} // do nothing 
				}//end for
			  } break;

			  default:
				break;
			}// end switch
		}//end for
		
		// Linear dedupe that keeps first appearance: rows A, B, A, C give [A, B, C].
		m_pUniqueTaskIds = new Vector();
		for (int i = 0; i < nRows; i++)
			if (!m_pUniqueTaskIds.contains(m_pTaskIds[i]))
				m_pUniqueTaskIds.add(m_pTaskIds[i]);

		// Writes the distinct task count and list to standard output.
		System.out.println("" + m_pUniqueTaskIds.size() + " tasks: "
				+ m_pUniqueTaskIds);

		// map each non-milestone task to a palette fill effect
		CGSTypeFillEffect fillEffect;
		Color color;
		int nUniqueTasks = 0;
		// The slot counter advances only for non-milestone tasks. With unique IDs [A, M, B], where
		// M is milestone-only, A gets slot 0 and B slot 1 from palette path 370.
		for (int i = 0; i < m_pUniqueTaskIds.size(); i++) {
			String taskID = (String) m_pUniqueTaskIds.get(i);
			if (!isMilestoneTask(taskID)) {
				fillEffect = getPaletteItem(nUniqueTasks++, 370);
				m_pTaskFillEffectMap.put(taskID, fillEffect);
			}
		}
		// Runs after the fill-effect map is filled, because getTaskSegmentColor reads it through
		// getTaskSegmentFillEffect for non-milestone rows.
		Color segmentColors[] = new Color[nRows];
		for (int segIdx = 0; segIdx < nRows; segIdx++) {
			color = getTaskSegmentColor(segIdx);
			segmentColors[segIdx] = color;
		}

		String[] taskTableColumns = { "MyTask", "Task2b", "Task2a", "Task3","Task4", "Task5a", "Task5b", "Task5c", "Task6", "Milestone" };

		// assemble columns; task IDs serve as placeholder for the Progress Color column
		Object[] taskCols = { m_pTaskIds, m_pTaskStartDates, m_pTaskEndDates,progressColumn, segmentColors, m_pTaskIds };

		// assign columns to mapper
		pTableMapper.setColumns(taskCols);

		// hook up mapper output to chart-task-table-input
		IGanttChartTaskTable taskTable = m_pGanttChart.getTaskTable();
		// The indexes below are positions in taskCols: 0 IDs, 1 start, 2 end, 3 progress, 4
		// segment colours, 5 the repeated ID array.
		taskTable.connectInputField(pTableMapper.getOutputField());

		taskTable.setTaskIDIndex(new Integer(0));

		taskTable.setStartIndex(1);
		taskTable.setEndIndex(2);
		taskTable.setProgressIndex(new Integer(3)); // progress column comes
													// right after start/end
													// columns

		taskTable.setTaskColorIndex(new Integer(4)); // index of segment object
														// colors column
														// within mapper data
														// set (within Array5)
		taskTable.setProgressColorIndex(new Integer(5)); // index of progress
															// array elements
															// color column
															// within mapper
															// data set (within
															// Array5)

		// hook up mapper output to hack chart-task-table-input
		taskTable = m_pGanttChartHack.getTaskTable();
		// The hidden-detail chart gets the identical mapper output and column indexes.
		taskTable.connectInputField(pTableMapper.getOutputField());

		taskTable.setTaskIDIndex(new Integer(0));

		taskTable.setStartIndex(1);
		taskTable.setEndIndex(2);
		taskTable.setProgressIndex(new Integer(3));

		taskTable.setTaskColorIndex(new Integer(4));
		taskTable.setProgressColorIndex(new Integer(5));

		// hook up value axis map source to start and end columns
		DateTimeAxisMap dateTimeAxisMap = new DateTimeAxisMap();
		Object[] dateTimeColumns = { m_pTaskStartDates,m_pTaskEndDates };
		// assign columns to mapper
		TableMapper dateTimeMapper = new TableMapper();
		dateTimeMapper.setColumns(dateTimeColumns);
		// hook up table mapper output with date time axis map input
		dateTimeAxisMap.connectInputField(dateTimeMapper.getOutputField());
		// The map is told to process all arrays of its mapper, which here are the start and end
		// columns.
		dateTimeAxisMap.setProcessAllArrays(true);

		// Both charts share one value axis map; the X source used elsewhere is taken from the main
		// chart's output.
		m_pGanttChart.connectInputValueAxisMap(dateTimeAxisMap.getOutputAxisMap());
		m_pGanttChartHack.connectInputValueAxisMap(dateTimeAxisMap.getOutputAxisMap());
		m_pAxisMapSourceX = m_pGanttChart.getOutputValueAxisMap();

		return true;
	}

	/**
	 * Reads table 1: column type 0 is the task ID and type 1 the resource ID. An empty table
	 * returns early, so the charts stay of TASK type. Otherwise both charts become RESOURCE type
	 * and receive a two-column mapper of resource ID and task ID.
	 */
	private void loadResourceTable() {
		JDGanttData pData = this.m_pWidget.getGanttData();
		int nRows = pData.getRowCount(1);
		int nCols = pData.getColumnCount(1);
		if (nRows == 0 || nCols == 0)
			return;

		this.m_pGanttChart.setType( GanttChartTypeEnum.RESOURCE );
		this.m_pGanttChartHack.setType( GanttChartTypeEnum.RESOURCE );

		this.m_pResourceIds = new String[nRows];
		this.m_pResourceTaskIds = new String[nRows];
		for (int col = 0; col < nCols; col++) {
			switch (pData.getColumnType(1,
					col)) {
			case 0: // task id
				for (int row = 0; row < nRows; row++)
					this.m_pResourceTaskIds[row] = pData.getString(
							1, row, col);
				break;

			case 1: // resource id
				// Recreated only when a resource ID column is present; duplicates are dropped
				// while keeping first-appearance order.
				this.m_pUniqueResourceIds = new Vector();
				for (int row = 0; row < nRows; row++) {
					m_pResourceIds[row] = pData.getString(
							1, row, col);
					if (!m_pUniqueResourceIds.contains(m_pResourceIds[row]))
						m_pUniqueResourceIds.add(m_pResourceIds[row]);
				}
				System.out.println("" + m_pUniqueResourceIds.size()
						+ " distinct resources: " + m_pUniqueResourceIds);
				break;

			default:
				break;
			}// end switch
		}// end for

		Object[] cols = { m_pResourceIds, m_pResourceTaskIds };
		// assign columns to mapper
		TableMapper pTableMapper = new TableMapper();
		pTableMapper.setColumns(cols);

		// hook up mapper output to chart-resource-table-input
		IGanttChartResourceTable pResourceTable = m_pGanttChart.getResourceTable();
		pResourceTable.connectInputField( pTableMapper.getOutputField());
		pResourceTable.setResourceIDIndex(0);
		pResourceTable.setTaskIDIndex(1);

		// hook up mapper output to hack chart-resource-table-input
		pResourceTable = m_pGanttChartHack.getResourceTable();
		pResourceTable.connectInputField(pTableMapper.getOutputField());
		pResourceTable.setResourceIDIndex(0);
		pResourceTable.setTaskIDIndex(1);
	}

	/**
	 * Builds the single-column category list for the Y axis. In RESOURCE mode it takes table 4's
	 * resource ID column, or the distinct resource IDs when that table is empty. In TASK mode it
	 * takes table 3's task ID column, or the distinct task IDs. That column feeds both charts and
	 * a discrete axis map.
	 */
	private void loadProjectTable() {
		TableMapper pTableMapper = new TableMapper();

		if (this.m_pGanttChart.getType() == GanttChartTypeEnum.RESOURCE)
		{
			JDGanttData pData = this.m_pWidget.getGanttData();
			int nRows = pData.getRowCount(4);
			int nCols = pData.getColumnCount(4);
			if (nRows == 0 || nCols == 0){
				// use the resource IDs list
				Object[] cols = { m_pUniqueResourceIds.toArray() };
				pTableMapper.setColumns(cols);
			}else{
				// Entries stay null if table 4 has no column of type 1.
				String[] collResourceIds = new String[nRows];
				for (int col = 0; col < nCols; col++) {
					switch (pData.getColumnType(
							4, col)) {
					case 1:
						for (int row = 0; row < nRows; row++)
							collResourceIds[row] = pData
									.getString(
											4,
											row, col);
						break;
					default:
						break;
					}// end switch
				}// end for

				Object[] cols = { collResourceIds };
				pTableMapper.setColumns(cols);
			}
		} else {
			JDGanttData pData = this.m_pWidget.getGanttData();
			int nRows = pData.getRowCount(3);
			int nCols = pData.getColumnCount(3);
			if (nRows == 0 || nCols == 0){
				// use the task IDs list
				Object[] cols = { m_pUniqueTaskIds.toArray() };
				// assign columns to mapper
				pTableMapper.setColumns(cols);
			} else {
				String[] collTaskIds = new String[nRows];
				for (int col = 0; col < nCols; col++) {
					switch (pData.getColumnType(
							3, col)) {
					case 0:
						for (int row = 0; row < nRows; row++)
							collTaskIds[row] = pData.getString(
									3, row, col);
						break;
					default:
						break;
					}// end switch
				}// end for
				Object[] cols = { collTaskIds };
				// assign columns to mapper
				pTableMapper.setColumns(cols);
			}
		}

		// hook up mapper output to chart input
		m_pGanttChart.connectInputField( pTableMapper.getOutputField() );
		// Index 0 is the only column of the mapper in either mode.
		m_pGanttChart.setResourceIDIndex(0);

		// hook up mapper output to hack chart input
		m_pGanttChartHack.connectInputField( pTableMapper.getOutputField() );
		m_pGanttChartHack.setResourceIDIndex(0);

		// discrete axis map on the project column
		DiscreteAxisMap map = new DiscreteAxisMap();
		map.connectInputField(pTableMapper.getOutputField());
		map.setValueArrayIndex(0);
		m_pAxisMapSourceY = map.getOutputAxisMap(); // this is a really generic
													// (base) axis map type
	}

	/**
	 * Reads table 2: column type 0 holds predecessor IDs and type 1 successor IDs. It does nothing
	 * when the table is empty, and otherwise wires the same two-column mapper into both charts'
	 * dependency tables.
	 */
	private void loadDependencyTable() {
		JDGanttData pData = this.m_pWidget.getGanttData();
		int nRows = pData.getRowCount(2);
		int nCols = pData.getColumnCount(2);
		if (nRows == 0 || nCols == 0)
			return;

		String[] fromIds = new String[nRows];
		String[] toIds = new String[nRows];

		for (int col = 0; col < nCols; col++) {
			switch (pData.getColumnType(
					2, col)) {
			case 0:
				for (int row = 0; row < nRows; row++)
					fromIds[row] = pData.getString(
							2, row, col);
				break;

			case 1:
				for (int row = 0; row < nRows; row++)
					toIds[row] = pData.getString(
							2, row, col);
				break;
			default:
				break;
			}
		}

		// assemble columns
		Object[] cols = { fromIds, toIds };
		// assign columns to mapper
		TableMapper pTableMapper = new TableMapper();
		pTableMapper.setColumns(cols);

		// hook up mapper output to chart-dependency-table-input
		IGanttChartDependencyTable pDependencyTable = m_pGanttChart.getDependencyTable();
		pDependencyTable.connectInputField(pTableMapper.getOutputField());
		pDependencyTable.setPredecessorTaskIDIndex(0);
		pDependencyTable.setSuccessorTaskIDIndex(1);

		// hook up mapper output to hack chart-dependency-table-input
		pDependencyTable = m_pGanttChartHack.getDependencyTable();
		pDependencyTable.connectInputField(pTableMapper.getOutputField());
		pDependencyTable.setPredecessorTaskIDIndex(0);
		pDependencyTable.setSuccessorTaskIDIndex(1);
	}

	/**
	 * The other tables load only when the task table has data. Resource must come before project,
	 * because loadProjectTable checks the chart type and the distinct resource list that
	 * loadResourceTable sets.
	 */
	protected void prepareData() {
		if (loadTaskTable()) {
			loadResourceTable();
			loadProjectTable();
			loadDependencyTable();
		}
	}

	/**
	 * Collects task-table row indexes in colouring order into segColorIndices, then gives the k-th
	 * task-bar surface the fill effect of the k-th collected row. In TASK mode, rows A, B, A with
	 * no milestones give the order [0, 2, 1], so surface 1 takes row 2's effect.
	 */
	protected void applyPalette(boolean bUseHackedChart) {
		int taskIdx = 0;
		int segmentIdx;
		int segColorIdx;
		CGSTypeFillEffect fillProps = null;
		GanttChart pGanttChart = bUseHackedChart ? m_pGanttChartHack
				: m_pGanttChart;
		Vector pSurfaceArray = ((IGroupSceneNode) pGanttChart.getTaskBarSceneNode()).getChildren();

		// no colors needed if there are no segments
		if (pSurfaceArray == null)
			return;

		int surfaceCnt = pSurfaceArray.size();
		// Sized by surface count; entries left unfilled stay 0 and so take row 0's fill effect.
		int[] segColorIndices = new int[surfaceCnt];
		segColorIdx = 0;

		// preferred mapping: by resource
		if (m_pGanttChart.getType() == GanttChartTypeEnum.RESOURCE) {
			// Order in RESOURCE mode: each distinct resource, then each resource row for it, then
			// that row's task's non-milestone segments in row order.
			for (taskIdx = 0; taskIdx < m_pUniqueResourceIds.size(); taskIdx++) {
				String resourceID = (String) m_pUniqueResourceIds
						.elementAt(taskIdx);

				for (int idx = 0; idx < m_pResourceIds.length; idx++) {
					if (m_pResourceIds[idx] == resourceID) {
						for (segmentIdx = 0; segmentIdx < m_pTaskIds.length; segmentIdx++) {
							if (isSegmentOfTask(segmentIdx,
									m_pResourceTaskIds[idx])
									&& !isMilestoneSegment(segmentIdx)) {
								segColorIndices[segColorIdx++] = segmentIdx;
							}
						}
					}
				}
			}
		} else { // type == task
			for (taskIdx = 0; taskIdx < m_pUniqueTaskIds.size(); taskIdx++) {
				String taskID = (String) m_pUniqueTaskIds.elementAt(taskIdx);

				for (segmentIdx = 0; segmentIdx < m_pTaskIds.length; segmentIdx++) {
					if (isSegmentOfTask(segmentIdx, taskID)
							&& !isMilestoneSegment(segmentIdx)) {
						segColorIndices[segColorIdx++] = segmentIdx;
					}
				}
			}
		}

		for (segmentIdx = 0; segmentIdx < surfaceCnt; segmentIdx++) {
			ISurfaceFaceAttributeSceneNode pAttrNode = (ISurfaceFaceAttributeSceneNode) pSurfaceArray
					.elementAt(segmentIdx);

			// use regular method of applying a fill effect
			fillProps = getTaskSegmentFillEffect(segColorIndices[segmentIdx]);
			applyFillEffect(fillProps, pAttrNode,
					bUseHackedChart);
		}
	}

	/**
	 * Compares with equals against the row's ID, so taskID must not be null.
	 */
	protected boolean isSegmentOfTask(int idx, String taskID) {
		if (taskID.equals(m_pTaskIds[idx]))
			return true;
		return false;
	}

	/**
	 * True when every row with this ID is a milestone segment, and also when no row has this ID.
	 */
	protected boolean isMilestoneTask(String taskID) {
		for (int idx = 0; idx < m_pTaskIds.length; idx++) {
			if (isSegmentOfTask(idx, taskID) && !isMilestoneSegment(idx))
				return false;
		}
		return true;
	}

	/**
	 * A segment is a milestone when its end is not after its start, so equal start and end dates
	 * count as one.
	 */
	protected boolean isMilestoneSegment(int idx) {
		if (!m_pTaskEndDates[idx].after(m_pTaskStartDates[idx]))
			return true;
		return false;
	}

	/**
	 * Uses the row's palette index (path 371) when one is given and not -1, and otherwise the
	 * task's slot from the map. The map lookup returns null for tasks with no entry, such as
	 * milestone-only tasks.
	 */
	protected CGSTypeFillEffect getTaskSegmentFillEffect(int idx) {
		CGSTypeFillEffect fillEffect = null;

		if (m_pPaletteElem != null && m_pPaletteElem[idx] != -1) {
			// retrieve corresponding fill effect
			fillEffect = getPaletteItem(m_pPaletteElem[idx],
					371);
		} else { // use task ID to find the first segment fill effect
			fillEffect = (CGSTypeFillEffect)m_pTaskFillEffectMap.get(m_pTaskIds[idx]);
		}
		return fillEffect;
	}

	/**
	 * Milestones take the chart's milestoneGlyphColor. Other rows take the solid, gradient-start
	 * or pattern-foreground colour for fill types 1, 2 and 3; any other type stays black.
	 */
	protected java.awt.Color getTaskSegmentColor(int idx) {
		Color color = java.awt.Color.BLACK;
		CGSTypeFillEffect fillProp;

		if (isMilestoneSegment(idx)) {
			color = this.getChart().getColor("milestoneGlyphColor");
		} else {
			fillProp = getTaskSegmentFillEffect(idx);
			switch (fillProp.fillType) {
			case 1: // solid color
				color = fillProp.solidColor;
				break;
			case 2: // gradient
				color = fillProp.gradientFromColor;
				break;
			case 3: // pattern
				color = fillProp.patternForeColor;
				break;
			default:
				break;
			}
		}
		return color;
	}
}
