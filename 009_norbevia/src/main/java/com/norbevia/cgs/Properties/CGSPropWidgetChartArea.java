package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWidgetChartArea.java</p>
 * <p>Description: Java class for property object NorbeviaPropWidgetChartArea</p>
 */
public  class   CGSPropWidgetChartArea
extends CGSPropWidgetChart
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropWidgetChartArea"
	 * @param lHandle		-- property handle
	 */
	public CGSPropWidgetChartArea(long lHandle) 
	{
		// Class ID 450; the widget and chart bases build their children before this constructor
		// adds four more.
		super(lHandle, 450);	// property class ID
		// Children are looked up by class ID: 30 for the chart, 300 for the legend, 240 for the
		// discrete X axis and 366 for the numeric Y axis.
		m_chart = new CGSPropChartArea(getProp(getHandle(), 30));
		m_legend = new CGSPropLegend(getProp(getHandle(), 300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

	/**
	 * Constructor for deviated classes like "CGSPropWidgetChartArea"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWidgetChartArea(long lHandle, int nClassID)
	{
		// Same child setup as the single-argument constructor, so subclasses get all four
		// children.
		super(lHandle, nClassID);
		m_chart = new CGSPropChartArea(getProp(getHandle(), 30));
		m_legend = new CGSPropLegend(getProp(getHandle(), 300));
		m_discreteAxisX = new CGSPropDiscreteAxisX(getProp(getHandle(), 240));
		m_numericAxisY = new CGSPropNumericAxisY(getProp(getHandle(), 366));
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void setUseJava(boolean b) { setUseJava(getHandle(), b); }
	public static native void setUseJava(long lHandle, boolean b);

	protected CGSPropChartArea m_chart = null;
	protected CGSPropLegend m_legend = null;
	protected CGSPropDiscreteAxisX m_discreteAxisX = null;
	protected CGSPropNumericAxisY m_numericAxisY = null;

}
/* EOF */
