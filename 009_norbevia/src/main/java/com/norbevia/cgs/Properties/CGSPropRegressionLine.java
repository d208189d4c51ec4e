package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropRegressionLine.java</p>
 * <p>Description: Java class for property object NorbeviaPropRegressionLine</p>
 */
public  class CGSPropRegressionLine
extends CGSPropLine
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropRegressionLine"
	 * @param lHandle		-- property handle
	 */
	public CGSPropRegressionLine(long lHandle)
	{
		// Fixed class ID for a regression line; subclasses use the two-argument constructor.
		super(lHandle, 385);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropRegressionLine"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropRegressionLine(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public static final int	eLinear = 0;
	/**
	 * Values for setType; they are passed as plain ints, so any other number is left to the native
	 * side.
	 */
	public static final int	eExponential = 1;
	public static final int	eCommonLog = 2;
	public static final int	eNaturalLog = 3;
	public static final int	ePolynomialFit = 4;
	public void					setType(int n)	{ setType(getHandle(), n); }
	public static native void	setType(long lHandle, int n);

	/**
	 * Values for setTarget, kept apart from the setType values even though both start at 0.
	 */
	public static final int	eAllSeries = 0;
	public static final int	eEachSeries = 1;
	public static final int	eSpecificSeries = 2;
	public void					setTarget(int n) { setTarget(getHandle(), n); }
	public static native void	setTarget(long lHandle, int n);

	public void					setVisibleInLegend(boolean b) { setVisibleInLegend(getHandle(), b); }
	public static native void	setVisibleInLegend(long lHandle, boolean b);

	public void					setLabel(String p) { setLabel(getHandle(), p); }
	public static native void	setLabel(long lHandle, String p);

	public void					setUseSeriesColor(boolean b) { setUseSeriesColor(getHandle(), b); }
	public static native void	setUseSeriesColor(long lHandle, boolean b);

	/**
	 * Takes an int with no check in Java.
	 */
	public void					setPolynomialFactor(int n)	{ setPolynomialFactor(getHandle(), n); }
	public static native void	setPolynomialFactor(long lHandle, int n);

	/**
	 * Takes a series index as a plain int.
	 */
	public void					setSeries(int n)	{ setSeries(getHandle(), n); }
	public static native void	setSeries(long lHandle, int n);
}
/* EOF */
