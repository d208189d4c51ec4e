package com.norbevia.cgs.FrameWork;

/**
 * A CGSRaster is an image holding the result of a drawing.
 */
public class CGSRaster extends JCGSObject
{
	private byte [] byteData = null;

	/**
	 * Generates the Raster wrapper.
	 */
	public CGSRaster( long lHandle )
	{
		super( lHandle );
	}

	/**
	 * The buffer is copied from native memory once and then reused, so callers share one array and
	 * changes to it persist.
	 */
	public byte[] getBuffer()
	{
		//cache the buffer in java, to prevent unnecessary copies within jvm
		//we are assuming here that once byteData is set, it will never change
		if ( byteData == null )
		{
			// The size is read once when the buffer is filled, so later changes to the native
			// buffer are not seen.
			int iCount = getBufferSize ( getHandle() );
			byteData = new byte[iCount];
			fillDataBuffer ( getHandle(), byteData );
		}
		return byteData;
	}
	 
	/**
	 * Returns the number of bytes in the data buffer of the current raster.
	 */
	public int getBufferSize()
	{
		return getBufferSize ( getHandle() );
	}
	 
	public int getDetectAreasCount()
	{
		return getDetectAreasCount ( getHandle() );
	}
	 
	public int getDetectAreaType ( int iDetectArea )
	{
		return getDetectAreaType ( getHandle(), iDetectArea);
	}

	/**
	 * Returns a native widget handle, which CGSCanvas.getWidgetMapping can turn into its wrapper.
	 */
	public long getDetectAreaWidget ( int iDetectArea )
	{
		return getDetectAreaWidget ( getHandle(), iDetectArea);
	}

	public int getDetectAreaDataRowIndex ( int iDetectArea )
	{
		return getDetectAreaDataRowIndex ( getHandle(), iDetectArea);
	}

	public int getDetectAreaDataColumnIndex ( int iDetectArea )
	{
		return getDetectAreaDataColumnIndex ( getHandle(), iDetectArea);
	}

	public int getDetectAreaPointsCount ( int iDetectArea )
	{
		return getDetectAreaPointsCount ( getHandle(), iDetectArea);
	}

	/**
	 * Point indices run from 0 to getDetectAreaPointsCount(area) minus 1.
	 */
	public int getDetectAreaPointX (int iDetectArea, int iPoint )
	{
		return getDetectAreaPointX ( getHandle(), iDetectArea, iPoint);
	}
	
	public int getDetectAreaPointY ( int iDetectArea, int iPoint )
	{
		return getDetectAreaPointY ( getHandle(), iDetectArea, iPoint);
	}

	/** 
	 * @hide for internal use only
	 */
	public void removeReference()
	{
		// The cached Java buffer stays valid after release, but the other getters must not be
		// called.
		removeReference ( getHandle() );
	}

	public static native void fillDataBuffer ( long handle,byte[] buffer );
	public static native int getBufferSize ( long handle );
	public static native void removeReference ( long handle );
	public static native int getDetectAreasCount ( long lHandle);
	public static native int getDetectAreaType ( long lHandle, int iDetectAreaIndex );
	public static native long getDetectAreaWidget ( long lHandle, int iDetectAreaIndex );
	public static native int getDetectAreaDataRowIndex ( long lHandle, int iDetectAreaIndex  );
	public static native int getDetectAreaDataColumnIndex ( long lHandle, int iDetectAreaIndex );
	public static native int getDetectAreaPointsCount ( long lHandle, int iDetectAreaIndex );
	public static native int getDetectAreaPointX ( long lHandle, int iDetectAreaIndex, int iPointIndex );
	public static native int getDetectAreaPointY ( long lHandle, int iDetectAreaIndex, int iPointIndex  );
}
