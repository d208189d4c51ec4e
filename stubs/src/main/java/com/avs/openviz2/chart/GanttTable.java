// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.IFieldSource;

import java.util.HashMap;

/**
 * The task, resource and dependency tables of a Gantt chart: the input field and the column indices set by name.
 */
public class GanttTable implements IGanttChartTaskTable, IGanttChartResourceTable, IGanttChartDependencyTable
{
	private IFieldSource m_input = null;
	private final HashMap m_indices = new HashMap();

	public void connectInputField(IFieldSource field) { m_input = field; }
	public void setTaskIDIndex(Integer index) { m_indices.put("taskID", index); }
	public void setTaskIDIndex(int index) { m_indices.put("taskID", new Integer(index)); }
	public void setStartIndex(int index) { m_indices.put("start", new Integer(index)); }
	public void setEndIndex(int index) { m_indices.put("end", new Integer(index)); }
	public void setProgressIndex(Integer index) { m_indices.put("progress", index); }
	public void setTaskColorIndex(Integer index) { m_indices.put("taskColor", index); }
	public void setProgressColorIndex(Integer index) { m_indices.put("progressColor", index); }
	public void setResourceIDIndex(int index) { m_indices.put("resourceID", new Integer(index)); }
	public void setPredecessorTaskIDIndex(int index) { m_indices.put("predecessorTaskID", new Integer(index)); }
	public void setSuccessorTaskIDIndex(int index) { m_indices.put("successorTaskID", new Integer(index)); }
}
