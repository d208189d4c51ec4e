// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.base;

import com.avs.openviz2.axis.AxisElementStatusEnum;
import com.avs.openviz2.axis.AxisHierarchicalLayoutEnum;
import com.avs.openviz2.axis.AxisLabelFormatEnum;
import com.avs.openviz2.axis.AxisLabelLevelAlignmentEnum;
import com.avs.openviz2.axis.IAxle;
import com.avs.openviz2.axis.IAxisText;
import com.avs.openviz2.axis.IHierarchicalStyle;
import com.avs.openviz2.axis.ILinearStyle;
import com.avs.openviz2.axis.IMajorTickLines;
import com.avs.openviz2.axis.IMinorTickLines;
import com.avs.openviz2.axis.INumericStyle;
import com.avs.openviz2.chart.IChartAttributes;
import com.avs.openviz2.chart.ILabelAttributes;
import com.avs.openviz2.fw.PointFloat3;
import com.avs.openviz2.fw.text.FontStyleEnum;
import com.avs.openviz2.fw.text.FontWeightEnum;
import com.avs.openviz2.viewer.GenerateNormalsEnum;

import java.awt.Color;
import java.util.HashMap;

/**
 * The attribute sets of scene nodes, axis elements and charts: every setter stores its value by name.
 */
public class Attributes implements ILineAttributes, ISurfaceAttributes, ITextAttributes, IGlyphAttributes,
	IPointAttributes, ISceneNodeAttributes, ISurfaceFaceAttributes, ISurfaceFaceAttributes.ISolidAttributes,
	ISurfaceFaceAttributes.IGradientAttributes, ISurfaceFaceAttributes.ITextureAttributes, IAxle, IMajorTickLines,
	IMinorTickLines, IAxisText, IHierarchicalStyle, ILinearStyle, INumericStyle, IChartAttributes, ILabelAttributes
{
	/**
	 * This stub only records each setter's value in this map and never reads it back, except for
	 * the solid, gradient and texture children. No attribute changes any drawing here, unlike
	 * OpenViz, where attributes set how nodes render.
	 */
	private final HashMap m_values = new HashMap();

	public void setLineColor(Color color) { m_values.put("lineColor", color); }
	public void setLinePatternIndex(int index) { m_values.put("linePatternIndex", new Integer(index)); }
	public void setLineWidth(double width) { m_values.put("lineWidth", new Double(width)); }
	public void setSurfaceColor(Color color) { m_values.put("surfaceColor", color); }
	public void setSurfaceOpacity(double opacity) { m_values.put("surfaceOpacity", new Double(opacity)); }
	public void setSurfaceStippleIndex(int index) { m_values.put("surfaceStippleIndex", new Integer(index)); }
	public void setTextureMap(IFieldSource textureMap) { m_values.put("textureMap", textureMap); }
	public void setGenerateNormals(GenerateNormalsEnum normals) { m_values.put("generateNormals", normals); }
	public void setFontFamily(String family) { m_values.put("fontFamily", family); }
	public void setFontStyle(FontStyleEnum style) { m_values.put("fontStyle", style); }
	public void setFontWeight(FontWeightEnum weight) { m_values.put("fontWeight", weight); }
	public void setFontSize(double size) { m_values.put("fontSize", new Double(size)); }
	public void setTextColor(Color color) { m_values.put("textColor", color); }
	public void setGlyph(IFieldSource glyph) { m_values.put("glyph", glyph); }
	public void setGlyphSize(PointFloat3 size) { m_values.put("glyphSize", size); }
	public void setPointColor(Color color) { m_values.put("pointColor", color); }
	public void setImageMapArea(String area) { m_values.put("imageMapArea", area); }
	public void setSurfaceType(SurfaceTypeEnum type) { m_values.put("surfaceType", type); }
	public ISolidAttributes getSolidAttributes() { return child("solid"); }
	public IGradientAttributes getGradientAttributes() { return child("gradient"); }
	public ITextureAttributes getTextureAttributes() { return child("texture"); }
	public void setGradientDirection(GradientDirectionEnum direction) { m_values.put("gradientDirection", direction); }
	public void setStartColor(Color color) { m_values.put("startColor", color); }
	public void setEndColor(Color color) { m_values.put("endColor", color); }
	public void setElement(AxisElementStatusEnum status) { m_values.put("element", status); }
	public void setWidth(double width) { m_values.put("width", new Double(width)); }
	public void setColor(Color color) { m_values.put("color", color); }
	public void setStyle(int style) { m_values.put("style", new Integer(style)); }
	public void setSize(double size) { m_values.put("size", new Double(size)); }
	public void setText(String text) { m_values.put("text", text); }
	public void setLayout(AxisHierarchicalLayoutEnum layout) { m_values.put("layout", layout); }
	public void setLabelAlignment(AxisLabelLevelAlignmentEnum alignment) { m_values.put("labelAlignment", alignment); }
	public void setMajorTickMarkStep(double step) { m_values.put("majorTickMarkStep", new Double(step)); }
	public void setLabelFormat(AxisLabelFormatEnum format) { m_values.put("labelFormat", format); }
	public void setSeriesDefaultColorMap(IDataMapSource colorMap) { m_values.put("seriesDefaultColorMap", colorMap); }
	public void setTemplate(String template) { m_values.put("template", template); }

	private Attributes child(String name)
	{
		if (!m_values.containsKey(name))
			m_values.put(name, new Attributes());
		return (Attributes) m_values.get(name);
	}
}
