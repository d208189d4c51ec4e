package com.norbevia.cgs.FrameWork;

/**
 * Singleton class.
 *
 * This the entry point to Norbevia Graphics. 
 * This is the central control.
 */
public class CGSMain
{
	//static
	public static final String		CGS_LIB				= "Cgs";

	//data
	public static CGSMain s_pMain = null;

	/**
	 * The method to return a global instance of the CGSMain class. 
	 */
	public static CGSMain get()
	{
		return s_pMain;
	}

	/**
	 * Main initialization process. 
	 * Loads the native library and initializes it with the given locale.
	 * @param sLocale 
	 *		 the locale passed to the native initialization.
 	 * @throws
	 * 		RuntimeException if loading the native library fails with an exception.
	 */
    public static void init( String sLocale )
    {
                // The instance is created before the library loads, so get returns non-null even
                // if loading then fails.
                s_pMain = new CGSMain();

            try
            {
                // System.loadLibrary reports a missing library with UnsatisfiedLinkError, an Error
                // that this catch of Exception does not wrap.
                System.loadLibrary( CGS_LIB );
            }
            catch ( Exception e )
            {
                // For "Cgs" the mapped name is the platform file name, such as libCgs.so on Linux
                // or Cgs.dll on Windows.
                StringBuffer sb = new StringBuffer( "Error loading cgs library (" );
                sb.append( System.mapLibraryName( CGS_LIB ) );
                sb.append( ")\n" );
                sb.append( e.toString() );
                throw new RuntimeException( sb.toString() );
            }

            // Native initialization runs only after the library is loaded, since initialize is
            // itself a native method.
            initialize( sLocale );
    }

	/**
	 * The highest level creator of a Norbevia Graphics Canvas. 
	 * The host is not passed to the native canvas.
	 * @param cgsCanvasHost 
	 * 		CGSCanvasHost a wrapper for a java canvas.
	 * */
	public static CGSCanvas createCanvas ( CGSCanvasHost cgsCanvasHost, String sProductCode,String sLocale )
	{
		// The host is ignored and 0 is passed as the native host handle.
		long lCanvasPtr = jniCreateCanvas ( 0, sProductCode, sLocale );
		return new CGSCanvas ( lCanvasPtr );
	}

	/**
	 * Returns a CGSMapInfo wrapper giving map names, descriptions and layers.
	 */
	public static CGSMapInfo getMapInfo ( String sMapKey )
	{
		// Unlike the other lookups, a 0 pointer is not checked here and is wrapped as is.
		long iInfoPtr = jniGetMapInfo ( sMapKey );
		return new CGSMapInfo ( iInfoPtr );
	}

	/**
	 * Returns a CGSRaster wrapper for a map preview, or null if there is none.
	 */
	public static CGSRaster getMapPreview ( String sMapFileName )
	{
		long iPreviewPtr = jniGetMapPreview ( sMapFileName );
		// A native pointer of 0 means no preview, reported as null instead of a wrapper.
		if ( iPreviewPtr == 0 )
			return null;
		CGSRaster pRaster = new CGSRaster( iPreviewPtr );
		return pRaster;
	}

	/**
	 * Returns a CGSMapFeatures wrapper for the features whose names start with the pattern,
	 * or null if there is none.
	 * @param sPattern
	 * 		the prefix to search for.
	 * @param iLimit
    	 * 		the limit passed to the search.
	 */
	public static CGSMapFeatures getMapFeatureNamesPrefix (String sMapFileName, String sLayer, String sLocale, String sPattern, String sShape, int iLimit )
	{
		long iPreviewPtr = jniGetMapFeatureNamesPrefix ( sMapFileName, sLayer, sLocale, sPattern, sShape, iLimit );
		if ( iPreviewPtr == 0 )
			return null;
		return new CGSMapFeatures ( iPreviewPtr );
	}

	/**
	 * Returns a CGSMapFeatures wrapper for the features whose names contain the pattern,
	 * or null if there is none.
	 * @param sPattern
	 * 		the text to search for.
	 * @param iLimit
    	 * 		the limit passed to the search.
	 */
	public static CGSMapFeatures getMapFeatureNamesContains ( String sMapFileName, String sLayer, String sLocale, String sPattern, String sShape, int iLimit )
	{
		long iPreviewPtr = jniGetMapFeatureNamesContains ( sMapFileName, sLayer, sLocale, sPattern, sShape, iLimit );
		if ( iPreviewPtr == 0 )
			return null;
		CGSMapFeatures pRaster = new CGSMapFeatures ( iPreviewPtr );
		return pRaster;
	}

	/**
	 * The constructor for CGSMain
	 */
	public CGSMain()
	{
	}

	/**
	 * @hide for internal use only	 
	 */
	public static native void terminate();
	/**
	 * @hide for internal use only	 
	 */
	public static native void initialize(String sLocale);	
	/**
	 * @hide for internal use only	 
	 */
	public static native long jniCreateCanvas ( long cgsCanvasHostHandle, String sProductCode, String sLocale);	
	/**
	 * @hide for internal use only	 
	 */
	public static native long jniGetMapInfo(String sMapKey);	
	/**
	 * @hide for internal use only	 
	 */
	public static native long jniGetMapPreview(String sMapFileName );	
	public static native long jniGetMapFeatureNamesPrefix (String sMapFileName, String sLayer, String sLocale, String sPattern, String sShape, int iLimit );
	public static native long jniGetMapFeatureNamesContains (String sMapFileName, String sLayer, String sLocale, String sPattern, String sShape, int iLimit );
}
