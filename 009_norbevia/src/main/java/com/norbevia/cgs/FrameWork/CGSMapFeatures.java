package com.norbevia.cgs.FrameWork;

/**
 * A list of map features found by a search, with their ids, names and refine names.
 */
public class CGSMapFeatures extends JCGSObject
{
	/**
	 * @hide for internal use only	 
	 */
	public CGSMapFeatures ( long lHandle )
	{
		// Wraps an existing native result; the native side is released only through
		// removeReference.
		super ( lHandle );
	}

	/**
	 * @hide for internal use only	 
	 */
	public void removeReference()
	{
		// After this call the handle must not be used by the getters.
		removeReference ( getHandle() );
	}
	
	/**
	 * Returns the number of features.
	 */
	public int getFeatureCount()
	{
		return getFeatureCount ( getHandle() );
	}

	/**
	 * Returns the ID of a feature.
	 */
	public int getFeatureId ( int iFeature )
	{
		// Indices run from 0 to getFeatureCount() minus 1; the range is not checked in Java.
		return getFeatureId ( getHandle(), iFeature );
	}	
	
	/**
	 * Returns the name of a feature.
	 */
	public String getFeatureName ( int iFeature )
	{
		return getFeatureName ( getHandle(), iFeature );
	}	
		
	/**
	 * Returns the refine name of a feature.
	 */
	public String getRefineName ( int iFeature )
	{
		return getRefineName ( getHandle(), iFeature );
	}	

	public static native void removeReference (long lHandle );
	public static native int getFeatureCount (long lHandle );
	public static native int getFeatureId (long lHandle, int o_iIndex );
	public static native String getFeatureName (long lHandle, int o_iIndex );
	public static native String getRefineName (long lHandle, int o_iIndex );
}
