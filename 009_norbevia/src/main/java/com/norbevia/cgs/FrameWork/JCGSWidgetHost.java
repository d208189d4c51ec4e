package com.norbevia.cgs.FrameWork;

/**
 * JCGSWidgetHost does nothing more than provide static methods that will be
 * called by JNI. It basically delegates the call to the appropirate CGSWidget and then
 * it delagates to the CGSWidgetHost that was set by the application.
 */

public class JCGSWidgetHost
{

//
// This method will attempt to format a number using the host objects rules.
//
	public static String formatValue(
		long 		widgetPointer,
		int			row,
		int			column,
		double 		value,
		int 		dataType
	)
	{
		// The pointer is resolved twice: first to its canvas, then that canvas maps the same
		// pointer back to the Java widget, so the widget must still be registered with its canvas
		// when native code calls in.
		CGSWidget widget = CGSCanvas.getCanvas(CGSWidget.getCanvas(widgetPointer)).getWidgetMapping(widgetPointer);

		// The widget is passed along so a single host can serve several widgets and tell them
		// apart.
		return widget.getHost().formatValue(widget, row, column, value, dataType);
	}

//
// Similar to formatValue() but the results will be a percentage string.
//
	public static String formatPercentage(
		long 		widgetPointer,
		int 		row,
		int			column,
		double 		value,
		int 		dataType
	)
	{
		// Same lookup as formatValue; the pointer must belong to a live widget or the chained
		// calls fail.
		CGSWidget widget = CGSCanvas.getCanvas(CGSWidget.getCanvas(widgetPointer)).getWidgetMapping(widgetPointer);

		return widget.getHost().formatPercentage(widget, row, column, value, dataType);
	}
	
//
// This method will attempt to format a number using the host objects rules.
//
	public static String formatValue(
		long 		widgetPointer,
		long		measurePos,
		double 		value,
		int 		dataType
	)
	{
		// Overload keyed by a measure position instead of a row and column cell.
		CGSWidget widget = CGSCanvas.getCanvas(CGSWidget.getCanvas(widgetPointer)).getWidgetMapping(widgetPointer);

		return widget.getHost().formatValue(widget, measurePos, value, dataType);
	}

//
// Similar to formatValue() but the results will be a percentage string.
//
	public static String formatPercentage(
		long 		widgetPointer,
		long		measurePos,
		double 		value,
		int 		dataType
	)
	{
		CGSWidget widget = CGSCanvas.getCanvas(CGSWidget.getCanvas(widgetPointer)).getWidgetMapping(widgetPointer);

		// Only the arguments differ from the cell-based formatPercentage; the host decides the
		// percentage text.
		return widget.getHost().formatPercentage(widget, measurePos, value, dataType);
	}
	
//
// This method must return the string which will be used for multimeasure charts.
//
	public static String getMultimeasureChartLabel(
		long 		widgetPointer,
		int 		maxMeasure,
		int 		minMeasure
	)
	{
		// The host receives both measure bounds and builds the label text itself.
		CGSWidget widget = CGSCanvas.getCanvas(CGSWidget.getCanvas(widgetPointer)).getWidgetMapping(widgetPointer);

		return widget.getHost().getMultimeasureChartLabel(widget, maxMeasure, minMeasure);
	}

//
// The title in the legend will be retrived from the host via this function
//
	public static String getLegendItemString(
		long 		widgetPointer,
		int 		rowIndex,
		int 		columnIndex,
		String 		itemText,
		int 		measureIndex
	)
	{
		CGSWidget widget = CGSCanvas.getCanvas(CGSWidget.getCanvas(widgetPointer)).getWidgetMapping(widgetPointer);

		// The host may return itemText unchanged or replace it.
		return widget.getHost().getLegendItemString(widget, rowIndex, columnIndex, itemText, measureIndex);
	}

}
