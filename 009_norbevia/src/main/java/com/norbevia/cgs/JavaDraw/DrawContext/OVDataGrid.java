package com.norbevia.cgs.JavaDraw.DrawContext;

/**
* This class represents the table that the OpenViz library consumes.
*/
public class OVDataGrid {
	// ***************************************************************************************************
	//   PROTECTED VARIABLE DECLARATIONS
	// ***************************************************************************************************

	// the data

	// parallel arrays
	
	protected Object[] m_pColumns;
	protected Class[] m_pTypes;
	protected Object[] m_pNulls;


	// ***************************************************************************************************
	//   PROTECTED FUNCTION DECLARATIONS
	// ***************************************************************************************************

	// Constructor.
	public OVDataGrid(
		) {
		m_pColumns = null;
		m_pTypes = null;
		m_pNulls = null;
	}

	// Destructor.
	public void destroy(
		) {
		m_pColumns = null;
		m_pTypes = null;
		m_pNulls = null;
	}

	// This function sets the number of columns in the table.
	public void setColumnCount(
		int nCount) {
		// Replaces all three parallel arrays, dropping any columns already added; they always keep
		// the same length.
		m_pColumns = new Object[nCount];
		m_pTypes = new Class[nCount];
		m_pNulls = new Object[nCount];
	}

	// This function adds a column to the table; text columns are typed as String, others as double
	// with NaN as their null value.
	public void addColumn(
		int nIndex,
		Object pColumn,
		boolean fText) {
		// nIndex must lie below the count given to setColumnCount, and setColumnCount must be
		// called first.
		m_pColumns[nIndex] = pColumn;
		// don't forget the types array
		if (fText) {
			m_pTypes[nIndex] = (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
			m_pNulls[nIndex] = null;
		} else {
			// Numeric columns use NaN as the null marker, so a missing value is stored as NaN in
			// the double column.
			m_pTypes[nIndex] = double.class;
			Double Nan = new Double(Double.NaN);
			m_pNulls[nIndex] = Nan;
		}
	
	}

	// This function returns the column count.
	public int getColumnCount(
		) {
		// Throws if setColumnCount has not been called, because the array is still null.
		return m_pColumns.length;
	}

	// This function returns the columns array; note that this is not a copy it is the object in
	// the data structure.  Care must be taken.
	public Object[] getColumns(
		) {
		return m_pColumns;
	}

	// This function returns the types array.
	public Class[] getTypes(
		) {
		return m_pTypes;
	}

	// This function returns the nulls array.
	public Object[] getNulls(
		) {
		return m_pNulls;
	}

	// This function returns the number of category axii in the grid
	public int getCategoryCount(
		) {
		// don't forget the types array
		int nCount = 0;
		// Category columns are those typed as String; a grid with no types yet counts zero.
		for (int i = 0; m_pTypes != null && i < m_pTypes.length; i++) {
			if (m_pTypes[i] == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
				nCount++;
			}
		}
		return nCount;
	}

	// cached String class, looked up on first use
	static Class stringClass;
	
	/**
	 * Turns a missing class into an Error so callers need no checked exception.
	 */
	static Class classForName(String c) {
		try {
			return Class.forName(c);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
