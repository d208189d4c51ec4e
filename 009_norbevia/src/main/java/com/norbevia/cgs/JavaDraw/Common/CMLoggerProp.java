/*
 * Replays a recorded method call onto a live CGSProp: handleRequest receives the prop, the method
 * name as a string and the arguments as strings in a Vector, then calls the matching setter after
 * turning each argument into its typed value with a CGSTypes decoder. The prop's getType() code
 * picks a switch branch, and inside it an if-else chain compares the name for exact equality, so
 * an unknown type code or an unknown name for a known type does nothing. Getter requests for
 * indexed children (markers, fill rectangles, map layers, waterlines, notes) fetch the child by
 * decoded index, stamp it with newId and hand it to log.addProp. Every path returns true.
 */
package com.norbevia.cgs.JavaDraw.Common;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypes;
import com.norbevia.cgs.Properties.CGSPropAxisLine;
import com.norbevia.cgs.Properties.CGSPropCanvas;
import com.norbevia.cgs.Properties.CGSPropChart;
import com.norbevia.cgs.Properties.CGSPropChartArea;
import com.norbevia.cgs.Properties.CGSPropChartArea3D;
import com.norbevia.cgs.Properties.CGSPropChartBar;
import com.norbevia.cgs.Properties.CGSPropChartBar3D;
import com.norbevia.cgs.Properties.CGSPropChartBubble;
import com.norbevia.cgs.Properties.CGSPropChartCombo;
import com.norbevia.cgs.Properties.CGSPropChartCombo3D;
import com.norbevia.cgs.Properties.CGSPropChartFunnel;
import com.norbevia.cgs.Properties.CGSPropChartGantt;
import com.norbevia.cgs.Properties.CGSPropChartLine;
import com.norbevia.cgs.Properties.CGSPropChartLine3D;
import com.norbevia.cgs.Properties.CGSPropChartMap;
import com.norbevia.cgs.Properties.CGSPropChartMarimekko;
import com.norbevia.cgs.Properties.CGSPropChartPareto;
import com.norbevia.cgs.Properties.CGSPropChartPie;
import com.norbevia.cgs.Properties.CGSPropChartPolar;
import com.norbevia.cgs.Properties.CGSPropChartProgressive;
import com.norbevia.cgs.Properties.CGSPropChartRadar;
import com.norbevia.cgs.Properties.CGSPropChartScatter;
import com.norbevia.cgs.Properties.CGSPropChartScatter3D;
import com.norbevia.cgs.Properties.CGSPropChartWhisker;
import com.norbevia.cgs.Properties.CGSPropComboAxisLeft;
import com.norbevia.cgs.Properties.CGSPropComboElem;
import com.norbevia.cgs.Properties.CGSPropComboElemArea;
import com.norbevia.cgs.Properties.CGSPropComboElemBar;
import com.norbevia.cgs.Properties.CGSPropComboElemLine;
import com.norbevia.cgs.Properties.CGSPropContainer;
import com.norbevia.cgs.Properties.CGSPropCumulativeLine;
import com.norbevia.cgs.Properties.CGSPropDiagramEllipse;
import com.norbevia.cgs.Properties.CGSPropDiagramLine;
import com.norbevia.cgs.Properties.CGSPropDiagramRectangle;
import com.norbevia.cgs.Properties.CGSPropDiscreteAxisArc;
import com.norbevia.cgs.Properties.CGSPropDiscreteAxisX;
import com.norbevia.cgs.Properties.CGSPropFillRect;
import com.norbevia.cgs.Properties.CGSPropFont;
import com.norbevia.cgs.Properties.CGSPropGanttDependencyLine;
import com.norbevia.cgs.Properties.CGSPropGaugeDial;
import com.norbevia.cgs.Properties.CGSPropGaugeRangeAxis;
import com.norbevia.cgs.Properties.CGSPropLegendBase;
import com.norbevia.cgs.Properties.CGSPropLegendItem;
import com.norbevia.cgs.Properties.CGSPropLine;
import com.norbevia.cgs.Properties.CGSPropMapAliasCollection;
import com.norbevia.cgs.Properties.CGSPropMapDataLayer;
import com.norbevia.cgs.Properties.CGSPropMapLayer;
import com.norbevia.cgs.Properties.CGSPropMapLegend;
import com.norbevia.cgs.Properties.CGSPropMapLegendTitle;
import com.norbevia.cgs.Properties.CGSPropMapOtherLayer;
import com.norbevia.cgs.Properties.CGSPropMarker;
import com.norbevia.cgs.Properties.CGSPropMinorGridLine;
import com.norbevia.cgs.Properties.CGSPropNote;
import com.norbevia.cgs.Properties.CGSPropNumericAxis;
import com.norbevia.cgs.Properties.CGSPropNumericAxisX;
import com.norbevia.cgs.Properties.CGSPropNumericAxisY;
import com.norbevia.cgs.Properties.CGSPropOnTargetRegion;
import com.norbevia.cgs.Properties.CGSPropPalette;
import com.norbevia.cgs.Properties.CGSPropPaletteContinuous;
import com.norbevia.cgs.Properties.CGSPropPaletteDiscrete;
import com.norbevia.cgs.Properties.CGSPropParetoAxisRight;
import com.norbevia.cgs.Properties.CGSPropRegressionLine;
import com.norbevia.cgs.Properties.CGSPropSparklineMarker;
import com.norbevia.cgs.Properties.CGSPropTargetMarker;
import com.norbevia.cgs.Properties.CGSPropTickLabel;
import com.norbevia.cgs.Properties.CGSPropTickLabelDiscrete;
import com.norbevia.cgs.Properties.CGSPropTickLabelMatrix;
import com.norbevia.cgs.Properties.CGSPropTitle;
import com.norbevia.cgs.Properties.CGSPropToleranceBar;
import com.norbevia.cgs.Properties.CGSPropToleranceRegion;
import com.norbevia.cgs.Properties.CGSPropWaterline;
import com.norbevia.cgs.Properties.CGSPropWidget;
import com.norbevia.cgs.Properties.CGSPropWidgetChart;
import com.norbevia.cgs.Properties.CGSPropWidgetChartArea;
import com.norbevia.cgs.Properties.CGSPropWidgetChartBar;

import java.util.Vector;

/**
 * CMLoggerProp handles the properties requests of logger classes.
 */
public class CMLoggerProp {
	
