package com.norbevia.cgs.Properties;

/**
* This class represents the chart specific settings of the history chart.
*
* @see		CGSPropChart
* @see		CGSPropToleranceBar
*/
public class CGSPropChartHistory extends CGSPropChartCombo
{
	/**
	* The properties of the tolerance bar associated with the history chart.
	*/
	protected CGSPropToleranceBar	m_toleranceBar = null;


	/**
	* Constructor.
	*/
	public CGSPropChartHistory(long objectHandle)
	{
		// This class extends CGSPropChartCombo, unlike the other chart types, and uses
		// registration ID 110.
		super(objectHandle, 110);

		// The tolerance bar wraps the child object with ID 435.
		m_toleranceBar = new CGSPropToleranceBar(getProp(getHandle(),435));
	}


	/**
	* Constructor.
	*/
	public CGSPropChartHistory(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);

		m_toleranceBar = new CGSPropToleranceBar(getProp(getHandle(),435));
	}


}
