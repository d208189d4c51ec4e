package com.norbevia.cgs.Properties;

/**
* This class represents the chart specific settings of the gauge chart.
*
* @see		CGSPropChart
* @see		CGSPropGaugeDial
* @see		CGSPropPaletteContinuous
* @see		CGSPropPaletteDiscrete
*/
public class CGSPropChartGauge extends CGSPropChart
{
	/**
	* The properties of the gauge dial.
	*/
	protected CGSPropGaugeDial	m_gaugeDial = null;
	/**
	* The properties of the continuous palette set.
	*/
	protected CGSPropPaletteContinuous	m_paletteContinuous = null;
	/**
	* The properties of the discrete palette set.
	*/
	protected CGSPropPaletteDiscrete	m_paletteDiscrete = null;


	/**
	* Constructor.
	*/
	public CGSPropChartGauge(long objectHandle)
	{
		// The fixed registration ID for this chart type is 100.
		super(objectHandle, 100);

		// The dial and both palettes wrap the child objects with IDs 298, 372 and 373 of this
		// chart's handle.
		m_gaugeDial = new CGSPropGaugeDial(getProp(getHandle(),298));
		m_paletteContinuous = new CGSPropPaletteContinuous(getProp(getHandle(),372));
		m_paletteDiscrete = new CGSPropPaletteDiscrete(getProp(getHandle(),373));
	}


	/**
	* Constructor.
	*/
	public CGSPropChartGauge(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);

		m_gaugeDial = new CGSPropGaugeDial(getProp(getHandle(),298));
		m_paletteContinuous = new CGSPropPaletteContinuous(getProp(getHandle(),372));
		m_paletteDiscrete = new CGSPropPaletteDiscrete(getProp(getHandle(),373));
	}


}
