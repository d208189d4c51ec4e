package com.norbevia.cgs.Properties;

import com.norbevia.cgs.FrameWork.CGSProp;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.util.Vector;

/**
* This class represents the chart specific settings of the map chart.
*
* @see		CGSProp
* @see		CGSPropMapOtherLayer
* @see		CGSPropMapPointLayer
* @see		CGSPropMapRegionLayer
* @see		CGSPropMapAliasCollection
*/
public class CGSPropChartMap extends CGSProp
{
	/**
	* Map point layer specific properties of the map.
	*/
	protected CGSPropMapPointLayer			m_pointLayer = null;
	/**
	* Map region layer specific properties of the map.
	*/
	protected CGSPropMapRegionLayer			m_regionLayer = null;
	/**
	* Alias map for location identification.
	*/
	protected CGSPropMapAliasCollection		m_aliases = null;
	/**
	* Vector of property objects for the map layers of the chart. Use
	* the method getMapOtherLayer() to access the objects from this vector.
	*/
	protected Vector					m_MapOtherLayer = new Vector();


	/**
	* Constructor.
	*/
	public CGSPropChartMap(long objectHandle)
	{
		// This class extends CGSProp directly, not CGSPropChart, with registration ID 135.
		super(objectHandle, 135);

		// The point layer, region layer and alias collection wrap child IDs 317, 318 and 314.
		m_pointLayer = new CGSPropMapPointLayer(getProp(getHandle(),317));
		m_regionLayer = new CGSPropMapRegionLayer(getProp(getHandle(),318));
		m_aliases = new CGSPropMapAliasCollection(getProp(getHandle(),314));
	}


	/**
	* Constructor.
	*/
	public CGSPropChartMap(long objectHandle, int autoRegisterID)
	{
		super(objectHandle, autoRegisterID);

		m_pointLayer = new CGSPropMapPointLayer(getProp(getHandle(),317));
		m_regionLayer = new CGSPropMapRegionLayer(getProp(getHandle(),318));
		m_aliases = new CGSPropMapAliasCollection(getProp(getHandle(),314));
	}


	/**
	* Set up the fill effect for this object.
	* Fill types: 1 solid, 2 gradient, 3 pattern, 4 image.
	*/
	public void setFillEffect(CGSTypeFillEffect fillEffect)
	{
		// Only fillType 1 to 4 reach native code; any other value returns without changing
		// anything.
		switch (fillEffect.fillType) {
		case 1:
			// Only the color fields of the chosen type are read, so a solid fill needs solidColor
			// non-null and the others may stay null.
			setFillEffectSolid(getHandle(),fillEffect.solidColor.getRed(),fillEffect.solidColor.getGreen(),fillEffect.solidColor.getBlue(),fillEffect.solidColor.getAlpha());
			break;
		case 2:
			// Gradient fills need both gradientFromColor and gradientToColor set, or a
			// NullPointerException is thrown.
			setFillEffectGradient(getHandle(),fillEffect.gradientDirection,
				fillEffect.gradientFromColor.getRed(),fillEffect.gradientFromColor.getGreen(),fillEffect.gradientFromColor.getBlue(),fillEffect.gradientFromColor.getAlpha(),
				fillEffect.gradientToColor.getRed(),fillEffect.gradientToColor.getGreen(),fillEffect.gradientToColor.getBlue(),fillEffect.gradientToColor.getAlpha());
			break;
		case 3:
			// Pattern fills read both the back and fore colors, so both must be set.
			setFillEffectPattern(getHandle(),fillEffect.patternType,fillEffect.patternTransparent,
				fillEffect.patternBackColor.getRed(),fillEffect.patternBackColor.getGreen(),fillEffect.patternBackColor.getBlue(),fillEffect.patternBackColor.getAlpha(),
				fillEffect.patternForeColor.getRed(),fillEffect.patternForeColor.getGreen(),fillEffect.patternForeColor.getBlue(),fillEffect.patternForeColor.getAlpha());
			break;
		case 4:
			setFillEffectImage(getHandle(),fillEffect.pImageFilename);
			break;
		}
	}
	public native static void setFillEffectSolid(long handle, int r, int g, int b, int a);
	public native static void setFillEffectGradient(long handle, int dir, int rFrom, int gFrom, int bFrom, int aFrom, int rTo, int gTo, int bTo, int aTo);
	public native static void setFillEffectPattern(long handle, int pType, boolean pTransparent, int rBack, int gBack, int bBack, int aBack, int rFore, int gFore, int bFore, int aFore);
	public native static void setFillEffectImage(long handle, String imageFilename);


