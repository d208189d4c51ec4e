/*
 * Passes progressive-chart settings to native code by handle. Plain setters pass getHandle() and a
 * value to a same-named static native. The four fill-effect setters instead unpack a
 * CGSTypeFillEffect, pick a native call by its fillType and pass each color as separate channel
 * ints. Java-side state is a connecting-line wrapper built once in the constructor, plus marker
 * and fill-rectangle lists that setMarkerCount and setFillRectCount rebuild and getMarker(int) and
 * getFillRect(int) read, so each count has to be set before its items are fetched.
 */
package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.util.Vector;

public class CGSPropChartProgressive extends CGSPropChart
{
	/**
	 * Protected and without an accessor in this class, so only this class, its subclasses and the
	 * package can reach it.
	 */
	protected CGSPropConnectingLine m_connectingLine;
	/**
	 * Raw Vectors of CGSPropMarker and CGSPropFillRect wrappers, kept in native index order and
	 * cast back on each read.
	 */
	protected Vector				m_Marker;
	protected Vector				m_FillRect;

	public CGSPropChartProgressive(long handle)
	{
		// property id of the progressive chart
		super(handle, 160);
		m_connectingLine = null;
		m_Marker = new Vector();
		// Both lists start empty, so getMarker and getFillRect throw until the matching count
		// setter runs.
		m_FillRect = new Vector();
		// 222 is the property id of the connecting line
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(), 222));
	}

	public CGSPropChartProgressive(long handle, int propId)
	{
		super(handle, propId);
		m_connectingLine = null;
		m_Marker = new Vector();
		m_FillRect = new Vector();
		// The connecting line is fetched under the fixed id 222 even when propId differs from 160.
		m_connectingLine = new CGSPropConnectingLine(getProp(getHandle(), 222));
	}

	public void setShowTotalBar(boolean nValue)
	{
		setShowTotalBar(getHandle(), nValue);
	}

	public native static void setShowTotalBar(long handle, boolean nValue);

	public void setTotalBarLabel(String value)
	{
		setTotalBarLabel(getHandle(), value);
	}

	/**
	 * The label string is passed unchanged; nothing here checks it for null or empty.
	 */
	public native static void setTotalBarLabel(long handle, String value);

	/**
	 * Only the fields that belong to the chosen fillType are read. A fillType other than 1 to 4
	 * matches no case, so the method returns without any native call, and a null fillEffect throws
	 * NullPointerException at the switch.
	 */
	public void setTotalBarFillEffect(CGSTypeFillEffect fillEffect)
	{
		// fill types: 1 solid color, 2 gradient, 3 pattern, 4 image
		switch (fillEffect.fillType)
		{
			case 1:
			{
				// solidColor must be non-null here because its channels are read. They go out as
				// red, green, blue, alpha to match the native parameters.
				setTotalBarFillEffectSolid(getHandle(),
										   (int)fillEffect.solidColor.getRed(),
										   (int)fillEffect.solidColor.getGreen(),
										   (int)fillEffect.solidColor.getBlue(),
										   (int)fillEffect.solidColor.getAlpha());
				break;
			}
			case 2:
			{
				// The direction comes first, then the from-color and the to-color, each as red,
				// green, blue, alpha. Both colors must be non-null.
				setTotalBarFillEffectGradient(getHandle(),
											  fillEffect.gradientDirection,
											  (int)fillEffect.gradientFromColor.getRed(),
											  (int)fillEffect.gradientFromColor.getGreen(),
											  (int)fillEffect.gradientFromColor.getBlue(),
											  (int)fillEffect.gradientFromColor.getAlpha(),
											  (int)fillEffect.gradientToColor.getRed(),
											  (int)fillEffect.gradientToColor.getGreen(),
											  (int)fillEffect.gradientToColor.getBlue(),
											  (int)fillEffect.gradientToColor.getAlpha());
				break;
			}
			case 3:
			{
				// The type and transparency flag come first, then the back color before the fore
				// color, in the native parameter order. Swapping the two groups would swap the
				// colors.
				setTotalBarFillEffectPattern(getHandle(),
											 fillEffect.patternType,
											 fillEffect.patternTransparent,
											 (int)fillEffect.patternBackColor.getRed(),
											 (int)fillEffect.patternBackColor.getGreen(),
											 (int)fillEffect.patternBackColor.getBlue(),
											 (int)fillEffect.patternBackColor.getAlpha(),
											 (int)fillEffect.patternForeColor.getRed(),
											 (int)fillEffect.patternForeColor.getGreen(),
											 (int)fillEffect.patternForeColor.getBlue(),
											 (int)fillEffect.patternForeColor.getAlpha());
				break;
			}
			case 4:
			{
				// The image case passes only the file name string and reads no color fields, so
				// those fields are not touched in this case.
				setTotalBarFillEffectImage(getHandle(), fillEffect.pImageFilename);
				break;
			}
		}
	}

	/**
	 * Each bar target has its own solid, gradient, pattern and image natives, and each of them is
	 * keyed only by the handle.
	 */
	public native static void setTotalBarFillEffectSolid(long handle, int red, int green, int blue, int alpha);

	public native static void setTotalBarFillEffectGradient(long handle,
													 int  direction,
													 int  red1,
													 int  green1,
													 int  blue1,
													 int  alpha1,
													 int  red2,
													 int  green2,
													 int  blue2,
													 int  alpha2);

	public native static void setTotalBarFillEffectPattern(long handle,
													int  type,
													boolean transparent,
													int  backRed,
													int  backGreen,
													int  backBlue,
													int  backAlpha,
													int  foreRed,
													int  foreGreen,
													int  foreBlue,
													int  foreAlpha);

	public native static void setTotalBarFillEffectImage(long handle, String value);

	/**
	 * Same dispatch as setTotalBarFillEffect, sent to the first-bar natives. A fillType outside 1
	 * to 4 again makes no call.
	 */
	public void setFirstBarFillEffect(CGSTypeFillEffect fillEffect)
	{
		switch (fillEffect.fillType)
		{
			case 1:
			{
				setFirstBarFillEffectSolid(getHandle(),
										   (int)fillEffect.solidColor.getRed(),
										   (int)fillEffect.solidColor.getGreen(),
										   (int)fillEffect.solidColor.getBlue(),
										   (int)fillEffect.solidColor.getAlpha());
				break;
			}
			case 2:
			{
				setFirstBarFillEffectGradient(getHandle(),
											  fillEffect.gradientDirection,
											  (int)fillEffect.gradientFromColor.getRed(),
											  (int)fillEffect.gradientFromColor.getGreen(),
											  (int)fillEffect.gradientFromColor.getBlue(),
											  (int)fillEffect.gradientFromColor.getAlpha(),
											  (int)fillEffect.gradientToColor.getRed(),
											  (int)fillEffect.gradientToColor.getGreen(),
											  (int)fillEffect.gradientToColor.getBlue(),
											  (int)fillEffect.gradientToColor.getAlpha());
				break;
			}
			case 3:
			{
				setFirstBarFillEffectPattern(getHandle(),
											 fillEffect.patternType,
											 fillEffect.patternTransparent,
											 (int)fillEffect.patternBackColor.getRed(),
											 (int)fillEffect.patternBackColor.getGreen(),
											 (int)fillEffect.patternBackColor.getBlue(),
											 (int)fillEffect.patternBackColor.getAlpha(),
											 (int)fillEffect.patternForeColor.getRed(),
											 (int)fillEffect.patternForeColor.getGreen(),
											 (int)fillEffect.patternForeColor.getBlue(),
											 (int)fillEffect.patternForeColor.getAlpha());
				break;
			}
			case 4:
			{
				setFirstBarFillEffectImage(getHandle(), fillEffect.pImageFilename);
				break;
			}
		}
	}

	public native static void setFirstBarFillEffectSolid(long handle, int red, int green, int blue, int alpha);

	public native static void setFirstBarFillEffectGradient(long handle,
													 int  direction,
													 int  red1,
													 int  green1,
													 int  blue1,
													 int  alpha1,
													 int  red2,
													 int  green2,
													 int  blue2,
													 int  alpha2);

	public native static void setFirstBarFillEffectPattern(long handle,
													int  type,
													boolean transparent,
													int  backRed,
													int  backGreen,
													int  backBlue,
													int  backAlpha,
													int  foreRed,
													int  foreGreen,
													int  foreBlue,
													int  foreAlpha);

	public native static void setFirstBarFillEffectImage(long handle, String value);

	/**
	 * Targets the positive-bar natives, with the same argument layout for each fill type as the
	 * total bar.
	 */
	public void setPositiveBarFillEffect(CGSTypeFillEffect fillEffect)
	{
		switch (fillEffect.fillType)
		{
			case 1:
			{
				setPositiveBarFillEffectSolid(getHandle(),
											  (int)fillEffect.solidColor.getRed(),
											  (int)fillEffect.solidColor.getGreen(),
											  (int)fillEffect.solidColor.getBlue(),
											  (int)fillEffect.solidColor.getAlpha());
				break;
			}
			case 2:
			{
				setPositiveBarFillEffectGradient(getHandle(),
												 fillEffect.gradientDirection,
												 (int)fillEffect.gradientFromColor.getRed(),
												 (int)fillEffect.gradientFromColor.getGreen(),
												 (int)fillEffect.gradientFromColor.getBlue(),
												 (int)fillEffect.gradientFromColor.getAlpha(),
												 (int)fillEffect.gradientToColor.getRed(),
												 (int)fillEffect.gradientToColor.getGreen(),
												 (int)fillEffect.gradientToColor.getBlue(),
												 (int)fillEffect.gradientToColor.getAlpha());
				break;
			}
			case 3:
			{
				setPositiveBarFillEffectPattern(getHandle(),
												fillEffect.patternType,
												fillEffect.patternTransparent,
												(int)fillEffect.patternBackColor.getRed(),
												(int)fillEffect.patternBackColor.getGreen(),
												(int)fillEffect.patternBackColor.getBlue(),
												(int)fillEffect.patternBackColor.getAlpha(),
												(int)fillEffect.patternForeColor.getRed(),
												(int)fillEffect.patternForeColor.getGreen(),
												(int)fillEffect.patternForeColor.getBlue(),
												(int)fillEffect.patternForeColor.getAlpha());
				break;
			}
			case 4:
			{
				setPositiveBarFillEffectImage(getHandle(), fillEffect.pImageFilename);
				break;
			}
		}
	}

	public native static void setPositiveBarFillEffectSolid(long handle, int red, int green, int blue, int alpha);

	public native static void setPositiveBarFillEffectGradient(long handle,
														int  direction,
														int  red1,
														int  green1,
														int  blue1,
														int  alpha1,
														int  red2,
														int  green2,
														int  blue2,
														int  alpha2);

	public native static void setPositiveBarFillEffectPattern(long handle,
													   int  type,
													   boolean transparent,
													   int  backRed,
													   int  backGreen,
													   int  backBlue,
													   int  backAlpha,
													   int  foreRed,
													   int  foreGreen,
													   int  foreBlue,
													   int  foreAlpha);

	public native static void setPositiveBarFillEffectImage(long handle, String value);

	/**
	 * Targets the negative-bar natives. The four fill methods repeat one pattern, so changing the
	 * argument order in one needs the same change in the other three to keep matching their
	 * natives.
	 */
	public void setNegativeBarFillEffect(CGSTypeFillEffect fillEffect)
	{
		switch (fillEffect.fillType)
		{
			case 1:
			{
				setNegativeBarFillEffectSolid(getHandle(),
											  (int)fillEffect.solidColor.getRed(),
											  (int)fillEffect.solidColor.getGreen(),
											  (int)fillEffect.solidColor.getBlue(),
											  (int)fillEffect.solidColor.getAlpha());
				break;
			}
			case 2:
			{
				setNegativeBarFillEffectGradient(getHandle(),
												 fillEffect.gradientDirection,
												 (int)fillEffect.gradientFromColor.getRed(),
												 (int)fillEffect.gradientFromColor.getGreen(),
												 (int)fillEffect.gradientFromColor.getBlue(),
												 (int)fillEffect.gradientFromColor.getAlpha(),
												 (int)fillEffect.gradientToColor.getRed(),
												 (int)fillEffect.gradientToColor.getGreen(),
												 (int)fillEffect.gradientToColor.getBlue(),
												 (int)fillEffect.gradientToColor.getAlpha());
				break;
			}
			case 3:
			{
				setNegativeBarFillEffectPattern(getHandle(),
												fillEffect.patternType,
												fillEffect.patternTransparent,
												(int)fillEffect.patternBackColor.getRed(),
												(int)fillEffect.patternBackColor.getGreen(),
												(int)fillEffect.patternBackColor.getBlue(),
												(int)fillEffect.patternBackColor.getAlpha(),
												(int)fillEffect.patternForeColor.getRed(),
												(int)fillEffect.patternForeColor.getGreen(),
												(int)fillEffect.patternForeColor.getBlue(),
												(int)fillEffect.patternForeColor.getAlpha());
				break;
			}
			case 4:
			{
				setNegativeBarFillEffectImage(getHandle(), fillEffect.pImageFilename);
				break;
			}
		}
	}

	public native static void setNegativeBarFillEffectSolid(long handle, int red, int green, int blue, int alpha);

	public native static void setNegativeBarFillEffectGradient(long handle,
														int  direction,
														int  red1,
														int  green1,
														int  blue1,
														int  alpha1,
														int  red2,
														int  green2,
														int  blue2,
														int  alpha2);

	public native static void setNegativeBarFillEffectPattern(long handle,
													   int  type,
													   boolean transparent,
													   int  backRed,
													   int  backGreen,
													   int  backBlue,
													   int  backAlpha,
													   int  foreRed,
													   int  foreGreen,
													   int  foreBlue,
													   int  foreAlpha);

	public native static void setNegativeBarFillEffectImage(long handle, String value);

	/**
	 * The boolean and int setters from here on forward their value unchanged, with no range check.
	 */
	public void setVerticalOrientation(boolean nValue)
	{
		setVerticalOrientation(getHandle(), nValue);
	}

	public native static void setVerticalOrientation(long handle, boolean nValue);

	public void setRotateDataValuesWithChart(boolean nValue)
	{
		setRotateDataValuesWithChart(getHandle(), nValue);
	}

	public native static void setRotateDataValuesWithChart(long handle, boolean nValue);

	public void setDepth(int nValue)
	{
		setDepth(getHandle(), nValue);
	}

	public native static void setDepth(long handle, int nValue);

	public void setDepthDirection(int nValue)
	{
		setDepthDirection(getHandle(), nValue);
	}

	public native static void setDepthDirection(long handle, int nValue);

	public void setExcelFormatString(String value)
	{
		setExcelFormatString(getHandle(), value);
	}

	/**
	 * This native is declared in this class, so its JNI symbol is resolved under this class's
	 * name. It is separate from the same-named natives of the other chart classes.
	 */
	public native static void setExcelFormatString(long handle, String value);

	public void setShowDataValues(int nValue)
	{
		setShowDataValues(getHandle(), nValue);
	}

	public native static void setShowDataValues(long handle, int nValue);
		
	public void setDataTextLocation(int nValue)
	{
		setDataTextLocation(getHandle(), nValue);
	}

	public native static void setDataTextLocation(long handle, int nValue);

	public void setMarkerTextLocation(int nValue)
	{
		setMarkerTextLocation(getHandle(), nValue);
	}

	public native static void setMarkerTextLocation(long handle, int nValue);

	/**
	 * The native count is set before the markers are fetched. Calling this again replaces the old
	 * wrappers.
	 */
	public void setMarkerCount(int nCount)
	{
		setMarkerCount(getHandle(), nCount);
		m_Marker.clear();
		// For nCount of 0 or below the loop adds nothing, leaving the list empty.
		for (int i = 0; i < nCount; i++)
		{
			m_Marker.add(new CGSPropMarker(getMarker(getHandle(), i)));
		}
	}

	public native static void setMarkerCount(long handle, int nValue);

	public CGSPropMarker getMarker(int nIndex)
	{
		// Returns the cached wrapper. An index below 0, or at or past the last count, throws
		// ArrayIndexOutOfBoundsException.
		return (CGSPropMarker)m_Marker.elementAt(nIndex);
	}

	/**
	 * A native lookup by index, used here only by setMarkerCount. It returns a raw handle that the
	 * caller wraps.
	 */
	public native static long getMarker(long sHandle, int nIndex);

	/**
	 * Works the same way as setMarkerCount: the native count is set first, and each call replaces
	 * the wrappers in m_FillRect.
	 */
	public void setFillRectCount(int nCount)
	{
		// With nCount 2, the native count becomes 2 and rectangles 0 and 1 are wrapped;
		// getFillRect(1) then works and getFillRect(2) throws.
		setFillRectCount(getHandle(), nCount);
		m_FillRect.clear();
		for (int i = 0; i < nCount; i++)
		{
			m_FillRect.add(new CGSPropFillRect(getFillRect(getHandle(), i)));
		}
	}

	public native static void setFillRectCount(long handle, int nValue);

	public CGSPropFillRect getFillRect(int nIndex)
	{
		return (CGSPropFillRect)m_FillRect.elementAt(nIndex);
	}

	/**
	 * Raw handle of rectangle nIndex, wrapped in a CGSPropFillRect by setFillRectCount.
	 */
	public native static long getFillRect(long sHandle, int nIndex);
}
