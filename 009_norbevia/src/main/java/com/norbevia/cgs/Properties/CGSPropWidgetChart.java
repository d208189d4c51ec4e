package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropWidgetChart.java</p>
 * <p>Description: Java class for property object NorbeviaPropWidgetChart</p>
 */
public  abstract class CGSPropWidgetChart
extends CGSPropWidget
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for deviated classes like "CGSPropWidgetChart"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWidgetChart(long lHandle, int nClassID) 
	{ 
		// The widget base builds its children first; the border child (ID 260) is added
		// afterwards.
		super(lHandle, nClassID);
		m_excelBorder = new CGSPropExcelBorder(getProp(getHandle(), 260));
	}
	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void								setDetectableAreas(int n) { setDetectableAreas(getHandle(), n); }
	public static native void					setDetectableAreas(long lHandle, int n);

	protected CGSPropExcelBorder m_excelBorder = null;
}
/* EOF */
