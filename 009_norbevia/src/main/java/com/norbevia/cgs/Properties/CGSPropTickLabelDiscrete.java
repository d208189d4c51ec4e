package com.norbevia.cgs.Properties;

/**
 * <p>Title: CGSPropTickLabelDiscrete.java</p>
 * <p>Description: Java class for property object NorbeviaPropTickLabelDiscrete</p>
 */
public  class CGSPropTickLabelDiscrete
extends CGSPropTickLabel
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for class "CGSPropTickLabelDiscrete"
	 * @param lHandle		-- property handle
	 */
	public CGSPropTickLabelDiscrete(long lHandle)
	{
		// Class ID for discrete tick labels; the font child is still built by the base
		// constructor.
		super(lHandle, 400);	// property class ID
	}

	/**
	 * Constructor for deviated classes like "CGSPropTickLabelDiscrete"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropTickLabelDiscrete(long lHandle, int nClassID)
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

	/**
	 * Frequency and start label are plain ints with no check in Java.
	 */
	public void	setDisplayFrequency(int n) { setDisplayFrequency(getHandle(), n); }
	public static native void	setDisplayFrequency(long lHandle, int n);

	public void	setStartLabel(int n) { setStartLabel(getHandle(), n); }
	public static native void	setStartLabel(long lHandle, int n);

	public void	setAllow(boolean b) { setAllow(getHandle(), b); }
	public static native void	setAllow(long lHandle, boolean b);

	/**
	 * The 45 and 90 degree rotations are separate flags, so each can be switched on by itself.
	 */
	public void	setAllowRotation45(boolean b) { setAllowRotation45(getHandle(), b); }
	public static native void	setAllowRotation45(long lHandle, boolean b);

	public void	setAllowRotation90(boolean b) { setAllowRotation90(getHandle(), b); }
	public static native void	setAllowRotation90(long lHandle, boolean b);

	public void	setAllowStagger(boolean b) { setAllowStagger(getHandle(), b); }
	public static native void	setAllowStagger(long lHandle, boolean b);

	public void	setAllowSkip(boolean b) { setAllowSkip(getHandle(), b); }
	public static native void	setAllowSkip(long lHandle, boolean b);
}
/* EOF */
