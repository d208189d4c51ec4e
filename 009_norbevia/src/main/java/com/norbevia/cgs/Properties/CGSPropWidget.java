/*
 * An abstract widget property wraps a native handle, and each setter passes getHandle() with plain
 * values to a static native method of the same name. The constructor looks up child property
 * handles with getProp and wraps them as the container, title, subtitle and footer. Note wrappers
 * live in a Vector that only setNoteCount fills, so it must run before getNote.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeBox;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.util.Vector;

/**
 * <p>Title: CGSPropWidget.java</p>
 * <p>Description: Java class for property object NorbeviaPropWidget</p>
 */
public  abstract class CGSPropWidget
extends CGSProp
{
	// -- Constructors ------------------------------------------------------

	/**
	 * Constructor for deviated classes like "CGSPropWidget"
	 * @param lHandle		-- property handle
	 * @param nClassID		-- true object ClassID
	 */
	public CGSPropWidget(long lHandle, int nClassID)
	{
		super(lHandle, nClassID);
		// Each child is fetched from the handle stored by super, using the same class ID that the
		// wrapper's own constructor passes, as with 430 for the title and 390 for the subtitle.
		m_container = new CGSPropContainer(getProp(getHandle(), 223));
		m_title = new CGSPropTitle(getProp(getHandle(), 430));
		m_subtitle = new CGSPropSubtitle(getProp(getHandle(), 390));
		m_footer = new CGSPropFooter(getProp(getHandle(), 290));
	}

	// -- Implementation ----------------------------------------------------

	/*
	 * Accessor Functions for the Property Obect Attributes
	 */

	/**
	 * Component Location
	 */
	public void					setLocation(CGSTypeBox box) {
		// The box is split into four ints in the order left, top, right, bottom; a null box fails
		// here before anything reaches native code.
		setLocation(getHandle(), box.left, box.top, box.right, box.bottom);
	}

	public static native void	setLocation(long lHandle, int l, int t, int r, int b);

	public void					setLeftMargin(int n) { setLeftMargin(getHandle(), n); }
	public static native void	setLeftMargin(long lHandle, int n);

	public void					setRightMargin(int n) { setRightMargin(getHandle(), n); }
	public static native void	setRightMargin(long lHandle, int n);

	public void					setTopMargin(int n) { setTopMargin(getHandle(), n); }
	public static native void	setTopMargin(long lHandle, int n);

	public void					setBottomMargin(int n) { setBottomMargin(getHandle(), n); }
	public static native void	setBottomMargin(long lHandle, int n);

	public void	setFillEffect(CGSTypeFillEffect fillEffect)
	{
		// fill types: 1 solid, 2 gradient, 3 pattern, 4 image
		switch (fillEffect.fillType) {
			// Only the fields of the chosen type are read, and each Color is split into red,
			// green, blue and alpha ints, so an opaque Color(255,0,0) is sent as 255, 0, 0, 255.
			// Any fillType other than 1 to 4 matches no case and sends nothing.
			case 1:
				setFillEffectSolid(getHandle(), fillEffect.solidColor.getRed(), fillEffect.solidColor.getGreen(), fillEffect.solidColor.getBlue(), fillEffect.solidColor.getAlpha());
				break;
			case 2:
				setFillEffectGradient(getHandle(), fillEffect.gradientDirection, fillEffect.gradientFromColor.getRed(), fillEffect.gradientFromColor.getGreen(), fillEffect.gradientFromColor.getBlue(), fillEffect.gradientFromColor.getAlpha(), fillEffect.gradientToColor.getRed(), fillEffect.gradientToColor.getGreen(), fillEffect.gradientToColor.getBlue(), fillEffect.gradientToColor.getAlpha());
				break;
			case 3:
				// The back color fills the first colour slot and the fore color the second.
				setFillEffectPattern(getHandle(), fillEffect.patternType, fillEffect.patternTransparent, fillEffect.patternBackColor.getRed(), fillEffect.patternBackColor.getGreen(), fillEffect.patternBackColor.getBlue(), fillEffect.patternBackColor.getAlpha(), fillEffect.patternForeColor.getRed(), fillEffect.patternForeColor.getGreen(), fillEffect.patternForeColor.getBlue(), fillEffect.patternForeColor.getAlpha());
				break;
			case 4:
				setFillEffectImage(getHandle(), fillEffect.pImageFilename);
				break;
		}
	}
	public static native void	setFillEffectSolid(long lHandle, int r, int g, int b, int a);
	public static native void	setFillEffectGradient(long lHandle, int direction, int r1, int g1, int b1, int a1, int r2, int g2, int b2, int a2);
	public static native void	setFillEffectPattern(long lHandle, int type, boolean transparent, int r1, int g1, int b1, int a1, int r2, int g2, int b2, int a2);
	public static native void	setFillEffectImage(long lHandle, String filename);

	protected CGSPropContainer m_container = null;
	protected CGSPropTitle m_title = null;
	protected CGSPropSubtitle m_subtitle = null;
	protected CGSPropFooter m_footer = null;

	protected Vector m_Note = new Vector();
	/**
	 * Sets the native count first, then drops the old wrappers and builds one per index from 0 to
	 * n-1; n of zero or less leaves the list empty.
	 */
	public void							setNoteCount(int n) { setNoteCount(getHandle(), n);	m_Note.removeAllElements(); for(int ii=0; ii<n; ++ii) m_Note.add(new CGSPropNote(CGSPropWidget.getNote(getHandle(), ii))); }
	public static native void					setNoteCount(long lHandle, int n);

	/**
	 * Throws ArrayIndexOutOfBoundsException if n is outside the list, including before any
	 * setNoteCount call.
	 */
	public CGSPropNote getNote(int n) { return((CGSPropNote)m_Note.elementAt(n)); }
	public static native long					getNote(long lHandle, int n);

}
/* EOF */
