package com.norbevia.cgs.FrameWork;

import java.awt.Color;

/**
 * The CGS store of map definitions.
 */
public class CGSMapInfo extends JCGSObject
{
	/**
	 * Values returned by getLayerType.
	 */
	public static final int eRegion	= 0;//Map has Region type
	public static final int ePoint		= 1;//Map has Point type
	public static final int eOther		= 2;//Map has other type

	/**
	 * The CGSMapInfo is used to access information from the predefined maps
	 * Use this CGSMapInfo to get the number of available maps.
	 */
	public CGSMapInfo ( long lHandle )
	{
		super ( lHandle );
	}

	/**
	 * Returns the number of maps stored in CGS.
	 */
    public int getMapCount()
    {
        return getMapCount ( getHandle() );
    }

	/**
	 * Returns the name of a map.
	 */
    public String getMapName ( int m_iMapIndex )
    {
        // Map indices run from 0 to getMapCount() minus 1 and are not checked in Java.
        return getMapName ( getHandle(), m_iMapIndex );
    }
    
	/**
	 * Returns the file name of a map.
	 */
    public String getMapFileName ( int m_iMapIndex )
    {
        return getMapFileName ( getHandle(), m_iMapIndex );
    }
    
	/**
	 * Returns the description of a map.
	 */
    public String getMapDescription ( int m_iMapIndex )
    {
        return getMapDescription ( getHandle(), m_iMapIndex );
    }

	/**
	 * Returns the number of layers within this map.
	 */
    public int getLayerCount (int m_iMapIndex )
    {
        return getLayerCount ( getHandle(),m_iMapIndex );
    }
    
	/**
	 * Returns the name of a map layer.
	 */
    public String getLayerName ( int m_iMapIndex,int m_iLayerIndex )
    {
        // Layer indices run from 0 to getLayerCount(mapIndex) minus 1 for the given map.
        return getLayerName ( getHandle(), m_iMapIndex,  m_iLayerIndex );
    }
    
	/**
	 * Returns the id of a map layer.
	 */
    public String getLayerId ( int m_iMapIndex,int m_iLayerIndex )
    {
        return getLayerId ( getHandle(), m_iMapIndex,  m_iLayerIndex );
    }
    
	/**
	 * Returns the type of a map layer (eRegion, ePoint or eOther).
	 */
    public int getLayerType ( int m_iMapIndex,int m_iLayerIndex )
    {
        return getLayerType ( getHandle(), m_iMapIndex,  m_iLayerIndex );
    }
    
	/**
	 * Returns whether a map layer is visible.
	 */
    public boolean getLayerVisible ( int m_iMapIndex,int m_iLayerIndex )
    {
        return getLayerVisible ( getHandle(), m_iMapIndex,  m_iLayerIndex );
    }
    
	/**
	 * Returns the default color of a map layer.
	 * <p>
	 * Return value : the color represents an rgb value.
	 * </P>
	 */
    public Color getLayerDefaultColor ( int m_iMapIndex,int m_iLayerIndex )
    {
    	// The color is read through three separate native calls, one per channel.
    	int iRed = getLayerDefaultColorRed ( getHandle(), m_iMapIndex,  m_iLayerIndex );
    	int iGreen = getLayerDefaultColorGreen ( getHandle(), m_iMapIndex,  m_iLayerIndex );
    	int iBlue = getLayerDefaultColorBlue ( getHandle(), m_iMapIndex,  m_iLayerIndex );
        // Each channel must be in 0 to 255, or the Color constructor throws
        // IllegalArgumentException.
        return new Color( iRed, iGreen, iBlue );
    }
    
	public static native int getMapCount (long lHandle );
	public static native String getMapName (long lHandle, int m_iMapIndex );
	public static native String getMapFileName (long lHandle, int m_iMapIndex );
	public static native String getMapDescription (long lHandle, int m_iMapIndex );
	public static native int getLayerCount (long lHandle, int m_iMapIndex );
	public static native String getLayerName (long lHandle, int m_iMapIndex,int m_iLayerIndex );
	public static native String getLayerId (long lHandle, int m_iMapIndex,int m_iLayerIndex );
	public static native int getLayerType (long lHandle, int m_iMapIndex,int m_iLayerIndex );
	public static native boolean getLayerVisible (long lHandle, int m_iMapIndex,int m_iLayerIndex );
    public static native int getLayerDefaultColorRed (long lHandle, int m_iMapIndex,int m_iLayerIndex );
	public static native int getLayerDefaultColorGreen (long lHandle, int m_iMapIndex,int m_iLayerIndex );
	public static native int getLayerDefaultColorBlue (long lHandle, int m_iMapIndex,int m_iLayerIndex );
}
