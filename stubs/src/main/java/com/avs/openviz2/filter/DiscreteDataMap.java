// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.filter;

import com.avs.openviz2.fw.base.IDataMapSource;

/**
 * Maps source values to destination values by position; it is its own output data map.
 */
public class DiscreteDataMap implements IDataMapSource
{
	private Class m_sourceType = null;
	private Object m_sourceValues = null;
	private Class m_destinationType = null;
	private Object m_destinationValues = null;

	public void setSourceValues(Class type, Object values) { m_sourceType = type; m_sourceValues = values; }
	public void setDestinationValues(Class type, Object values) { m_destinationType = type; m_destinationValues = values; }
	public IDataMapSource getOutputDataMap() { return this; }
}
