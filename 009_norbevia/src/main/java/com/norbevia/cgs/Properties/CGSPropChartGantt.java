package com.norbevia.cgs.Properties;

import java.awt.Color;
import java.util.Vector;

/**
* This class represents the chart specific settings of the Gantt chart.
*
* @see		CGSPropChart
* @see		CGSPropFillRect
* @see		CGSPropGanttDependencyLine
*/
public class CGSPropChartGantt extends CGSPropChart
{
	/**
	* Line between two Gantt bars.
	*/
	protected CGSPropGanttDependencyLine	m_dependencyLine = null;
	/**
	* Vector of property objects for the CGSPropFillRect objects of the chart. Use
	* the method getFillRect() to access the objects from this vector.
	*
	* @see		CGSPropFillRect
	* @see		#getFillRect
	* @see		#setFillRectCount
	*/
	protected Vector					m_FillRect = new Vector();


	/**
	* Constructor.
	*/
	public CGSPropChartGantt(long objectHandle)
	{
		// The fixed registration ID for this chart type is 95.
		super(objectHandle, 95);

		// The dependency line wraps the child property object that getProp returns for ID 291 of
		// this chart's handle.
		m_dependencyLine = new CGSPropGanttDependencyLine(getProp(getHandle(),291));
	}


	/**
	* Constructor.
	*/
	public CGSPropChartGantt(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);

		// The child object is fetched after super has stored the handle, because getHandle() is
		// only valid once the base constructor has run.
		m_dependencyLine = new CGSPropGanttDependencyLine(getProp(getHandle(),291));
	}


	/**
	* Set up the color of the progress bar inside the actual bar of the data points.
	*
	* @param	color	Color to set up.
	*/
	public void setProgressBarColor(Color color)
	{
		// The color is split into red, green, blue and alpha, each 0 to 255, so a null color
		// throws before the native call.
		setProgressBarColor(getHandle(),color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
	}
	public native static void setProgressBarColor(long handle,int r,int g,int b,int a);


	/**
	* Set up the color of the glyphs in the data points that are flagged as milestones.
	*
	* @param	color	Color to set up.
	*/
	public void setMilestoneGlyphColor(Color color)
	{
		setMilestoneGlyphColor(getHandle(),color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha());
	}
	public native static void setMilestoneGlyphColor(long handle,int r,int g,int b,int a);


	/**
	* Set up showing the gantt segment labels.
	*
	* @param	enabled		Show labels.
	*/
	public void setShowTaskSegmentLabels(boolean enabled)
	{
		setShowTaskSegmentLabels(getHandle(),enabled);
	}
	public native static void setShowTaskSegmentLabels(long handle,boolean enabled);


	/**
	* Set up the number of rectangles that will be drawn for the data points.
	* Each element uses a CGSPropFillRect object to describe the fill effect associated with the
	* corresponding task segment.  Use getFillRect() to access individual objects from
	* this collection.
	*
	* If the number of task segments is greater than the number of fill effects defined in this collection,
	* then the fill effects will be rotated.
	*
	* If this collection is empty, then the rectangles will be drawn with the default fill effect.
	*
	* Task segments can be filled with a solid color, an image, a pattern or a gradient.
	* Transparent fill effects result in the rectangle having only an outline if the outline
	* has been defined.
	*
	* @param	count	Number of elements to set up.
	* @see		#getFillRect
	*/
	public void setFillRectCount(int count)
	{
		// The native side is resized first so that the index lookups in the loop refer to existing
		// entries.
		setFillRectCount(getHandle(),count);
		m_FillRect.clear();
		for (int i=0; i<count; i++) m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(),i)));
	}
	public native static void setFillRectCount(long handle,int count);


	/**
	* Return a CGSPropFillRect object for the specified fill effect index.
	*
	* @param	index	Index of the requested object.
	* @see		#setFillRectCount
	*/
	public CGSPropFillRect getFillRect(int index)
	{
		// Throws ArrayIndexOutOfBoundsException if index is not below the number of wrappers added
		// so far.
		return (CGSPropFillRect) m_FillRect.elementAt(index);
	}
	public native static long getFillRect(long handle, int index);


}
