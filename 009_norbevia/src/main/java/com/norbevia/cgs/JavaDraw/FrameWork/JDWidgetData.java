/*
 * Holds the tabular chart data decoded from a widget stream: for each column a chart element code
 * and a list of cell Items, plus an optional grid of nested labels and six titles. restore and
 * restoreAxisTitles must be called in stream order, with restore first when it is used, and the
 * getters then read the result. Storage is column-major, although the cell getters take the row
 * before the column.
 */
package com.norbevia.cgs.JavaDraw.FrameWork;

import java.util.Vector;

public class JDWidgetData
{
  /**
   * Indices into m_titles, in the order that restoreAxisTitles reads them.
   */
  public final int  eTitleSeries   = 0;
  public final int  eTitleGroup    = 1;
  public final int  eTitleXAxis    = 2;
  public final int  eTitleY1Axis   = 3;
  public final int  eTitleY2Axis   = 4;
  public final int  eTitleZAxis    = 5;
  protected final int  eTitleCount     = 6;
  
  protected int[]  m_chartElement    = null;
  
  protected Vector m_columns         = new Vector();
  /**
   * Stays null when the stream reports no nested labels, and getNestedDepth then gives 0.
   */
  protected String[][]m_nestedLabels = (String[][])null;
  protected String[]  m_titles       = new String[eTitleCount];
  
  
  /**
   * just initialize this internal data.
   */
  public void restore(JDStream pStream)
  {
    // rowCount applies to every column, so all column vectors end up the same length.
    int chartCount  = pStream.readInt32();
    int rowCount    = pStream.readInt32();

    m_chartElement = new int[chartCount];
    for( int i = 0;i < chartCount;i++ ) 
    {
      m_chartElement[i] = pStream.readInt32();
      
      Vector column = new Vector();
      Item   pItem;  
      for( int j = 0;j < rowCount;j++ ) 
      {
        pItem = new Item();
        // Any type other than 1 or 2 reads nothing further and keeps the Item defaults.
        pItem.type = pStream.readInt32();
        // 1: label item, 2: value item
        switch(pItem.type)
        {
        case 1:
          pItem.string = pStream.readString();
          break;
        case 2:
          pItem.value = pStream.readFloat64();
          pItem.valueId = pStream.readInt32();
          break;
        }
        column.add(pItem);
      }
      // Columns are appended rather than replaced, so m_columns grows with each restore call.
      m_columns.add(column);
    }
      
    int nestedCount = pStream.readInt32(); 
    if( nestedCount != 0 ) {
      // Nested labels cover every row but one: rowCount 4 and nestedCount 2 read 3 × 2 = 6
      // strings, row by row.
      m_nestedLabels = new String[rowCount-1][nestedCount]; 
      for( int k = 0;k < rowCount-1; k++ ) {
        for( int l = 0;l < nestedCount; l++) {
          m_nestedLabels[k][l] = pStream.readString();
        }
      }
    }
  }
    
  public void restoreAxisTitles(JDStream pStream) 
  {
    m_titles[eTitleSeries]  = pStream.readString(); 
    m_titles[eTitleGroup]   = pStream.readString(); 
    m_titles[eTitleXAxis]   = pStream.readString(); 
    m_titles[eTitleY1Axis]  = pStream.readString(); 
    m_titles[eTitleY2Axis]  = pStream.readString(); 
    m_titles[eTitleZAxis]   = pStream.readString();     
  }
  
  public int getColumnCount()
  {
    return m_chartElement.length; 
  }

  
  public int getChartElement(int column)
  {
    return m_chartElement[column]; 
  }

  
  public int getRowsCount()
  {
    // The first column's length stands for all columns, since restore gives each column the same
    // count.
    if (m_columns.size() == 0) {
      return 0;
    }
    return ((Vector)m_columns.elementAt(0)).size(); 
  }


  public int getCellType(int row, int column)
  {
    return ((Item)((Vector)m_columns.elementAt(column)).elementAt(row)).type;
  }  
  

  public String getCellString(int row, int column)
  {
    return ((Item)((Vector)m_columns.elementAt(column)).elementAt(row)).string;
  }    

            
  public double getCellValue(int row, int column)
  {
    return ((Item)((Vector)m_columns.elementAt(column)).elementAt(row)).value;
  }


  public int getCellValueId(int row, int column)
  {
    return ((Item)((Vector)m_columns.elementAt(column)).elementAt(row)).valueId;
  }

  public int getNestedDepth()
  {
    // The depth is the inner array length, which is the nestedCount read from the stream.
    return m_nestedLabels == null ? 0 : m_nestedLabels[0].length;
  }
  
  public String getNestedString(int label, int column)
  {
    return m_nestedLabels[label][column]; 
  }
   
  public String getTitle(int iTitle)
  {
    return m_titles[iTitle];
  }
     
  /** 
   ******************************************************************************
   * Nested type definition                                                     *
   *****************************************************************************/
  protected class Item       
  {
    public int    type;
    public String string;
    public double value;
    public int    valueId;
        
    public Item() 
    { 
      // These defaults mark the fields a type does not fill: string stays null for value items,
      // and value stays NaN for label items.
      type  = -1; 
      string = null;
      value  = Double.NaN;
      valueId = -1;  
    }
  }              
  
}