	/**
	* Set up the fully qualified file name of the map definition file.
	*
	* @param	filename	Map file name.
	*/
	public void setMapFileName(String filename)
	{
		setMapFileName(getHandle(),filename);
	}
	public native static void setMapFileName(long handle,String filename);


	/**
	* Set up the size for a data point where there is no data.
	*
	* @param	size	Size to set up.
	*/
	public void setNoDataPointSize(double size)
	{
		setNoDataPointSize(getHandle(),size);
	}
	public native static void setNoDataPointSize(long handle,double size);


	/**
	* Set up the size for the smallest data point on the chart.
	*
	* @param	size	Size to set up.
	*/
	public void setMinDataPointSize(double size)
	{
		setMinDataPointSize(getHandle(),size);
	}
	public native static void setMinDataPointSize(long handle,double size);


	/**
	* Set up the size for the largest data point on the chart.
	*
	* @param	size	Size to set up.
	*/
	public void setMaxDataPointSize(double size)
	{
		setMaxDataPointSize(getHandle(),size);
	}
	public native static void setMaxDataPointSize(long handle,double size);


	/**
	* Set up ignoring of map errors.
	*
	* @param	enabled		Ignore map errors.
	*/
	public void setIgnoreMapErrors(boolean enabled)
	{
		setIgnoreMapErrors(getHandle(),enabled);
	}
	public native static void setIgnoreMapErrors(long handle,boolean enabled);


	/**
	* Set up the locale preference of this object.
	*
	* @param	locale		Dynamic text locale.
	*/
	public void setLocale(String locale)
	{
		setLocale(getHandle(),locale);
	}
	public native static void setLocale(long handle,String locale);


	/**
	* Set up the depth of the map chart.
	*
	* @param	depth		Depth factor.
	*/
	public void setDepth(int depth)
	{
		setDepth(getHandle(),depth);
	}
	public native static void setDepth(long handle,int depth);


	/**
	* Set up zooming of the map.
	*
	* @param	enabled		Allow zooming.
	*/
	public void setZoomDisplay(boolean enabled)
	{
		setZoomDisplay(getHandle(),enabled);
	}
	public native static void setZoomDisplay(long handle,boolean enabled);


	/**
	* Set up the number of layers of a map.
	*
	* Collection used to define additional map layers for drawing on the chart.  Each element uses a
	* MapLayerOther object to describe the layer.
	*
	* @see		#getMapOtherLayer
	*/
	public void setMapOtherLayerCount(int count)
	{
		// The layer count is set on the native side first so that the index lookups succeed.
		setMapOtherLayerCount(getHandle(),count);
		// The layer vector is rebuilt on each call so that it matches the native count.
		m_MapOtherLayer.clear();
		for (int i=0; i<count; i++) m_MapOtherLayer.add(new CGSPropMapOtherLayer(getMapOtherLayer(getHandle(),i)));
	}
	public native static void setMapOtherLayerCount(long handle,int count);


	/**
	* Return a CGSPropMapOtherLayer object for the specified layer index.
	*
	* @param	index	Index of the requested object.
	* @see		#setMapOtherLayerCount
	*/
	public CGSPropMapOtherLayer getMapOtherLayer(int index)
	{
		// Valid indices are those below the number of layer wrappers added so far.
		return (CGSPropMapOtherLayer) m_MapOtherLayer.elementAt(index);
	}
	public native static long getMapOtherLayer(long handle, int index);


}
