// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.layout;

import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.IFieldSource;
import com.avs.openviz2.fw.field.DataArray;
import com.avs.openviz2.io.TableMapper;

/**
 * Maps the dates of the input field (its first column, or all columns) by their milliseconds.
 */
public class DateTimeAxisMap
{
	private IFieldSource m_input = null;
	private boolean m_processAllArrays = false;

	public void connectInputField(IFieldSource field) { m_input = field; }
	public void setProcessAllArrays(boolean all) { m_processAllArrays = all; }
	public IAxisMapSource getOutputAxisMap() { return () -> () -> DataArray.valueExtents(columns()); }

	private Object[] columns()
	{
		Object[] columns = TableMapper.columnsOf(m_input);
		return m_processAllArrays || columns == null || columns.length == 0 ? columns : new Object[] {columns[0]};
	}
}
