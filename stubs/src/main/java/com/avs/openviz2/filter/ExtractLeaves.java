// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.filter;

import com.avs.openviz2.fw.base.IFieldSource;

/**
 * Takes the leaves of a tree; it passes the input field on.
 */
public class ExtractLeaves
{
	private IFieldSource m_input = null;

	public void connectInputField(IFieldSource field) { m_input = field; }
	public IFieldSource getOutputField() { return m_input; }
}
