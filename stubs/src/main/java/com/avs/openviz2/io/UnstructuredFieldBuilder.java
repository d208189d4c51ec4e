// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.io;

import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.IFieldSource;
import com.avs.openviz2.fw.base.ILineAttributes;
import com.avs.openviz2.fw.base.ISceneNode;
import com.avs.openviz2.fw.base.ISurfaceAttributes;
import com.avs.openviz2.fw.field.CellTypeEnum;
import com.avs.openviz2.fw.field.DataTagEnum;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Vector;

/**
 * Builds a field of vertices (x, y, z) and cell sets with cell data; it copies every array it is given.
 */
public class UnstructuredFieldBuilder implements ISceneNode, IFieldSource
{
	private double[] m_verts = new double[0];
	private final Vector m_cellSets = new Vector();
	private final Attributes m_attributes = new Attributes();

	public UnstructuredFieldBuilder() { }

	public void appendVerts(double[] verts)
	{
		int n = m_verts.length;
		m_verts = Arrays.copyOf(m_verts, n + verts.length);
		System.arraycopy(verts, 0, m_verts, n, verts.length);
	}

	/**
	 * nCells cells of consecutive vertices from firstVert on.
	 */
	public void addCellSet(int nCells, int firstVert, CellTypeEnum type)
	{
		int[] indices = new int[nCells * (type == CellTypeEnum.LINE ? 2 : type == CellTypeEnum.TRIANGLE ? 3 : 4)];
		for (int i = 0; i < indices.length; i++)
			indices[i] = firstVert + i;
		addCellSetWithIndices(indices, type);
	}

	public int addCellSetWithIndices(int[] indices, CellTypeEnum type)
	{
		m_cellSets.add(new CellSet(type, indices));
		return m_cellSets.size() - 1;
	}

	public void appendIndices(int cellSetKey, int[] indices) { cellSet(cellSetKey).m_indices.add(indices.clone()); }

	/**
	 * This stub drops the type and tag arguments here, and the null value in appendCellData.
	 * OpenViz keeps them with the cell data, so a COLOR tag has no effect here.
	 */
	public int addCellDataArray(int cellSetKey, Class type, Object values, Object nullValue, DataTagEnum tag)
	{
		CellSet set = cellSet(cellSetKey);
		set.m_data.add(new Vector());
		appendCellData(cellSetKey, set.m_data.size() - 1, values, nullValue);
		return set.m_data.size() - 1;
	}

	public void appendCellData(int cellSetKey, int dataArrayKey, Object values, Object nullValue)
	{
		Vector data = (Vector) cellSet(cellSetKey).m_data.elementAt(dataArrayKey);
		for (int i = 0; i < Array.getLength(values); i++)
			data.add(Array.get(values, i));
	}

	public ILineAttributes getLineAttributes() { return m_attributes; }
	public ISurfaceAttributes getSurfaceAttributes() { return m_attributes; }
	public IFieldSource getOutputField() { return this; }

	/**
	 * {min, max} of vertex coordinate axis (0 x, 1 y, 2 z); {0, 0} without vertices.
	 */
	public double[] getCoordinateExtents(int axis)
	{
		double[] extents = {0, 0};
		for (int i = axis; i < m_verts.length; i += 3)
		{
			extents[0] = i == axis ? m_verts[i] : Math.min(extents[0], m_verts[i]);
			extents[1] = i == axis ? m_verts[i] : Math.max(extents[1], m_verts[i]);
		}
		return extents;
	}

	private CellSet cellSet(int key) { return (CellSet) m_cellSets.elementAt(key); }

	private static class CellSet
	{
		final CellTypeEnum m_type;
		final Vector m_indices = new Vector();
		final Vector m_data = new Vector();

		CellSet(CellTypeEnum type, int[] indices) { m_type = type; m_indices.add(indices.clone()); }
	}
}
