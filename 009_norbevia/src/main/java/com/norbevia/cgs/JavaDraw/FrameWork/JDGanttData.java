package com.norbevia.cgs.JavaDraw.FrameWork;

import java.util.Vector;

/**
 * <P><CODE>JDGanttData</CODE> contains all the data for the Gantt series.</P>
 */
public class JDGanttData
{
	/**
	 * eDataTableGanttTask = 0
	 */
	public static final int eDataTableGanttTask = 0;
	/**
	 * eDataTableGanttResource = 1
	 */
	public static final int eDataTableGanttResource = 1;
	/**
	 * eDataTableGanttTaskDependency = 2
	 */
	public static final int eDataTableGanttTaskDependency = 2;
	/**
	 * eDataTableGanttTaskProject = 3
	 */
	public static final int eDataTableGanttTaskProject = 3;
	/**
	 * eDataTableGanttResourceProject = 4
	 */
	public static final int eDataTableGanttResourceProject = 4;
	/**
	 * eGanttTaskId = 0
	 */
	public static final int eGanttTaskId = 0;
	/**
	 * eGanttResourceId = 1
	 */
	public static final int eGanttResourceId = 1;
	/**
	 * eGanttBeginDate = 9
	 */
	public static final int eGanttBeginDate = 9;
	/**
	 * eGanttEndDate = 10
	 */
	public static final int eGanttEndDate = 10;
	/**
	 * eGanttProgress = 2
	 */
	public static final int eGanttProgress = 2;
	/**
	 * eGanttPredTaskId = 0
	 */
	public static final int eGanttPredTaskId = 0;
	/**
	 * eGanttSuccTaskId = 1
	 */
	public static final int eGanttSuccTaskId = 1;
	/**
	 * ePaletteElem = 3
	 */
	public static final int ePaletteElem = 3;

	/**
	 * <P>Column class</P>
	 */
	class Column
	{
		/**
		 * <P>column type</P>
		 */
		public int m_type;

		/**
		 * <P>column name</P>
		 */
		public String m_name;

		/**
		 * <P>Distinct series of string values in column</P>
		 */
		public Vector m_strings;

		/**
		 * <P>Constructor</P>
		 */
		public Column()
		{
			m_type = -1;
			m_name = null;
			m_strings = new Vector();
		}
	}

	/**
	 * <P>Row class</P>
	 */
	class Row
	{
		/**
		 * <P>Index value for each column in row</P>
		 */
		public int[] m_indexValues;

		/**
		 * <P>Value</P>
		 */
		public double m_value;

		/**
		 * <P>Constructor</P>
		 */
		public Row()
		{
			m_indexValues = null;
			m_value = 0.0;
		}
	}

	/**
	 * <P>Table class</P>
	 */
	class Table
	{
		/**
		 * <P>Columns</P>
		 */
		public Vector m_columns;

		/**
		 * <P>Rows</P>
		 */
		public Vector m_rows;

		/**
		 * <P>Constructor</P>
		 */
		public Table()
		{
			m_columns = new Vector();
			m_rows = new Vector();
		}
	}

	protected Vector m_tables = new Vector();

