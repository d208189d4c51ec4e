// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.io;

import com.avs.openviz2.fw.base.IFieldSource;

/**
 * A table of parallel column arrays; it is its own output field, so what reads the field sees the columns set last.
 */
public class TableMapper implements IFieldSource
{
	private Object[] m_columns = new Object[0];
	private Class[] m_types = null;
	private Object[] m_nulls = null;

	public TableMapper() { }
	public void setColumns(Object[] columns) { setColumns(columns, null, null); }
	public void setColumns(Object[] columns, Class[] types, Object[] nulls) { m_columns = columns; m_types = types; m_nulls = nulls; }
	public int getNumColumns() { return m_columns.length; }
	public IFieldSource getOutputField() { return this; }

	/**
	 * The columns of a field that comes from a table mapper (the filters pass it on), else null.
	 */
	public static Object[] columnsOf(IFieldSource field) { return field instanceof TableMapper ? ((TableMapper) field).m_columns : null; }
}
