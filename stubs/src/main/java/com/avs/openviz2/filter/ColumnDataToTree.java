// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.filter;

import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.IFieldSource;
import com.avs.openviz2.fw.field.DataArray;
import com.avs.openviz2.io.TableMapper;

import java.util.Vector;

/**
 * Groups the rows of the input field into a tree, one level per category column; it passes the input field on,
 * and its axis map runs over the distinct combinations of the level columns.
 */
public class ColumnDataToTree
{
	private IFieldSource m_input = null;
	private final Vector m_levelColumns = new Vector();
	private final Vector m_levelAxisMaps = new Vector();
	private final Vector m_nodeData = new Vector();
	private boolean m_addTreeLevelLabels = true;

	public void connectInputField(IFieldSource field) { m_input = field; }
	public void addTreeLevel(int column, IAxisMapSource axisMap) { m_levelColumns.add(new Integer(column)); m_levelAxisMaps.add(axisMap); }
	public void setAddTreeLevelLabels(boolean add) { m_addTreeLevelLabels = add; }
	public void addNodeData(int column, NodeDataSetupEnum setup) { m_nodeData.add(new Object[] {new Integer(column), setup}); }
	public IFieldSource getOutputField() { return m_input; }
	public IAxisMapSource getOutputAxisMap() { return () -> () -> DataArray.indexExtents(TableMapper.columnsOf(m_input), levelColumns()); }

	private int[] levelColumns()
	{
		int[] columns = new int[m_levelColumns.size()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = ((Integer) m_levelColumns.elementAt(i)).intValue();
		return columns;
	}
}