	/**
	 * <P>Constructor</P>
	 * @param in <CODE>JDStream</CODE>
	 */
	public JDGanttData(JDStream in)
	{
		Table table;
		Column column;
		Row row;

		// Exactly five tables are always read in stream order, so the eDataTableGantt* constants
		// (0 to 4) address them by position.
		for (int tableIdx=0; tableIdx<5; tableIdx++)
		{
			table = new Table();
			// Column count comes before row count for every table, including empty ones.
			int columnCount = in.readInt32();
			int rowCount = in.readInt32();
			// A zero column count means no headers and no rows are read, even if rowCount is
			// nonzero.
			if (columnCount==0)
			{
				/* Empty tables are still kept so table indexes stay aligned */
				m_tables.add(table);
				continue;
			}

			/* Read column header data and distinct string values */
			int stringCount=0;
			for (int colIdx=0; colIdx<columnCount; colIdx++)
			{
				column = new Column();
				column.m_type = in.readInt32();
				column.m_name = in.readString();
				// Types 2 and 3 carry no string list. Every other type is followed by a count and
				// that many strings, which the row values index into.
				if (column.m_type!=2 && column.m_type!=3)
				{
					stringCount = in.readInt32();
					for (int colIdx2=0; colIdx2<stringCount; colIdx2++)
						column.m_strings.add(in.readString());
				}
				table.m_columns.add(column);
			}

			/* read all rows of data */
			for (int rowIdx=0; rowIdx<rowCount; rowIdx++)
			{
				row = new Row();
				row.m_indexValues = new int[columnCount];
				// Each slot holds an index into that column's m_strings, a raw int for type 3, or
				// -1 for type 2.
				for (int colIdx=0; colIdx<columnCount; colIdx++)
				{
					// A row keeps only one m_value, so a second type-2 column in the same table
					// would overwrite the first.
					if (((Column)table.m_columns.get(colIdx)).m_type==2)
					{
						row.m_indexValues[colIdx] = -1;
						row.m_value = in.readFloat64();
					}
					else
						row.m_indexValues[colIdx] = in.readInt32();
				}
				table.m_rows.add(row);
			}
			m_tables.add(table);
		}

		/* Dump the contents of all tables to standard output */
		String value;
		double dblValue;
		int idxValue;
		int colType;
		// colIdx2 walks the tables, not columns; this dump runs on every construction and writes
		// to standard output.
		for (int colIdx2=0; colIdx2<5; colIdx2++)
		{
			int columnCount2 = getColumnCount(colIdx2);
			int rowCount2 = getRowCount(colIdx2);
			System.out.println("Table "+colIdx2+" has "+columnCount2+" columns and "+rowCount2+" rows ");
			for (int rowIdx=0; rowIdx<rowCount2; rowIdx++)
			{
				for (int colIdx=0; colIdx<columnCount2; colIdx++)
				{
					colType = getColumnType(colIdx2, colIdx);
					if (colType==2)
					{
						dblValue = getValue(colIdx2, rowIdx);
						System.out.print(dblValue);
					}
					else if (colType==3)
					{
						idxValue = getIndex(colIdx2, rowIdx, colIdx);
						System.out.print(idxValue);
					}
					else
					{
						value = getString(colIdx2, rowIdx, colIdx);
						System.out.print("\""+value+"\"");
					}

					// Columns are separated by four spaces, and the last column ends the line.
					if (colIdx!=(columnCount2-1))
						System.out.print("    ");
					else
						System.out.println("");
				}
			}
		}
	}

	/**
	 * <P>Return the number of columns in a specific table</P>
	 * @param idxTable index of table
	 * @return number of columns
	 */
	public int getColumnCount(int idxTable)
	{
		// An idxTable outside 0 to 4 makes Vector.get throw ArrayIndexOutOfBoundsException.
		return ((Table)m_tables.get(idxTable)).m_columns.size();
	}

	/**
	 * <P>Return the type of a column in a specific table</P>
	 * @param idxTable index of table
	 * @param idxColumn index of column
	 * @return column type
	 */
	public int getColumnType(int idxTable, int idxColumn)
	{
		return ((Column)((Table)m_tables.get(idxTable)).m_columns.get(idxColumn)).m_type;
	}

	/**
	 * <P>Return the number of rows in a specific table</P>
	 * @param idxTable index of table
	 * @return row count
	 */
	public int getRowCount(int idxTable)
	{
		return ((Table)m_tables.get(idxTable)).m_rows.size();
	}

	/**
	 * <P>Return the string-value in a specific column of a specific row of a table</P>
	 * @param idxTable index of table
	 * @param idxRow index of row
	 * @param idxColumn index of column
	 * @return string-value
	 */
	public String getString(int idxTable, int idxRow, int idxColumn)
	{
		Table tbl = ((Table)m_tables.get(idxTable));
		Row rw = ((Row)tbl.m_rows.get(idxRow));
		Column col = ((Column)tbl.m_columns.get(idxColumn));
		int idx = rw.m_indexValues[idxColumn];
		// The stored int is a position in the column's distinct-string list; on a type-2 column it
		// is -1, so get throws.
		return (String)col.m_strings.get(idx);
	}

	/**
	 * <P>Return the numeric-value in a specific column of a specific row of a table</P>
	 * @param idxTable index of table
	 * @param idxRow index of row
	 * @return numeric-value
	 */
	public double getValue(int idxTable, int idxRow)
	{
		// No column argument is needed because a row holds at most one double.
		return ((Row)((Table)m_tables.get(idxTable)).m_rows.get(idxRow)).m_value;
	}

	/**
	 * <P>Return the index-value in a specific column of a specific row of a table</P>
	 * @param idxTable index of table
	 * @param idxRow index of row
	 * @param idxColumn index of column
	 * @return index-value
	 */
	public int getIndex(int idxTable, int idxRow, int idxColumn)
	{
		return ((Row)((Table)m_tables.get(idxTable)).m_rows.get(idxRow)).m_indexValues[idxColumn];
	}
}
