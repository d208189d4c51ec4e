// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.IFieldSource;
import com.avs.openviz2.fw.base.ILineAttributes;
import com.avs.openviz2.fw.base.ISceneNode;
import com.avs.openviz2.fw.field.DataArray;
import com.avs.openviz2.io.TableMapper;

/**
 * What the charts share: the input field, whose numbers give the value extents, the border and its line attributes.
 */
public abstract class ChartBase implements ISceneNode
{
	private IFieldSource m_input = null;
	private boolean m_showBorder = false;
	private final Attributes m_lineAttributes = new Attributes();

	public void connectInputField(IFieldSource field) { m_input = field; }
	public IAxisMapSource getOutputValueAxisMap() { return () -> () -> DataArray.valueExtents(TableMapper.columnsOf(m_input)); }
	public void setShowBorder(boolean show) { m_showBorder = show; }
	public ILineAttributes getLineAttributes() { return m_lineAttributes; }
}
