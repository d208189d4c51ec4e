package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropTickLabelMatrix.java</p>
 * <p>Description: Java class for property object NorbeviaPropTickLabelMatrix</p>
 */
public  class CGSPropTickLabelMatrix
extends CGSPropTickLabel
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropTickLabelMatrix"
	 * @param lHandle		-- property handle
	 */
	public CGSPropTickLabelMatrix(long lHandle)
	{
		// Class ID for matrix tick labels; it has only the truncation subset of the discrete
		// setters.
		super(lHandle, 405);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropTickLabelMatrix"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropTickLabelMatrix(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */
	public void	setAllowTruncation(boolean b) { setAllowTruncation(getHandle(), b); }
	public static native void	setAllowTruncation(long lHandle, boolean b);

	/**
	 * Text used when a label is truncated.
	 */
	public void	setTruncationText(String p) { setTruncationText(getHandle(), p); }
	public static native void	setTruncationText(long lHandle, String p);

	public void	setMaxCharacters(int n) { setMaxCharacters(getHandle(), n); }
	public static native void	setMaxCharacters(long lHandle, int n);
}
/* EOF */