	/**
	 * Handle a property request.
	 * 
	 * @param log the logger.
	 * @param prop the property object that emits the request.
	 * @param name the name of the method being requested.
	 * @param args the arguments of the method.
	 * @param newId the id given to a sub-property returned by a getter request.
	 * @return Always true.
	 */
	public static boolean handleRequest(CMLogger log, CGSProp prop, String name, Vector args, String newId)
	{
		// Handle each specific object
		switch (prop.getType())
		{
			// Type code 10 uses two casts: CGSPropAxisLine for the two tick-mark flags and
			// CGSPropLine for visibility, colour, style and weight. The object must be an instance
			// of both, or a ClassCastException is thrown when one of the names for the other type
			// arrives.
			case 10:
			{
				// Each setter reads only args.elementAt(0). An empty Vector makes elementAt throw
				// ArrayIndexOutOfBoundsException, and extra elements are ignored. The element is
				// cast to String, so a non-string argument throws ClassCastException before the
				// decoder runs.
				if (name.compareTo("setShowMajorTickMarks") == 0)
					((CGSPropAxisLine) prop).setShowMajorTickMarks(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowMinorTickMarks") == 0)
					((CGSPropAxisLine) prop).setShowMinorTickMarks(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Reached after a setter runs and also when no name matched. Both lead to the
				// final return true, so an unsupported method name for this type is ignored
				// without any signal to the caller.
				break;
			}			
		
			// Type code 20 casts every request to CGSPropCanvas. This is the only branch that
			// decodes its argument with sizeDecode; the font branch's setSize uses doubleDecode
			// instead.
			case 20:
			{
				// compareTo returns 0 only when the two strings are equal character for character,
				// so matching is case-sensitive: "setsize" would fall through every test. A null
				// name throws NullPointerException at the first comparison of any branch.
				if (name.compareTo("setSize") == 0)
					((CGSPropCanvas) prop).setSize(CGSTypes.sizeDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDPI") == 0)
					((CGSPropCanvas) prop).setDPI(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSeparator") == 0)
					((CGSPropCanvas) prop).setSeparator(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseCairo") == 0)
					((CGSPropCanvas) prop).setUseCairo(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAntiAliasing") == 0)
					((CGSPropCanvas) prop).setAntiAliasing(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropCanvas) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				// An unmatched name, for example a getter, leaves the canvas untouched and still
				// yields true.
				break;
			}
		
			// Type code 30 handles CGSPropChartArea setters, three CGSPropChart setters (fill
			// effect, outline flag, outline colour) and two indexed getters, getMarker and
			// getFillRect, that pass child props to the logger instead of changing this one.
			case 30:
			{
				// Integer options such as chart style and subtype get whatever intDecode returns,
				// with no range check here, so any limit on valid values is left to the setter.
				if (name.compareTo("setChartStyle") == 0)
					((CGSPropChartArea) prop).setChartStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setChartSubType") == 0)
					((CGSPropChartArea) prop).setChartSubType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVerticalOrientation") == 0)
					((CGSPropChartArea) prop).setVerticalOrientation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRotateDataValuesWithChart") == 0)
					((CGSPropChartArea) prop).setRotateDataValuesWithChart(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartArea) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartArea) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartArea) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropChartArea) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartArea) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartArea) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAvoidLabelCollision") == 0)
					((CGSPropChartArea) prop).setAvoidLabelCollision(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartArea) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Getter requests register a child prop rather than modify this one. The local
					// only carries the returned child into the id and logging steps below.
					CGSProp markProp;
					// The marker index is intDecode of the first argument, for example "2" selects
					// index 2. What an index past the current marker count does is up to
					// getMarker; a null result would make the setId call below throw
					// NullPointerException.
					markProp = ((CGSPropChartArea) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The id is set before log.addProp runs, so the logger receives the child
					// already carrying the id the caller chose for it.
					markProp.setId(newId);
					// Hands the child to the logger; this call, not the return value, is how a
					// getter request reports its result.
					log.addProp(markProp);
					// Returns at once instead of breaking. The value is the same true, and the
					// remaining else-if tests are skipped.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartArea) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Same pattern as getMarker, but for the fill-rectangle list of this chart.
					CGSProp rectProp;
					// The fill-rectangle index also comes from intDecode of the first argument,
					// with no bounds check in this method.
					rectProp = ((CGSPropChartArea) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The child takes the caller-supplied newId before logging, the same order as
					// the marker getter.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Leaves through the early return, so the break below runs only for setter
					// requests and unmatched names.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartArea) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Setter calls and unknown names both reach the shared return true at the end.
				break;
			}
									
			// Type code 40 casts to CGSPropChartArea3D for format string, shown data values and
			// view angle, and to CGSPropChart for the common fill and outline setters. It offers
			// no getters, so getMarker on this type does nothing.
			case 40:
			{
				// setShowDataValues takes an int, not a boolean, so its argument goes through
				// intDecode even though the name reads like a flag.
				if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartArea3D) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartArea3D) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setViewAngle") == 0)
					((CGSPropChartArea3D) prop).setViewAngle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// A getter name for this type returns true without calling log.addProp, so the
				// caller gets no child.
				break;
			}
									
			// Type code 50 casts to CGSPropChartBar and follows the same setter and getter layout
			// as the area chart branch, except that setChartStyle is not accepted.
			case 50:
			{
				// The chain is tested top to bottom and the first equal name wins; no name appears
				// twice, so the order only affects how many comparisons run.
				if (name.compareTo("setChartSubType") == 0)
					((CGSPropChartBar) prop).setChartSubType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVerticalOrientation") == 0)
					((CGSPropChartBar) prop).setVerticalOrientation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRotateDataValuesWithChart") == 0)
					((CGSPropChartBar) prop).setRotateDataValuesWithChart(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartBar) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartBar) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartBar) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropChartBar) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartBar) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartBar) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAvoidLabelCollision") == 0)
					((CGSPropChartBar) prop).setAvoidLabelCollision(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartBar) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for bar charts: the marker is fetched through the
					// CGSPropChartBar cast.
					CGSProp markProp;
					// The index string is decoded with intDecode; bounds handling belongs to
					// getMarker.
					markProp = ((CGSPropChartBar) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the caller's newId on the marker before it reaches the logger.
					markProp.setId(newId);
					log.addProp(markProp);
					// Early return keeps the getter from reaching the break.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartBar) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for bar charts, same four steps as the marker getter
					// above.
					CGSProp rectProp;
					// intDecode of the first argument selects which fill rectangle is returned.
					rectProp = ((CGSPropChartBar) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The id must be set first so the logged child carries newId.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Returns true directly after logging the child.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartBar) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Falls through to the common return true.
				break;
			}
									
			// Type code 60 casts to CGSPropChartBar3D for three setters and to CGSPropChart for
			// the fill and outline trio; like the other 3D branches it has no getters.
			case 60:
			{
				// The format string passes through stringDecode before reaching the setter.
				if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartBar3D) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartBar3D) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setViewAngle") == 0)
					((CGSPropChartBar3D) prop).setViewAngle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// No match simply ends the branch.
				break;
			}
										
			// Type code 70 casts to CGSPropChartBubble. Bubble scale is the only double-valued
			// setting here; the three show-data options and the text locations are ints.
			case 70:
			{
				// Zero-based sizing and negative-value display are flags decoded with boolDecode.
				if (name.compareTo("setUseZeroBasedSizing") == 0)
					((CGSPropChartBubble) prop).setUseZeroBasedSizing(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowNegativeValues") == 0)
					((CGSPropChartBubble) prop).setShowNegativeValues(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBubbleScale") == 0)
					((CGSPropChartBubble) prop).setBubbleScale(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointShape") == 0)
					((CGSPropChartBubble) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointMode") == 0)
					((CGSPropChartBubble) prop).setDataPointMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartBubble) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowCategoryData") == 0)
					((CGSPropChartBubble) prop).setShowCategoryData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowSeriesData") == 0)
					((CGSPropChartBubble) prop).setShowSeriesData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowMeasureData") == 0)
					((CGSPropChartBubble) prop).setShowMeasureData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartBubble) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartBubble) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Bubble charts expose markers through the same index-based getter as the
					// other charts.
					CGSProp markProp;
					// Index from intDecode; the getter decides what an out-of-range index yields.
					markProp = ((CGSPropChartBubble) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId is applied to the returned marker, not to the bubble chart prop
					// itself.
					markProp.setId(newId);
					log.addProp(markProp);
					// Early exit after logging.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartBubble) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for bubble charts.
					CGSProp rectProp;
					// The decoded index picks the fill rectangle from the CGSPropChartBubble.
					rectProp = ((CGSPropChartBubble) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the child before it is handed to the logger.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Returns true without reaching the break.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartBubble) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the bubble branch.
				break;
			}
									
			// Type code 80 casts to CGSPropChartCombo and accepts setBipolar and
			// setMatchSeriesColor in addition to the usual orientation, depth and marker settings.
			// Unlike the area and bar branches it has no format-string or data-value setters.
			case 80:
			{
				// Label collision avoidance is a flag, decoded with boolDecode.
				if (name.compareTo("setAvoidLabelCollision") == 0)
					((CGSPropChartCombo) prop).setAvoidLabelCollision(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVerticalOrientation") == 0)
					((CGSPropChartCombo) prop).setVerticalOrientation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRotateDataValuesWithChart") == 0)
					((CGSPropChartCombo) prop).setRotateDataValuesWithChart(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartCombo) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartCombo) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMatchSeriesColor") == 0)
					((CGSPropChartCombo) prop).setMatchSeriesColor(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartCombo) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBipolar") == 0)
					((CGSPropChartCombo) prop).setBipolar(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for combo charts.
					CGSProp markProp;
					// The combo chart's getMarker gets the intDecode of the first argument.
					markProp = ((CGSPropChartCombo) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The returned marker takes the caller's newId.
					markProp.setId(newId);
					log.addProp(markProp);
					// Returns before the remaining tests.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartCombo) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for combo charts.
					CGSProp rectProp;
					// Fetches the fill rectangle at the decoded index.
					rectProp = ((CGSPropChartCombo) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Sets the id before logging the child.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Early return for the getter path.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartCombo) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Setter and unmatched paths meet here.
				break;
			}
										
			// Type code 90 casts to CGSPropChartCombo3D only for view angle and series colour
			// matching; everything else in the branch goes through CGSPropChart.
			case 90:
			{
				// View angle is taken as an int from intDecode; no range is enforced here.
				if (name.compareTo("setViewAngle") == 0)
					((CGSPropChartCombo3D) prop).setViewAngle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMatchSeriesColor") == 0)
					((CGSPropChartCombo3D) prop).setMatchSeriesColor(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// No getters exist for this type, so a getter name is ignored.
				break;
			}
										
			// Type code 93 casts to CGSPropChartFunnel. setShowValues and setShowLabels take ints,
			// while percentage display, pyramid, exploded, feelers and three-D are boolean flags.
			case 93:
			{
				// The three-D flag is decoded from its string form by boolDecode.
				if (name.compareTo("setThreeD") == 0)
					((CGSPropChartFunnel) prop).setThreeD(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDrawAsPyramid") == 0)
					((CGSPropChartFunnel) prop).setDrawAsPyramid(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDrawExploded") == 0)
					((CGSPropChartFunnel) prop).setDrawExploded(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartFunnel) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowValues") == 0)
					((CGSPropChartFunnel) prop).setShowValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowValuesAsPercentages") == 0)
					((CGSPropChartFunnel) prop).setShowValuesAsPercentages(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowLabels") == 0)
					((CGSPropChartFunnel) prop).setShowLabels(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowFeelers") == 0)
					((CGSPropChartFunnel) prop).setShowFeelers(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the funnel branch.
				break;
			}
										
			// Type code 95 casts to CGSPropChartGantt. It offers getFillRect but no marker getter,
			// so getMarker on this type returns true without logging anything.
			case 95:
			{
				// Progress bar and milestone glyph colours both pass through colorDecode.
				if (name.compareTo("setProgressBarColor") == 0)
					((CGSPropChartGantt) prop).setProgressBarColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMilestoneGlyphColor") == 0)
					((CGSPropChartGantt) prop).setMilestoneGlyphColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowTaskSegmentLabels") == 0)
					((CGSPropChartGantt) prop).setShowTaskSegmentLabels(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter, the only getter this type supports.
					CGSProp rectProp;
					// The decoded index selects which fill rectangle the Gantt chart returns.
					rectProp = ((CGSPropChartGantt) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The child receives newId before it is logged.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Returns true at once after logging.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartGantt) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Falls to the shared return.
				break;
			}

			// Type code 100 accepts only the three CGSPropChart setters that nearly every chart
			// branch ends with; any other name is ignored.
			case 100:
			{
				// setFillEffect takes the value produced by fillEffectDecode from the single
				// argument.
				if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Unmatched names leave the prop unchanged.
				break;
			}

			// Type code 110 runs the same chain as type code 80, with every chart-specific setter
			// cast to CGSPropChartCombo, so an object reaching here must also be a
			// CGSPropChartCombo.
			case 110:
			{
				// Same flag handling as the other combo branch: boolDecode of the first argument.
				if (name.compareTo("setAvoidLabelCollision") == 0)
					((CGSPropChartCombo) prop).setAvoidLabelCollision(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVerticalOrientation") == 0)
					((CGSPropChartCombo) prop).setVerticalOrientation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRotateDataValuesWithChart") == 0)
					((CGSPropChartCombo) prop).setRotateDataValuesWithChart(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartCombo) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartCombo) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMatchSeriesColor") == 0)
					((CGSPropChartCombo) prop).setMatchSeriesColor(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartCombo) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBipolar") == 0)
					((CGSPropChartCombo) prop).setBipolar(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter, cast through CGSPropChartCombo as in type 80.
					CGSProp markProp;
					// The index string becomes an int through intDecode before getMarker is
					// called.
					markProp = ((CGSPropChartCombo) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the marker with newId.
					markProp.setId(newId);
					log.addProp(markProp);
					// Early return after logging.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartCombo) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for this combo type.
					CGSProp rectProp;
					// Decoded index passed to getFillRect.
					rectProp = ((CGSPropChartCombo) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Sets the child's id ahead of logging.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Returns true, skipping the rest of the chain.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartCombo) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the second combo branch.
				break;
			}
										
			// Type code 120 casts to CGSPropChartLine for almost every name, including setStyle
			// and setWeight, which other branches route to CGSPropLine. Only the fill and outline
			// trio uses CGSPropChart.
			case 120:
			{
				// Line style is an int from intDecode; weight, two tests below, is a double.
				if (name.compareTo("setStyle") == 0)
					((CGSPropChartLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropChartLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setChartStyle") == 0)
					((CGSPropChartLine) prop).setChartStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDisplayMode") == 0)
					((CGSPropChartLine) prop).setDisplayMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointShape") == 0)
					((CGSPropChartLine) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointSize") == 0)
					((CGSPropChartLine) prop).setDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointMode") == 0)
					((CGSPropChartLine) prop).setDataPointMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setChartSubType") == 0)
					((CGSPropChartLine) prop).setChartSubType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVerticalOrientation") == 0)
					((CGSPropChartLine) prop).setVerticalOrientation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRotateDataValuesWithChart") == 0)
					((CGSPropChartLine) prop).setRotateDataValuesWithChart(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartLine) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartLine) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartLine) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropChartLine) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartLine) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartLine) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAvoidLabelCollision") == 0)
					((CGSPropChartLine) prop).setAvoidLabelCollision(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartLine) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for line charts.
					CGSProp markProp;
					// getMarker on the line chart receives the decoded index.
					markProp = ((CGSPropChartLine) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The returned marker is given newId.
					markProp.setId(newId);
					log.addProp(markProp);
					// Returns before the rest of the chain runs.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartLine) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for line charts.
					CGSProp rectProp;
					// Decoded index picks the fill rectangle.
					rectProp = ((CGSPropChartLine) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The id is applied first so the logger gets a stamped child.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Early return after logging.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartLine) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the line chart branch.
				break;
			}
											
			// Type code 130 casts to CGSPropChartLine3D for format string, data values and view
			// angle, the same three settings as the other 3D chart branches.
			case 130:
			{
				// stringDecode converts the format string argument before it is stored.
				if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartLine3D) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartLine3D) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setViewAngle") == 0)
					((CGSPropChartLine3D) prop).setViewAngle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// No getters are handled for this type.
				break;
			}
										
			// Type code 135 casts everything to CGSPropChartMap, including setFillEffect, and does
			// not accept the outline setters. Its only getter returns map layers rather than
			// markers or fill rectangles.
			case 135:
			{
				// The fill effect is decoded with fillEffectDecode and set through the map type
				// itself, not CGSPropChart.
				if (name.compareTo("setFillEffect") == 0)
					((CGSPropChartMap) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMapFileName") == 0)
					((CGSPropChartMap) prop).setMapFileName(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setNoDataPointSize") == 0)
					((CGSPropChartMap) prop).setNoDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMinDataPointSize") == 0)
					((CGSPropChartMap) prop).setMinDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMaxDataPointSize") == 0)
					((CGSPropChartMap) prop).setMaxDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIgnoreMapErrors") == 0)
					((CGSPropChartMap) prop).setIgnoreMapErrors(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocale") == 0)
					((CGSPropChartMap) prop).setLocale(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartMap) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setZoomDisplay") == 0)
					((CGSPropChartMap) prop).setZoomDisplay(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMapOtherLayer") == 0)
				{
					// Getter for an indexed extra layer of the map, stored in the logger like the
					// other child props.
					CGSProp layerProp;
					// getMapOtherLayer receives intDecode of the first argument;
					// setMapOtherLayerCount is the matching count setter in this chain.
					layerProp = ((CGSPropChartMap) prop).getMapOtherLayer(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The layer is stamped with newId before logging.
					layerProp.setId(newId);
					log.addProp(layerProp);
					// Returns true directly after the child is logged.
					return true;
				}
				else if (name.compareTo("setMapOtherLayerCount") == 0)
					((CGSPropChartMap) prop).setMapOtherLayerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the map branch.
				break;
			}
									
			// Type code 137 casts to CGSPropChartMarimekko. It offers getMarker but no
			// fill-rectangle getter.
			case 137:
			{
				// Show-totals is a boolean flag, while setShowDataValues on the next test takes an
				// int.
				if (name.compareTo("setShowTotals") == 0)
					((CGSPropChartMarimekko) prop).setShowTotals(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartMarimekko) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSortOption") == 0)
					((CGSPropChartMarimekko) prop).setSortOption(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartMarimekko) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartMarimekko) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartMarimekko) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropChartMarimekko) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartMarimekko) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for this chart type.
					CGSProp markProp;
					// Index taken from intDecode of the first argument.
					markProp = ((CGSPropChartMarimekko) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId is applied to the marker before it reaches the logger.
					markProp.setId(newId);
					log.addProp(markProp);
					// Returns early after logging.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartMarimekko) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Falls to the shared return.
				break;
			}
									
			// Type code 140 casts to CGSPropChartPareto and supports both indexed getters; the
			// cumulative line and right axis are handled by their own type codes further down.
			case 140:
			{
				// Orientation is a flag decoded with boolDecode.
				if (name.compareTo("setVerticalOrientation") == 0)
					((CGSPropChartPareto) prop).setVerticalOrientation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRotateDataValuesWithChart") == 0)
					((CGSPropChartPareto) prop).setRotateDataValuesWithChart(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartPareto) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartPareto) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartPareto) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartPareto) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartPareto) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartPareto) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for Pareto charts.
					CGSProp markProp;
					// Decoded index passed to the Pareto chart's getMarker.
					markProp = ((CGSPropChartPareto) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Child takes newId before logging.
					markProp.setId(newId);
					log.addProp(markProp);
					// Early return for the getter.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartPareto) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for Pareto charts.
					CGSProp rectProp;
					// The decoded index selects the fill rectangle.
					rectProp = ((CGSPropChartPareto) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Id stamped first, then logged.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Returns true without reaching the break.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartPareto) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the Pareto branch.
				break;
			}
									
			// Type code 150 casts to CGSPropChartPie. Hole size, values, labels, feeler type and
			// category-labels-as-title are ints; minimum slice percent is a double; the rest are
			// flags or format strings.
			case 150:
			{
				// Hole size goes through intDecode, so a value such as "30" becomes 30 with no
				// range check in this method.
				if (name.compareTo("setHoleSize") == 0)
					((CGSPropChartPie) prop).setHoleSize(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartPie) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropChartPie) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowValues") == 0)
					((CGSPropChartPie) prop).setShowValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowValuesAsPercentages") == 0)
					((CGSPropChartPie) prop).setShowValuesAsPercentages(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowLabels") == 0)
					((CGSPropChartPie) prop).setShowLabels(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAvoidLabelCollision") == 0)
					((CGSPropChartPie) prop).setAvoidLabelCollision(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowFeelers") == 0)
					((CGSPropChartPie) prop).setShowFeelers(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFeelerType") == 0)
					((CGSPropChartPie) prop).setFeelerType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMinimumSlicePercent") == 0)
					((CGSPropChartPie) prop).setMinimumSlicePercent(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOthersLegend") == 0)
					((CGSPropChartPie) prop).setShowOthersLegend(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartPie) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelCategoryLabelsAsTitle") == 0)
					((CGSPropChartPie) prop).setExcelCategoryLabelsAsTitle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// No getters exist for pie charts.
				break;
			}
										
			// Type code 155 casts to CGSPropChartPolar. It supports getMarker only; data point
			// size is the one double-valued setting.
			case 155:
			{
				// Spider web effect is a boolean flag.
				if (name.compareTo("setSpiderWebEffect") == 0)
					((CGSPropChartPolar) prop).setSpiderWebEffect(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointShape") == 0)
					((CGSPropChartPolar) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointSize") == 0)
					((CGSPropChartPolar) prop).setDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointMode") == 0)
					((CGSPropChartPolar) prop).setDataPointMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartPolar) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowCategoryData") == 0)
					((CGSPropChartPolar) prop).setShowCategoryData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowSeriesData") == 0)
					((CGSPropChartPolar) prop).setShowSeriesData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowMeasureData") == 0)
					((CGSPropChartPolar) prop).setShowMeasureData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartPolar) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartPolar) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for polar charts.
					CGSProp markProp;
					// getMarker receives the intDecode result of the first argument.
					markProp = ((CGSPropChartPolar) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps newId on the returned marker.
					markProp.setId(newId);
					log.addProp(markProp);
					// Returns true immediately.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartPolar) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the polar branch.
				break;
			}
									
			// Type code 160 casts to CGSPropChartProgressive. Four separate fill effects (total,
			// first, positive, negative bars) each pass through fillEffectDecode, apart from the
			// general CGSPropChart fill effect at the end of the chain.
			case 160:
			{
				// Total bar visibility is a flag; its label is set by the next test as a decoded
				// string.
				if (name.compareTo("setShowTotalBar") == 0)
					((CGSPropChartProgressive) prop).setShowTotalBar(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTotalBarLabel") == 0)
					((CGSPropChartProgressive) prop).setTotalBarLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTotalBarFillEffect") == 0)
					((CGSPropChartProgressive) prop).setTotalBarFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFirstBarFillEffect") == 0)
					((CGSPropChartProgressive) prop).setFirstBarFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPositiveBarFillEffect") == 0)
					((CGSPropChartProgressive) prop).setPositiveBarFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setNegativeBarFillEffect") == 0)
					((CGSPropChartProgressive) prop).setNegativeBarFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVerticalOrientation") == 0)
					((CGSPropChartProgressive) prop).setVerticalOrientation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRotateDataValuesWithChart") == 0)
					((CGSPropChartProgressive) prop).setRotateDataValuesWithChart(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepth") == 0)
					((CGSPropChartProgressive) prop).setDepth(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDepthDirection") == 0)
					((CGSPropChartProgressive) prop).setDepthDirection(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartProgressive) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartProgressive) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartProgressive) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartProgressive) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for progressive charts.
					CGSProp markProp;
					// Index decoded from the first argument.
					markProp = ((CGSPropChartProgressive) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The marker is stamped before logging.
					markProp.setId(newId);
					log.addProp(markProp);
					// Early return after the logger call.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartProgressive) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for progressive charts.
					CGSProp rectProp;
					// getFillRect receives the decoded index.
					rectProp = ((CGSPropChartProgressive) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId is set on the child, not on the chart.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Returns true, skipping the remaining tests.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartProgressive) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the progressive branch.
				break;
			}
									
			// Type code 170 casts to CGSPropChartRadar, with getMarker as its only getter; data
			// point size is decoded as a double.
			case 170:
			{
				// Chart subtype is an int from intDecode.
				if (name.compareTo("setChartSubType") == 0)
					((CGSPropChartRadar) prop).setChartSubType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSpiderWebEffect") == 0)
					((CGSPropChartRadar) prop).setSpiderWebEffect(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointShape") == 0)
					((CGSPropChartRadar) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointSize") == 0)
					((CGSPropChartRadar) prop).setDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointMode") == 0)
					((CGSPropChartRadar) prop).setDataPointMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartRadar) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropChartRadar) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartRadar) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartRadar) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for radar charts.
					CGSProp markProp;
					// The decoded index selects the marker.
					markProp = ((CGSPropChartRadar) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Child stamped with newId.
					markProp.setId(newId);
					log.addProp(markProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartRadar) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the radar branch.
				break;
			}
									
			// Type code 180 casts to CGSPropChartScatter and supports both marker and
			// fill-rectangle getters; category, series and measure data options are ints.
			case 180:
			{
				// Data point shape is an int code passed straight to the setter.
				if (name.compareTo("setDataPointShape") == 0)
					((CGSPropChartScatter) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointSize") == 0)
					((CGSPropChartScatter) prop).setDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointMode") == 0)
					((CGSPropChartScatter) prop).setDataPointMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartScatter) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowCategoryData") == 0)
					((CGSPropChartScatter) prop).setShowCategoryData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowSeriesData") == 0)
					((CGSPropChartScatter) prop).setShowSeriesData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowMeasureData") == 0)
					((CGSPropChartScatter) prop).setShowMeasureData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropChartScatter) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerTextLocation") == 0)
					((CGSPropChartScatter) prop).setMarkerTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getMarker") == 0)
				{
					// Marker getter for scatter charts.
					CGSProp markProp;
					// getMarker with intDecode of the first argument.
					markProp = ((CGSPropChartScatter) prop).getMarker(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId is applied before logging.
					markProp.setId(newId);
					log.addProp(markProp);
					// Early return for the getter path.
					return true;
				}
				else if (name.compareTo("setMarkerCount") == 0)
					((CGSPropChartScatter) prop).setMarkerCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("getFillRect") == 0)
				{
					// Fill-rectangle getter for scatter charts.
					CGSProp rectProp;
					// The decoded index picks the fill rectangle.
					rectProp = ((CGSPropChartScatter) prop).getFillRect(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The child takes the caller's id.
					rectProp.setId(newId);
					log.addProp(rectProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setFillRectCount") == 0)
					((CGSPropChartScatter) prop).setFillRectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the scatter branch.
				break;
			}
									
			// Type code 190 casts to CGSPropChartScatter3D; it adds view angle and feelers to the
			// scatter options but has no getters.
			case 190:
			{
				// Feelers is a flag decoded with boolDecode.
				if (name.compareTo("setShowFeelers") == 0)
					((CGSPropChartScatter3D) prop).setShowFeelers(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointShape") == 0)
					((CGSPropChartScatter3D) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointSize") == 0)
					((CGSPropChartScatter3D) prop).setDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointMode") == 0)
					((CGSPropChartScatter3D) prop).setDataPointMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropChartScatter3D) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowCategoryData") == 0)
					((CGSPropChartScatter3D) prop).setShowCategoryData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowSeriesData") == 0)
					((CGSPropChartScatter3D) prop).setShowSeriesData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowMeasureData") == 0)
					((CGSPropChartScatter3D) prop).setShowMeasureData(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setViewAngle") == 0)
					((CGSPropChartScatter3D) prop).setViewAngle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropChart) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropChart) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropChart) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Getter names for this type are ignored.
				break;
			}							
										
			// Type code 191 casts every name to CGSPropChartWhisker and, unlike most chart
			// branches, accepts no CGSPropChart fill or outline setters.
			case 191:
			{
				// Bar and glyph colours use colorDecode; the confidence limits below are doubles.
				if (name.compareTo("setBarColor") == 0)
					((CGSPropChartWhisker) prop).setBarColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setGlyphVisible") == 0)
					((CGSPropChartWhisker) prop).setGlyphVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setGlyphColor") == 0)
					((CGSPropChartWhisker) prop).setGlyphColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSolidWhisker") == 0)
					((CGSPropChartWhisker) prop).setSolidWhisker(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setThreeD") == 0)
					((CGSPropChartWhisker) prop).setThreeD(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLowerConfidenceLimit") == 0)
					((CGSPropChartWhisker) prop).setLowerConfidenceLimit(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUpperConfidenceLimit") == 0)
					((CGSPropChartWhisker) prop).setUpperConfidenceLimit(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setConfidenceColor") == 0)
					((CGSPropChartWhisker) prop).setConfidenceColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the whisker branch.
				break;
			}
									
			// Type code 193 uses CGSPropComboAxisLeft only for setAxisPosition and treats every
			// other request, including the waterline getter, as CGSPropNumericAxis, so the object
			// must be both.
			case 193:
			{
				// Axis position is an int code from intDecode.
				if (name.compareTo("setAxisPosition") == 0)
					((CGSPropComboAxisLeft) prop).setAxisPosition(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Getter for an indexed waterline of this axis.
					CGSProp waterProp;
					// The waterline index is intDecode of the first argument; setWaterlineCount,
					// two tests down, sets the size of that list.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The waterline is stamped with newId before logging.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Returns true directly after the logger call.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends this axis branch.
				break;
			}								
		
			// Type code 196 is treated purely as CGSPropNumericAxis: manual min, max and interval,
			// each with its own on/off flag, scale options, four format strings and waterlines.
			case 196:
			{
				// The manual-min flag and its value are separate requests; this branch never ties
				// one to the other.
				if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter for this numeric axis.
					CGSProp waterProp;
					// Decoded index passed to getWaterline.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied to the waterline.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Early return after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								
		
			// Type code 200 casts to CGSPropComboElemArea for style, subtype and text location,
			// and to CGSPropComboElem for the shared format, data value and outline setters.
			case 200:
			{
				// Chart style is an int from intDecode.
				if (name.compareTo("setChartStyle") == 0)
					((CGSPropComboElemArea) prop).setChartStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setChartSubType") == 0)
					((CGSPropComboElemArea) prop).setChartSubType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropComboElemArea) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropComboElem) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropComboElem) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropComboElem) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropComboElem) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropComboElem) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// No getters for combo elements.
				break;
			}								

			// Type code 205 accepts only the five CGSPropComboElem setters shared by all combo
			// element branches.
			case 205:
			{
				// The format string is decoded with stringDecode.
				if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropComboElem) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropComboElem) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropComboElem) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropComboElem) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropComboElem) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
						
			// Type code 210 casts to CGSPropComboElemBar for subtype and text location, with the
			// rest going through CGSPropComboElem.
			case 210:
			{
				// Subtype is an int code.
				if (name.compareTo("setChartSubType") == 0)
					((CGSPropComboElemBar) prop).setChartSubType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropComboElemBar) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropComboElem) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropComboElem) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropComboElem) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropComboElem) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropComboElem) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the bar element branch.
				break;
			}								

			// Type code 215 has the same five CGSPropComboElem setters as type 205.
			case 215:
			{
				// First argument decoded as a string for the format.
				if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropComboElem) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropComboElem) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropComboElem) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropComboElem) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropComboElem) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Unmatched names are ignored.
				break;
			}
									
			// Type code 220 casts to CGSPropComboElemLine for line and data point settings,
			// including setStyle and setWeight, and to CGSPropComboElem for the shared five.
			case 220:
			{
				// Subtype is decoded as an int; weight and data point size further down are
				// doubles.
				if (name.compareTo("setChartSubType") == 0)
					((CGSPropComboElemLine) prop).setChartSubType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropComboElemLine) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropComboElemLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropComboElemLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setChartStyle") == 0)
					((CGSPropComboElemLine) prop).setChartStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDisplayMode") == 0)
					((CGSPropComboElemLine) prop).setDisplayMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointShape") == 0)
					((CGSPropComboElemLine) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointSize") == 0)
					((CGSPropComboElemLine) prop).setDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointMode") == 0)
					((CGSPropComboElemLine) prop).setDataPointMode(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropComboElem) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropComboElem) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropComboElem) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropComboElem) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropComboElem) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the line element branch.
				break;
			}								

			// Type code 221 accepts only the shared CGSPropComboElem setters.
			case 221:
			{
				// The format string passes through stringDecode.
				if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropComboElem) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropComboElem) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropComboElem) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropComboElem) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropComboElem) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Type code 222 handles only the four CGSPropLine setters: visibility, colour, style
			// and weight.
			case 222:
			{
				// Visibility is a boolean decoded from the string argument.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Any other name leaves the line unchanged.
				break;
			}
									
			// Type code 223 casts to CGSPropContainer. Corner radius, outline thickness and shadow
			// size are doubles, and fill effects form an indexed list.
			case 223:
			{
				// Corner radius goes through doubleDecode.
				if (name.compareTo("setCornerRadius") == 0)
					((CGSPropContainer) prop).setCornerRadius(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropContainer) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineStyle") == 0)
					((CGSPropContainer) prop).setOutlineStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropContainer) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineThickness") == 0)
					((CGSPropContainer) prop).setOutlineThickness(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineIndependent") == 0)
					((CGSPropContainer) prop).setOutlineIndependent(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowShadow") == 0)
					((CGSPropContainer) prop).setShowShadow(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShadowColor") == 0)
					((CGSPropContainer) prop).setShadowColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShadowSize") == 0)
					((CGSPropContainer) prop).setShadowSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShadowIndependent") == 0)
					((CGSPropContainer) prop).setShadowIndependent(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropContainer) prop).setFillEffect(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.fillEffectDecode((String) args.elementAt(1)));
				else if (name.compareTo("setFillEffectCount") == 0)
					((CGSPropContainer) prop).setFillEffectCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the container branch.
				break;
			}								
		
			// Type code 225 casts to CGSPropCumulativeLine for label and data point settings and
			// to CGSPropLine for the four basic line setters.
			case 225:
			{
				// The label is a decoded string; data point size, two tests down, is a double.
				if (name.compareTo("setLabel") == 0)
					((CGSPropCumulativeLine) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointShape") == 0)
					((CGSPropCumulativeLine) prop).setDataPointShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataPointSize") == 0)
					((CGSPropCumulativeLine) prop).setDataPointSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataValues") == 0)
					((CGSPropCumulativeLine) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDataTextLocation") == 0)
					((CGSPropCumulativeLine) prop).setDataTextLocation(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the cumulative line branch.
				break;
			}								
		
			// Type code 226 casts to CGSPropDiagramEllipse for fill, outline flag, outline colour
			// and outline weight.
			case 226:
			{
				// Fill effect is taken from fillEffectDecode of the first argument.
				if (name.compareTo("setFillEffect") == 0)
					((CGSPropDiagramEllipse) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropDiagramEllipse) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropDiagramEllipse) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineWeight") == 0)
					((CGSPropDiagramEllipse) prop).setOutlineWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the ellipse branch.
				break;
			}					

			// Type code 227 casts to CGSPropDiagramLine. Each endpoint coordinate, X1, Y1, X2 and
			// Y2, is a separate request carrying one double, so moving a line takes up to four
			// calls.
			case 227:
			{
				// Colour decoded with colorDecode.
				if (name.compareTo("setColor") == 0)
					((CGSPropDiagramLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropDiagramLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropDiagramLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setX1") == 0)
					((CGSPropDiagramLine) prop).setX1(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setY1") == 0)
					((CGSPropDiagramLine) prop).setY1(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setX2") == 0)
					((CGSPropDiagramLine) prop).setX2(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setY2") == 0)
					((CGSPropDiagramLine) prop).setY2(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the diagram line branch.
				break;
			}								

			// Type code 228 casts to CGSPropDiagramRectangle, with the same four settings as the
			// ellipse.
			case 228:
			{
				// Fill effect comes from the first argument.
				if (name.compareTo("setFillEffect") == 0)
					((CGSPropDiagramRectangle) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropDiagramRectangle) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropDiagramRectangle) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineWeight") == 0)
					((CGSPropDiagramRectangle) prop).setOutlineWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the rectangle branch.
				break;
			}									
		
			// Type code 230 casts to CGSPropDiscreteAxisArc and supports only the waterline getter
			// and the waterline count.
			case 230:
			{
				// The getter is the first test here because this type has no plain setters.
				if (name.compareTo("getWaterline") == 0)
				{
					// Holds the waterline returned for logging.
					CGSProp waterProp;
					// The decoded index selects the waterline on the arc axis.
					waterProp = ((CGSPropDiscreteAxisArc) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId is set before the logger sees the child.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropDiscreteAxisArc) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the arc axis branch.
				break;
			}								
		
			// Type code 240 casts to CGSPropDiscreteAxisX: nested labels plus waterline getter and
			// count.
			case 240:
			{
				// Nested labels is a flag from boolDecode.
				if (name.compareTo("setShowNestedLabels") == 0)
					((CGSPropDiscreteAxisX) prop).setShowNestedLabels(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter for the discrete X axis.
					CGSProp waterProp;
					// getWaterline is called with the intDecode result.
					waterProp = ((CGSPropDiscreteAxisX) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Child stamped with newId.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Early return after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropDiscreteAxisX) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								

			// Type code 260 accepts only the four CGSPropLine setters.
			case 260:
			{
				// Visibility is decoded with boolDecode.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
		
			// Type code 270 casts to CGSPropFillRect. Each edge has an int position type and a
			// double position, each set by its own request, plus a colour and an int target axis.
			case 270:
			{
				// The start position type for X is an int code; the position it qualifies comes in
				// the next test as a double.
				if (name.compareTo("setXStartPositionType") == 0)
					((CGSPropFillRect) prop).setXStartPositionType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setXStartPosition") == 0)
					((CGSPropFillRect) prop).setXStartPosition(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setXEndPositionType") == 0)
					((CGSPropFillRect) prop).setXEndPositionType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setXEndPosition") == 0)
					((CGSPropFillRect) prop).setXEndPosition(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setYStartPositionType") == 0)
					((CGSPropFillRect) prop).setYStartPositionType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setYStartPosition") == 0)
					((CGSPropFillRect) prop).setYStartPosition(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setYEndPositionType") == 0)
					((CGSPropFillRect) prop).setYEndPositionType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setYEndPosition") == 0)
					((CGSPropFillRect) prop).setYEndPosition(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropFillRect) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTargetAxis") == 0)
					((CGSPropFillRect) prop).setTargetAxis(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the fill rectangle branch.
				break;
			}								
		
			// Type code 280 casts to CGSPropFont. Its setSize takes a double from doubleDecode,
			// unlike the canvas setSize, and alternate face names form an indexed list.
			case 280:
			{
				// The face name is a decoded string.
				if (name.compareTo("setFaceName") == 0)
					((CGSPropFont) prop).setFaceName(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropFont) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSize") == 0)
					((CGSPropFont) prop).setSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropFont) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setEffect") == 0)
					((CGSPropFont) prop).setEffect(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setHorAlignment") == 0)
					((CGSPropFont) prop).setHorAlignment(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAlternateFaceName") == 0)
					((CGSPropFont) prop).setAlternateFaceName(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.stringDecode((String) args.elementAt(1)));
				else if (name.compareTo("setAlternateFaceNameCount") == 0)
					((CGSPropFont) prop).setAlternateFaceNameCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the font branch.
				break;
			}								

			// Type code 290 casts to CGSPropTitle for visibility and label only.
			case 290:
			{
				// Visibility decoded as a boolean.
				if (name.compareTo("setVisible") == 0)
					((CGSPropTitle) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropTitle) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the title branch.
				break;
			}
		
			// Type code 291 casts to CGSPropGanttDependencyLine for the arrow flag and to
			// CGSPropLine for the four basic line setters.
			case 291:
			{
				// Arrow display is a flag from boolDecode.
				if (name.compareTo("setShowArrow") == 0)
					((CGSPropGanttDependencyLine) prop).setShowArrow(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			} 								
		
			// Type code 298 sits before 295 in the text; a switch on int picks the matching case
			// whatever its position. It casts to CGSPropGaugeDial for fill and border settings.
			case 298:
			{
				// Fill effect from fillEffectDecode of the first argument.
				if (name.compareTo("setFillEffect") == 0)
					((CGSPropGaugeDial) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowBorder") == 0)
					((CGSPropGaugeDial) prop).setShowBorder(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderColor") == 0)
					((CGSPropGaugeDial) prop).setBorderColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderStyle") == 0)
					((CGSPropGaugeDial) prop).setBorderStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the dial branch.
				break;
			}									
		
			// Type code 295 casts to CGSPropGaugeRangeAxis. It accepts the manual range, scale and
			// Excel format settings but not the plain format strings or any waterline request.
			case 295:
			{
				// The manual-min flag is separate from the manual-min value set by the next test.
				if (name.compareTo("setUseManualMin") == 0)
					((CGSPropGaugeRangeAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropGaugeRangeAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropGaugeRangeAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropGaugeRangeAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropGaugeRangeAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropGaugeRangeAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropGaugeRangeAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropGaugeRangeAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropGaugeRangeAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropGaugeRangeAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the range axis branch.
				break;
			}									
											
			// Type code 300 casts to CGSPropLegendBase for visibility, placement, truncation and
			// border settings; setCustomPosition is decoded with boxDecode.
			case 300:
			{
				// Visibility decoded with boolDecode.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLegendBase) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPosition") == 0)
					((CGSPropLegendBase) prop).setPosition(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setCustomPosition") == 0)
					((CGSPropLegendBase) prop).setCustomPosition(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAllowTruncation") == 0)
					((CGSPropLegendBase) prop).setAllowTruncation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTruncationText") == 0)
					((CGSPropLegendBase) prop).setTruncationText(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMaxCharacters") == 0)
					((CGSPropLegendBase) prop).setMaxCharacters(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropLegendBase) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowBorder") == 0)
					((CGSPropLegendBase) prop).setShowBorder(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderColor") == 0)
					((CGSPropLegendBase) prop).setBorderColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderStyle") == 0)
					((CGSPropLegendBase) prop).setBorderStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the legend branch.
				break;
			}									
		
			// Type code 310 casts to CGSPropLegendItem for font auto-sizing and separator.
			case 310:
			{
				// Auto-sizing is a flag.
				if (name.compareTo("setFontAutoSizing") == 0)
					((CGSPropLegendItem) prop).setFontAutoSizing(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSeparator") == 0)
					((CGSPropLegendItem) prop).setSeparator(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the legend item branch.
				break;
			}									
		
			// Type code 313 accepts only the four CGSPropLine setters.
			case 313:
			{
				// Visibility decoded as a boolean.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}									
		
			// Type code 314 casts to CGSPropMapAliasCollection, which holds an indexed list of
			// aliases.
			case 314:
			{
				// setAlias needs two arguments: the index from intDecode of element 0 and the
				// alias from aliasDecode of element 1. A Vector with one element throws
				// ArrayIndexOutOfBoundsException on elementAt(1).
				if (name.compareTo("setAlias") == 0)
					((CGSPropMapAliasCollection) prop).setAlias(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.aliasDecode((String) args.elementAt(1)));
				else if (name.compareTo("setAliasCount") == 0)
					((CGSPropMapAliasCollection) prop).setAliasCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the alias branch.
				break;
			}									
		
			// Type code 317 casts to CGSPropMapDataLayer for data values, no-data display and its
			// fill effect, and to CGSPropMapLayer for layer id, labels and outline.
			case 317:
			{
				// setShowDataValues takes an int here, as in the chart branches.
				if (name.compareTo("setShowDataValues") == 0)
					((CGSPropMapDataLayer) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowNoData") == 0)
					((CGSPropMapDataLayer) prop).setShowNoData(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setNoDataFillEffect") == 0)
					((CGSPropMapDataLayer) prop).setNoDataFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLayerId") == 0)
					((CGSPropMapLayer) prop).setLayerId(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataLabels") == 0)
					((CGSPropMapLayer) prop).setShowDataLabels(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropMapLayer) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropMapLayer) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the data layer branch.
				break;
			}									

			// Type code 318 runs the same chain as type 317 with the same two casts, so the object
			// must be both a CGSPropMapDataLayer and a CGSPropMapLayer.
			case 318:
			{
				// The int argument is passed on without a range check.
				if (name.compareTo("setShowDataValues") == 0)
					((CGSPropMapDataLayer) prop).setShowDataValues(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowNoData") == 0)
					((CGSPropMapDataLayer) prop).setShowNoData(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setNoDataFillEffect") == 0)
					((CGSPropMapDataLayer) prop).setNoDataFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLayerId") == 0)
					((CGSPropMapLayer) prop).setLayerId(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataLabels") == 0)
					((CGSPropMapLayer) prop).setShowDataLabels(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropMapLayer) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropMapLayer) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Type code 316 casts to CGSPropMapOtherLayer for the fill effect and to
			// CGSPropMapLayer for the four shared layer setters.
			case 316:
			{
				// Fill effect decoded with fillEffectDecode.
				if (name.compareTo("setFillEffect") == 0)
					((CGSPropMapOtherLayer) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLayerId") == 0)
					((CGSPropMapLayer) prop).setLayerId(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowDataLabels") == 0)
					((CGSPropMapLayer) prop).setShowDataLabels(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowOutline") == 0)
					((CGSPropMapLayer) prop).setShowOutline(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setOutlineColor") == 0)
					((CGSPropMapLayer) prop).setOutlineColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the other-layer branch.
				break;
			}									
	
			// Type code 320 casts to CGSPropMarker. Positions come as int position types paired
			// with double positions, plus shape, size, colour, combo element index and target
			// axis.
			case 320:
			{
				// The label is a decoded string.
				if (name.compareTo("setLabel") == 0)
					((CGSPropMarker) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerShape") == 0)
					((CGSPropMarker) prop).setMarkerShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMarkerSize") == 0)
					((CGSPropMarker) prop).setMarkerSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setXPositionType") == 0)
					((CGSPropMarker) prop).setXPositionType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setXPosition") == 0)
					((CGSPropMarker) prop).setXPosition(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setYPositionType") == 0)
					((CGSPropMarker) prop).setYPositionType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setYPosition") == 0)
					((CGSPropMarker) prop).setYPosition(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropMarker) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setComboElemIndex") == 0)
					((CGSPropMarker) prop).setComboElemIndex(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTargetAxis") == 0)
					((CGSPropMarker) prop).setTargetAxis(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the marker branch.
				break;
			}
										
			// Type code 323 casts to CGSPropMinorGridLine for the number of lines and to
			// CGSPropLine for the basic line setters.
			case 323:
			{
				// Number of lines is an int from intDecode.
				if (name.compareTo("setNumberOfLines") == 0)
					((CGSPropMinorGridLine) prop).setNumberOfLines(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the minor grid line branch.
				break;
			}										
		
			// Type code 330 casts to CGSPropNote. Its setPosition uses boxDecode, while its
			// colours use colorDecode and its border style an int.
			case 330:
			{
				// Note text is a decoded string.
				if (name.compareTo("setText") == 0)
					((CGSPropNote) prop).setText(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPosition") == 0)
					((CGSPropNote) prop).setPosition(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBackColor") == 0)
					((CGSPropNote) prop).setBackColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTransparent") == 0)
					((CGSPropNote) prop).setTransparent(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowBorder") == 0)
					((CGSPropNote) prop).setShowBorder(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderColor") == 0)
					((CGSPropNote) prop).setBorderColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderStyle") == 0)
					((CGSPropNote) prop).setBorderStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the note branch.
				break;
			}										
		
			// Type code 345 is handled purely as CGSPropNumericAxis, with the same chain as type
			// 196.
			case 345:
			{
				// Manual min flag, decoded from its string form.
				if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter for this axis.
					CGSProp waterProp;
					// getWaterline receives the decoded index.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The child is stamped with newId.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}	

			// Type code 355 runs the CGSPropNumericAxis chain as well.
			case 355:
			{
				// Flag decoded with boolDecode; its value setter is the next test.
				if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter.
					CGSProp waterProp;
					// The waterline index comes from intDecode of the first argument.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId is set before logging.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Type code 363 casts to CGSPropNumericAxisX for setAxisPosition and to
			// CGSPropNumericAxis for everything else.
			case 363:
			{
				// Axis position is an int code.
				if (name.compareTo("setAxisPosition") == 0)
					((CGSPropNumericAxisX) prop).setAxisPosition(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter for the numeric X axis.
					CGSProp waterProp;
					// Decoded index passed to getWaterline.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Child stamped with newId.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
		
			// Type code 366 mirrors type 363 but casts setAxisPosition to CGSPropNumericAxisY.
			case 366:
			{
				// Axis position is decoded with intDecode.
				if (name.compareTo("setAxisPosition") == 0)
					((CGSPropNumericAxisY) prop).setAxisPosition(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter for the numeric Y axis.
					CGSProp waterProp;
					// getWaterline with the decoded index.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The id is applied first.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
		
			// Type code 368 runs the CGSPropNumericAxis chain with no axis-position setter.
			case 368:
			{
				// Manual min flag from boolDecode.
				if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter.
					CGSProp waterProp;
					// The index string is converted with intDecode.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId set on the returned waterline.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								
		
			// Type code 369 casts to CGSPropOnTargetRegion for a double range, a colour and a
			// label.
			case 369:
			{
				// The range is a double from doubleDecode.
				if (name.compareTo("setOnTargetRange") == 0)
					((CGSPropOnTargetRegion) prop).setOnTargetRange(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropOnTargetRegion) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropOnTargetRegion) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								
		
			// Type code 370 casts to CGSPropPalette, whose entries form an indexed list of fill
			// effects.
			case 370:
			{
				// setPaletteItem reads two arguments: the index from element 0 and the fill effect
				// from element 1, so the Vector needs at least two elements.
				if (name.compareTo("setPaletteItem") == 0)
					((CGSPropPalette) prop).setPaletteItem(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.fillEffectDecode((String) args.elementAt(1)));
				else if (name.compareTo("setPaletteItemCount") == 0)
					((CGSPropPalette) prop).setPaletteItemCount(CGSTypes.intDecode((String) args.elementAt(0)));
				// Ends the palette branch.
				break;
			}								
		
			// Type code 371 handles the same two CGSPropPalette requests as type 370.
			case 371:
			{
				// The two-argument form again: index, then fill effect.
				if (name.compareTo("setPaletteItem") == 0)
					((CGSPropPalette) prop).setPaletteItem(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.fillEffectDecode((String) args.elementAt(1)));
				else if (name.compareTo("setPaletteItemCount") == 0)
					((CGSPropPalette) prop).setPaletteItemCount(CGSTypes.intDecode((String) args.elementAt(0)));
				// Ends the branch.
				break;
			}								
	
			// Type code 372 casts to CGSPropPaletteContinuous for percent mode and per-item
			// values, and to CGSPropPalette for items and count.
			case 372:
			{
				// setPaletteItemValue, the next test, takes an int index from element 0 and a
				// double from element 1, for example "1" and "50.0".
				if (name.compareTo("setPercentDataMode") == 0)
					((CGSPropPaletteContinuous) prop).setPercentDataMode(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPaletteItemValue") == 0)
					((CGSPropPaletteContinuous) prop).setPaletteItemValue(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.doubleDecode((String) args.elementAt(1)));
				else if (name.compareTo("setPaletteItem") == 0)
					((CGSPropPalette) prop).setPaletteItem(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.fillEffectDecode((String) args.elementAt(1)));
				else if (name.compareTo("setPaletteItemCount") == 0)
					((CGSPropPalette) prop).setPaletteItemCount(CGSTypes.intDecode((String) args.elementAt(0)));
				// Ends the continuous palette branch.
				break;
			}								
	
			// Type code 373 matches type 372 but casts the mode and value setters to
			// CGSPropPaletteDiscrete.
			case 373:
			{
				// Percent mode is a flag.
				if (name.compareTo("setPercentDataMode") == 0)
					((CGSPropPaletteDiscrete) prop).setPercentDataMode(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPaletteItemValue") == 0)
					((CGSPropPaletteDiscrete) prop).setPaletteItemValue(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.doubleDecode((String) args.elementAt(1)));
				else if (name.compareTo("setPaletteItem") == 0)
					((CGSPropPalette) prop).setPaletteItem(CGSTypes.intDecode((String) args.elementAt(0)), CGSTypes.fillEffectDecode((String) args.elementAt(1)));
				else if (name.compareTo("setPaletteItemCount") == 0)
					((CGSPropPalette) prop).setPaletteItemCount(CGSTypes.intDecode((String) args.elementAt(0)));
				// Ends the discrete palette branch.
				break;
			}								

			// Type code 376 runs the CGSPropNumericAxis chain.
			case 376:
			{
				// Manual min flag decoded with boolDecode.
				if (name.compareTo("setUseManualMin") == 0)
					((CGSPropNumericAxis) prop).setUseManualMin(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMinValue") == 0)
					((CGSPropNumericAxis) prop).setManualMinValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualMax") == 0)
					((CGSPropNumericAxis) prop).setUseManualMax(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualMaxValue") == 0)
					((CGSPropNumericAxis) prop).setManualMaxValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropNumericAxis) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropNumericAxis) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLogarithmicScale") == 0)
					((CGSPropNumericAxis) prop).setLogarithmicScale(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludeZero") == 0)
					((CGSPropNumericAxis) prop).setIncludeZero(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatString") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setExcelFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setExcelFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatString") == 0)
					((CGSPropNumericAxis) prop).setFormatString(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFormatStringPercent") == 0)
					((CGSPropNumericAxis) prop).setFormatStringPercent(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter.
					CGSProp waterProp;
					// getWaterline receives the decoded index.
					waterProp = ((CGSPropNumericAxis) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Child stamped with newId.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Early return after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropNumericAxis) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Type code 378 casts to CGSPropParetoAxisRight and accepts only the manual interval
			// settings and waterlines; manual min and max are not handled for this type.
			case 378:
			{
				// Manual interval flag from boolDecode.
				if (name.compareTo("setUseManualInterval") == 0)
					((CGSPropParetoAxisRight) prop).setUseManualInterval(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setManualIntervalValue") == 0)
					((CGSPropParetoAxisRight) prop).setManualIntervalValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("getWaterline") == 0)
				{
					// Waterline getter on the right Pareto axis.
					CGSProp waterProp;
					// The decoded index selects the waterline.
					waterProp = ((CGSPropParetoAxisRight) prop).getWaterline(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId set before logging.
					waterProp.setId(newId);
					log.addProp(waterProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setWaterlineCount") == 0)
					((CGSPropParetoAxisRight) prop).setWaterlineCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								
	
			// Type code 385 casts to CGSPropRegressionLine for type, target, legend visibility,
			// label, series colour, polynomial factor and series, and to CGSPropLine for the basic
			// line setters.
			case 385:
			{
				// Regression type is an int code; the polynomial factor below is also an int.
				if (name.compareTo("setType") == 0)
					((CGSPropRegressionLine) prop).setType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTarget") == 0)
					((CGSPropRegressionLine) prop).setTarget(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisibleInLegend") == 0)
					((CGSPropRegressionLine) prop).setVisibleInLegend(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropRegressionLine) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setUseSeriesColor") == 0)
					((CGSPropRegressionLine) prop).setUseSeriesColor(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPolynomialFactor") == 0)
					((CGSPropRegressionLine) prop).setPolynomialFactor(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSeries") == 0)
					((CGSPropRegressionLine) prop).setSeries(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the regression branch.
				break;
			}
		
			// Type codes 386 through 389 each cast to CGSPropSparklineMarker with the same four
			// setters: visibility, shape, size and colour.
			case 386:
			{
				// Visibility is a flag from boolDecode.
				if (name.compareTo("setVisible") == 0)
					((CGSPropSparklineMarker) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShape") == 0)
					((CGSPropSparklineMarker) prop).setShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSize") == 0)
					((CGSPropSparklineMarker) prop).setSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropSparklineMarker) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Same sparkline marker chain as type 386.
			case 387:
			{
				// Shape, two tests down, is an int and size a double.
				if (name.compareTo("setVisible") == 0)
					((CGSPropSparklineMarker) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShape") == 0)
					((CGSPropSparklineMarker) prop).setShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSize") == 0)
					((CGSPropSparklineMarker) prop).setSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropSparklineMarker) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Same sparkline marker chain.
			case 388:
			{
				// Visibility decoded as a boolean.
				if (name.compareTo("setVisible") == 0)
					((CGSPropSparklineMarker) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShape") == 0)
					((CGSPropSparklineMarker) prop).setShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSize") == 0)
					((CGSPropSparklineMarker) prop).setSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropSparklineMarker) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Last of the four sparkline marker types.
			case 389:
			{
				// Colour, at the end of the chain, uses colorDecode.
				if (name.compareTo("setVisible") == 0)
					((CGSPropSparklineMarker) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShape") == 0)
					((CGSPropSparklineMarker) prop).setShape(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSize") == 0)
					((CGSPropSparklineMarker) prop).setSize(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropSparklineMarker) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Type code 390 casts to CGSPropTitle like types 290 and 430.
			case 390:
			{
				// Visibility flag.
				if (name.compareTo("setVisible") == 0)
					((CGSPropTitle) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropTitle) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Type code 393 casts to CGSPropTargetMarker for visibility, fill and border colours,
			// and label.
			case 393:
			{
				// Visibility from boolDecode.
				if (name.compareTo("setVisible") == 0)
					((CGSPropTargetMarker) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropTargetMarker) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderColor") == 0)
					((CGSPropTargetMarker) prop).setBorderColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropTargetMarker) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
									
			// Type code 395 casts to CGSPropTickLabel and handles only setVisible.
			case 395:
			{
				// Any other name, including truncation settings, is ignored for this type.
				if (name.compareTo("setVisible") == 0)
					((CGSPropTickLabel) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				// Ends the branch.
				break;
			}
											
			// Type code 400 casts to CGSPropTickLabelDiscrete for truncation, display frequency,
			// start label and layout permissions, and to CGSPropTickLabel for visibility.
			case 400:
			{
				// Truncation is a flag; its text and max characters follow as a string and an int.
				if (name.compareTo("setAllowTruncation") == 0)
					((CGSPropTickLabelDiscrete) prop).setAllowTruncation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTruncationText") == 0)
					((CGSPropTickLabelDiscrete) prop).setTruncationText(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMaxCharacters") == 0)
					((CGSPropTickLabelDiscrete) prop).setMaxCharacters(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDisplayFrequency") == 0)
					((CGSPropTickLabelDiscrete) prop).setDisplayFrequency(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStartLabel") == 0)
					((CGSPropTickLabelDiscrete) prop).setStartLabel(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAllow") == 0)
					((CGSPropTickLabelDiscrete) prop).setAllow(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAllowRotation45") == 0)
					((CGSPropTickLabelDiscrete) prop).setAllowRotation45(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAllowRotation90") == 0)
					((CGSPropTickLabelDiscrete) prop).setAllowRotation90(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAllowStagger") == 0)
					((CGSPropTickLabelDiscrete) prop).setAllowStagger(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAllowSkip") == 0)
					((CGSPropTickLabelDiscrete) prop).setAllowSkip(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropTickLabel) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				// Ends the discrete tick label branch.
				break;
			}
	
			// Type code 405 casts to CGSPropTickLabelMatrix for truncation settings only, with
			// visibility through CGSPropTickLabel.
			case 405:
			{
				// Flag decoded with boolDecode.
				if (name.compareTo("setAllowTruncation") == 0)
					((CGSPropTickLabelMatrix) prop).setAllowTruncation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTruncationText") == 0)
					((CGSPropTickLabelMatrix) prop).setTruncationText(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMaxCharacters") == 0)
					((CGSPropTickLabelMatrix) prop).setMaxCharacters(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropTickLabel) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				// Ends the branch.
				break;
			}
	
			// Type code 410 handles only CGSPropTickLabel visibility.
			case 410:
			{
				// Decoded boolean passed to setVisible.
				if (name.compareTo("setVisible") == 0)
					((CGSPropTickLabel) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				// Ends the branch.
				break;
			}
								
			// Type code 430 casts to CGSPropTitle for visibility and label.
			case 430:
			{
				// Visibility flag.
				if (name.compareTo("setVisible") == 0)
					((CGSPropTitle) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropTitle) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								
	
			// Type code 435 casts to CGSPropToleranceBar: a centring flag, a double skew and an
			// int pattern.
			case 435:
			{
				// Centring is a boolean flag.
				if (name.compareTo("setCenterOverFirstBar") == 0)
					((CGSPropToleranceBar) prop).setCenterOverFirstBar(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setSkew") == 0)
					((CGSPropToleranceBar) prop).setSkew(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPattern") == 0)
					((CGSPropToleranceBar) prop).setPattern(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								
		
			// Type code 437 casts to CGSPropToleranceRegion for colour and label.
			case 437:
			{
				// Colour decoded with colorDecode.
				if (name.compareTo("setColor") == 0)
					((CGSPropToleranceRegion) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropToleranceRegion) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}								
		
			// Type code 440 casts to CGSPropWaterline for type, label, double value, legend
			// visibility and combo element index, and to CGSPropLine for the four basic line
			// setters. Children logged by the getWaterline branches are later changed through this
			// branch when their type code is 440.
			case 440:
			{
				// Waterline type is an int code.
				if (name.compareTo("setType") == 0)
					((CGSPropWaterline) prop).setType(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropWaterline) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setValue") == 0)
					((CGSPropWaterline) prop).setValue(CGSTypes.doubleDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisibleInLegend") == 0)
					((CGSPropWaterline) prop).setVisibleInLegend(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setComboElemIndex") == 0)
					((CGSPropWaterline) prop).setComboElemIndex(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the waterline branch.
				break;
			}			

			// Type codes 443 through 447 each accept only the four CGSPropLine setters.
			case 443:
			{
				// Visibility from boolDecode.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Same basic line chain.
			case 444:
			{
				// Visibility flag.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Same basic line chain.
			case 445:
			{
				// Visibility flag.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Same basic line chain.
			case 446:
			{
				// Visibility flag.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Last of the basic line types in this run.
			case 447:
			{
				// Visibility flag.
				if (name.compareTo("setVisible") == 0)
					((CGSPropLine) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setColor") == 0)
					((CGSPropLine) prop).setColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setStyle") == 0)
					((CGSPropLine) prop).setStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setWeight") == 0)
					((CGSPropLine) prop).setWeight(CGSTypes.doubleDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
		
			// Type code 615 casts to CGSPropWidget: location via boxDecode, four int margins, a
			// fill effect, and an indexed list of notes reached through getNote.
			case 615:
			{
				// boxDecode turns the location string into the value setLocation takes.
				if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter: the returned note is logged so it can be set up by later
					// requests with type code 330.
					CGSProp noteProp;
					// getNote receives intDecode of the first argument; setNoteCount is the
					// matching count setter.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The note is stamped with newId before logging.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the widget branch.
				break;
			}									

			// Type code 620 runs the same CGSPropWidget chain as type 615.
			case 620:
			{
				// Location decoded with boxDecode.
				if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index passed to getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId set on the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Type code 630 runs the CGSPropWidget chain.
			case 630:
			{
				// Location via boxDecode.
				if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// The index comes from intDecode.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Child stamped with newId.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}

			// Type code 640 runs the CGSPropWidget chain.
			case 640:
			{
				// Location via boxDecode.
				if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// The id is set before the logger call.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
		
			// Type code 450 adds setUseJava through CGSPropWidgetChartArea and setDetectableAreas
			// through CGSPropWidgetChart to the CGSPropWidget chain, so the object must be all
			// three.
			case 450:
			{
				// setUseJava is a flag from boolDecode.
				if (name.compareTo("setUseJava") == 0)
					((CGSPropWidgetChartArea) prop).setUseJava(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter, cast through CGSPropWidget.
					CGSProp noteProp;
					// The decoded index selects the note.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied to the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Type code 460 casts to CGSPropWidgetChart for detectable areas and to CGSPropWidget
			// for the rest; it has no setUseJava.
			case 460:
			{
				// Detectable areas is an int from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote receives the intDecode result.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Type code 470 is like type 450 but casts setUseJava to CGSPropWidgetChartBar.
			case 470:
			{
				// setUseJava flag via boolDecode.
				if (name.compareTo("setUseJava") == 0)
					((CGSPropWidgetChartBar) prop).setUseJava(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index passed to getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId set first.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Type codes 480 through 612 each run the same widget chart chain: detectable areas
			// through CGSPropWidgetChart, layout, fill and notes through CGSPropWidget.
			case 480:
			{
				// Detectable areas is an int.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// The note index is intDecode of the first argument.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 490:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 500:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId set before logging.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 510:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 513:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 515:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 520:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 530:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 540:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 550:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 555:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 557:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 560:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 570:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 575:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 580:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 590:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
		
			// Same widget chart chain.
			case 600:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											
	
			// Same widget chart chain.
			case 610:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// getNote with the decoded index.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// newId applied.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Early return.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}											

			// Last of the widget chart types, with the same chain.
			case 612:
			{
				// Detectable areas from intDecode.
				if (name.compareTo("setDetectableAreas") == 0)
					((CGSPropWidgetChart) prop).setDetectableAreas(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLocation") == 0)
					((CGSPropWidget) prop).setLocation(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLeftMargin") == 0)
					((CGSPropWidget) prop).setLeftMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRightMargin") == 0)
					((CGSPropWidget) prop).setRightMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTopMargin") == 0)
					((CGSPropWidget) prop).setTopMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBottomMargin") == 0)
					((CGSPropWidget) prop).setBottomMargin(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropWidget) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("getNote") == 0)
				{
					// Note getter.
					CGSProp noteProp;
					// Decoded index for getNote.
					noteProp = ((CGSPropWidget) prop).getNote(CGSTypes.intDecode((String) args.elementAt(0))); 
					// Stamps the note.
					noteProp.setId(newId);
					log.addProp(noteProp);
					// Returns true after logging.
					return true;
				}
				else if (name.compareTo("setNoteCount") == 0)
					((CGSPropWidget) prop).setNoteCount(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the branch.
				break;
			}
	
			// Type code 3155 casts to CGSPropMapLegend for the two data-range flags and to
			// CGSPropLegendBase for the full legend chain of type 300.
			case 3155:
			{
				// Region data range inclusion is a flag from boolDecode.
				if (name.compareTo("setIncludeRegionDataRange") == 0)
					((CGSPropMapLegend) prop).setIncludeRegionDataRange(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setIncludePointDataRange") == 0)
					((CGSPropMapLegend) prop).setIncludePointDataRange(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropLegendBase) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPosition") == 0)
					((CGSPropLegendBase) prop).setPosition(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setCustomPosition") == 0)
					((CGSPropLegendBase) prop).setCustomPosition(CGSTypes.boxDecode((String) args.elementAt(0)));
				else if (name.compareTo("setAllowTruncation") == 0)
					((CGSPropLegendBase) prop).setAllowTruncation(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setTruncationText") == 0)
					((CGSPropLegendBase) prop).setTruncationText(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setMaxCharacters") == 0)
					((CGSPropLegendBase) prop).setMaxCharacters(CGSTypes.intDecode((String) args.elementAt(0)));
				else if (name.compareTo("setFillEffect") == 0)
					((CGSPropLegendBase) prop).setFillEffect(CGSTypes.fillEffectDecode((String) args.elementAt(0)));
				else if (name.compareTo("setShowBorder") == 0)
					((CGSPropLegendBase) prop).setShowBorder(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderColor") == 0)
					((CGSPropLegendBase) prop).setBorderColor(CGSTypes.colorDecode((String) args.elementAt(0)));
				else if (name.compareTo("setBorderStyle") == 0)
					((CGSPropLegendBase) prop).setBorderStyle(CGSTypes.intDecode((String) args.elementAt(0)));
				
				// Ends the map legend branch.
				break;
			}									
	
			// Type code 3157 casts to CGSPropMapLegendTitle for the region colour, point colour
			// and point size label pairs, each a flag plus a string, and to CGSPropTitle for
			// visibility and label.
			case 3157:
			{
				// Each visible flag is decoded with boolDecode; its label comes in the following
				// test through stringDecode.
				if (name.compareTo("setRegionColorVisible") == 0)
					((CGSPropMapLegendTitle) prop).setRegionColorVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setRegionColorLabel") == 0)
					((CGSPropMapLegendTitle) prop).setRegionColorLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPointColorVisible") == 0)
					((CGSPropMapLegendTitle) prop).setPointColorVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPointColorLabel") == 0)
					((CGSPropMapLegendTitle) prop).setPointColorLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPointSizeVisible") == 0)
					((CGSPropMapLegendTitle) prop).setPointSizeVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setPointSizeLabel") == 0)
					((CGSPropMapLegendTitle) prop).setPointSizeLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				else if (name.compareTo("setVisible") == 0)
					((CGSPropTitle) prop).setVisible(CGSTypes.boolDecode((String) args.elementAt(0)));
				else if (name.compareTo("setLabel") == 0)
					((CGSPropTitle) prop).setLabel(CGSTypes.stringDecode((String) args.elementAt(0)));
				
				// Ends the map legend title branch.
				break;
			}			
			
			// Any type code without a case lands here and is ignored: no setter runs and nothing
			// is logged.
			default:
			{
				// Leaves the switch with the prop unchanged.
				break;
			}			
		}				
					
		// Every path ends in true, both here and at the getter returns, so the result cannot tell
		// a handled request from an ignored one; only an exception from a decoder, a cast or
		// elementAt reports a problem.
		return true;
	}	
}
