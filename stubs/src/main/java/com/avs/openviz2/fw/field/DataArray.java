// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.fw.field;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

/**
 * A data array over a native Java array, and the extents the axis maps take from table columns.
 */
public class DataArray implements IDataArray
{
	private final Object m_array;

	public DataArray(Object array) { m_array = array; }
	public Object getNativeArray() { return m_array; }

	/**
	 * {min, max} of the numbers and dates (as milliseconds) in the given columns, NaN skipped; {0, 0} without any.
	 */
	public static DataArray valueExtents(Object[] columns)
	{
		double[] extents = null;
		for (int c = 0; columns != null && c < columns.length; c++)
		{
			for (int i = 0; columns[c] != null && columns[c].getClass().isArray() && i < Array.getLength(columns[c]); i++)
			{
				Object value = Array.get(columns[c], i);
				double d = value instanceof Number ? ((Number) value).doubleValue() : value instanceof Date ? ((Date) value).getTime() : Double.NaN;
				if (Double.isNaN(d))
					continue;
				if (extents == null)
					extents = new double[] {d, d};
				extents[0] = Math.min(extents[0], d);
				extents[1] = Math.max(extents[1], d);
			}
		}
		return new DataArray(extents == null ? new double[] {0, 0} : extents);
	}

	/**
	 * {0, n-1} for the n distinct rows of the given columns (n taken as 1 when there are none).
	 */
	public static DataArray indexExtents(Object[] columns, int[] indices)
	{
		int rowCount = indices.length == 0 ? 0 : Integer.MAX_VALUE;
		for (int k = 0; k < indices.length; k++)
		{
			Object column = columns != null && indices[k] >= 0 && indices[k] < columns.length ? columns[indices[k]] : null;
			rowCount = Math.min(rowCount, column != null && column.getClass().isArray() ? Array.getLength(column) : 0);
		}
		HashSet rows = new HashSet();
		for (int r = 0; r < rowCount; r++)
		{
			Vector row = new Vector();
			for (int k = 0; k < indices.length; k++)
				row.add(Array.get(columns[indices[k]], r));
			rows.add(row);
		}
		return new DataArray(new double[] {0, Math.max(rows.size() - 1, 0)});
	}
}
