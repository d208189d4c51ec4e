// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.IFieldSource;
import com.avs.openviz2.fw.field.DataArray;
import com.avs.openviz2.io.TableMapper;

/**
 * Maps the distinct values of one column of the input field to the positions 0 to n-1.
 */
public class DiscreteAxisMap
{
	private IFieldSource m_input = null;
	private OrderStyleEnum m_orderStyle = OrderStyleEnum.ENCOUNTERED;
	private int m_valueArrayIndex = 0;

	public void connectInputField(IFieldSource field) { m_input = field; }
	public void setOrderStyle(OrderStyleEnum style) { m_orderStyle = style; }
	public void setValueArrayIndex(int index) { m_valueArrayIndex = index; }
	public IAxisMapSource getOutputAxisMap() { return () -> () -> DataArray.indexExtents(TableMapper.columnsOf(m_input), new int[] {m_valueArrayIndex}); }
}
