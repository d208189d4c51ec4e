package com.norbevia.cgs.FrameWork;

/**
 * A data row defines the data shown in a data series or for diagram
 */
public class CGSDataRow extends JCGSObject
{ 
	/**
	 * Creates a DataRow with the specified column count
	 */
	public CGSDataRow ( int iColumnCount )
	{
		// The native row is created before the wrapper exists; it is released only by an explicit
		// destroy call.
		super ( create ( iColumnCount ) );
	}
	
    /**
     * Destroys the native data row referred to by the handle in the JCGSObject.
     */
	public void destroy()
	{
		// After this the handle still refers to the destroyed native row, so no other method may
		// be called.
		destroy ( getHandle() );
	}

	/**
	 * Defines a value of a specified column index as index into a category array or a column name for axis.
	 */
	public  void setIndexAt ( int iColumnIndex, int iIndex )
	{
		setIndexAt ( getHandle(),iColumnIndex,  iIndex );
	}
    /**
     * Marks the column as having no value, which isNaNAt reports; setValueAt and setIndexAt write
     * the same column.
     */
    public void setNaNAt ( int iColumnIndex )
    {
    	setNaNAt ( getHandle(),iColumnIndex );
    }
    public void setValueAt ( int iColumnIndex, double dValue )
    {
    	 setValueAt ( getHandle(),iColumnIndex,  dValue ); 
    }

    public int getIndexAt ( int iColumnIndex )
    {
    	return getIndexAt ( getHandle(),iColumnIndex );
    }
    public boolean isNaNAt ( int iColumnIndex )
    {
    	return isNaNAt ( getHandle(),iColumnIndex );
    }    
    public double getValueAt ( int iColumnIndex )
    {
    	return getValueAt ( getHandle(),iColumnIndex );
    }

	public static native long create (int iColumnCount );
	public static native void destroy (long lHandle );
	public static native void setIndexAt (long lHandle, int iColumnIndex, int iIndex );
	public static native void setNaNAt (long lHandle, int iColumnIndex );
	public static native void setValueAt (long lHandle, int iColumnIndex, double dValue );
	public static native int getIndexAt (long lHandle, int iColumnIndex );
	public static native boolean isNaNAt (long lHandle, int iColumnIndex );
	public static native double getValueAt (long lHandle, int iColumnIndex );
}
