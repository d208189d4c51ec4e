// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.chart;

import com.avs.openviz2.fw.base.AttributeSceneNode;
import com.avs.openviz2.fw.base.Attributes;
import com.avs.openviz2.fw.base.IAttributeSceneNode;
import com.avs.openviz2.fw.base.IAxisMapSource;
import com.avs.openviz2.fw.base.IGroupSceneNode;
import com.avs.openviz2.fw.base.ISceneNode;

import java.util.Vector;

/**
 * A Gantt chart; its value axis map is the one connected to it, when there is one.
 */
public class GanttChart extends ChartBase
{
	private GanttChartTypeEnum m_type = GanttChartTypeEnum.TASK;
	private IAxisMapSource m_valueAxisMap = null;
	private boolean m_showArrows = false;
	private int m_resourceIDIndex = 0;
	private final AttributeSceneNode m_dependencies = new AttributeSceneNode();
	private final AttributeSceneNode m_milestones = new AttributeSceneNode();
	private final AttributeSceneNode m_progressBars = new AttributeSceneNode();
	private final TaskBars m_taskBars = new TaskBars();
	private final AttributeSceneNode m_taskLabels = new AttributeSceneNode();
	private final Attributes m_taskLabelAttributes = new Attributes();
	private final GanttTable m_taskTable = new GanttTable();
	private final GanttTable m_resourceTable = new GanttTable();
	private final GanttTable m_dependencyTable = new GanttTable();

	public GanttChart() { }
	public void setType(GanttChartTypeEnum type) { m_type = type; }
	public GanttChartTypeEnum getType() { return m_type; }
	public IAttributeSceneNode getDependencySceneNode() { return m_dependencies; }
	public IAttributeSceneNode getMilestoneSceneNode() { return m_milestones; }
	public IAttributeSceneNode getProgressBarSceneNode() { return m_progressBars; }
	public ISceneNode getTaskBarSceneNode() { return m_taskBars; }
	public ILabelAttributes getTaskLabelAttributes() { return m_taskLabelAttributes; }
	public IAttributeSceneNode getTaskLabelSceneNode() { return m_taskLabels; }
	public void setShowArrows(boolean show) { m_showArrows = show; }
	public IGanttChartTaskTable getTaskTable() { return m_taskTable; }
	public IGanttChartResourceTable getResourceTable() { return m_resourceTable; }
	public IGanttChartDependencyTable getDependencyTable() { return m_dependencyTable; }
	public void connectInputValueAxisMap(IAxisMapSource map) { m_valueAxisMap = map; }
	public IAxisMapSource getOutputValueAxisMap() { return m_valueAxisMap != null ? m_valueAxisMap : super.getOutputValueAxisMap(); }
	public void setResourceIDIndex(int index) { m_resourceIDIndex = index; }

	/**
	 * The group of task bar surfaces; the stand-in draws no bars, so the group has no children.
	 */
	private static class TaskBars extends AttributeSceneNode implements IGroupSceneNode
	{
		public Vector getChildren() { return null; }
	}
}
