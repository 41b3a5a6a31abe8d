package com.calrilor.printer.history.table.model;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.printer.main.PrinterPlugin;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Holds all entries in rowData but exposes one page at a time. Row indexes coming from JTable are
 * page rows and are mapped by adding pageOffset * pageSize. For example, page size 20, offset 2
 * and page row 5 give list index 45.
 */
public class PrintHistoryTableModel extends AbstractTableModel implements TablePaging
{
  /** The data for the table */
  private ArrayList<PrintHistoryBean> rowData = new ArrayList<PrintHistoryBean>();

  /** An array containing the column indexes */
  private final int[] columns = new int[] { COLUMN_CHECKBOX, COLUMN_ORDER_ID, COLUMN_DOCUMENT_TYPE, COLUMN_DATE };

  /** Constants for column indexes */
  public static final int COLUMN_CHECKBOX = 0;
  public static final int COLUMN_ORDER_ID = 1;
  public static final int COLUMN_DOCUMENT_TYPE = 2;
  public static final int COLUMN_DATE = 3;

  public static final String[] PAGE_SIZE_ARRAY = new String[] { "20", "50", "100" };
  public static final int DEFAULT_PAGE_SIZE = Integer.valueOf(PAGE_SIZE_ARRAY[0]);
  private int pageSize = DEFAULT_PAGE_SIZE;
  /**
   * Zero-based page index. setPageOffset keeps it within 0 .. getPageCount() - 1.
   */
  private int pageOffset = 0;

  /**
   * Returns the row count for the current table page
   */
  @Override
  public int getRowCount()
  {
    // compensate for a last, incomplete page
    if (getPageCount() == this.pageOffset + 1)
    {
      // With 45 entries and size 20 there are 3 pages, and the last one (offset 2) shows 45 % 20 =
      // 5 rows. With 40 entries the remainder is 0, so the last page is a full 20.
      if (rowData.size() == 0)
        return 0;
      else
        if (rowData.size() % pageSize == 0)
          return pageSize;
        else
          return rowData.size() % pageSize;
    }
    else
      return pageSize;
  }

  /**
   * Returns the column count of the table model
   */
  @Override
  public int getColumnCount()
  {
    return columns.length;
  }

  /**
   * Returns a value in the table
   */
  @Override
  public Object getValueAt(int pageRow, int col)
  {
    // adjust row index to current page
    int row = pageRow + (this.pageOffset * this.pageSize);

    PrintHistoryBean bean = rowData.get(row);

    if (bean != null)
      switch (col)
      {
        case COLUMN_CHECKBOX:
          return bean.isChecked();

        case COLUMN_ORDER_ID:
          // An empty order id is shown as "-".
          if (bean.getOrderIdStr().isEmpty())
            return "-";
          else
            return bean.getOrderIdStr();

        case COLUMN_DOCUMENT_TYPE:
          // Without a translation key the raw file type is shown.
          String i18nKey = PrinterPlugin.getActionI18nKey(bean.getFileType());
          if ((i18nKey != null) && (!i18nKey.isEmpty()))
            return PlentyText.getString(i18nKey);
          else
            return bean.getFileType(); // fallback

        case COLUMN_DATE:
          // Day.month.year followed by 24-hour time.
          DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
          return formatter.format(bean.getTimestamp());
      }

    return null;
  }

  @Override
  public String getColumnName(int column)
  {
    switch (column)
    {
      case COLUMN_CHECKBOX:
        return "";
      case COLUMN_ORDER_ID:
        return PlentyText.getString("printHistoryOrderIdColumnName");
      case COLUMN_DOCUMENT_TYPE:
        return PlentyText.getString("printHistoryDocumentTypeColumnName");
      case COLUMN_DATE:
        return PlentyText.getString("printHistoryDateColumnName");
      default:
        return "";
    }
  }

  /**
   * Set the class dynamically with the return of the value at 0, column
   */
  @Override
  public Class<?> getColumnClass(int col)
  {
    // The type comes from the first row on the current page. Column 0 yields Boolean, which makes
    // JTable draw and edit it as a check box.
    return getValueAt(0, col).getClass();
  }


  /**
   * Sets the table cells in checkbox column editable.
   */
  @Override
  public boolean isCellEditable(int row, int col)
  {
    if (col == COLUMN_CHECKBOX)
      return true;
    else
      return false;
  }

  /**
   * Updates the checked state of a row on the current page
   */
  @Override
  public void setValueAt(Object value, int pageRow, int col)
  {
    // adjust row index to current page
    int row = pageRow + (this.pageOffset * this.pageSize);

    PrintHistoryBean bean = rowData.get(row);

    if (bean != null)
    {
      // Goes through toString, so a Boolean or the text "true" ticks the entry. Any other value
      // unticks it.
      bean.setChecked(Boolean.valueOf(value.toString()));
      // Listeners are given the page row, matching what getValueAt expects.
      fireTableCellUpdated(pageRow, col);
    }
  }

  /**
   * Insert a row
   * @param realRow
   * @param fileBean
   */
  public void insertRow(int realRow, PrintHistoryBean fileBean)
  {
    // add to internal list
    rowData.add(realRow, fileBean);
    // notify table model listeners
    fireTableRowsInserted(realRow, realRow);
  }

  /**
   * Insert rows
   * @param realRow
   * @param files
   */
  public void insertRow(int realRow, List<PrintHistoryBean> files)
  {
    // add to internal list
    rowData.addAll(realRow, files);
    // notify table model listeners
    fireTableDataChanged();
  }

  /**
   * Remove a row
   * @param pageRow
   */
  public void removeRow(int pageRow)
  {
    // adjust row index to current page
    int row = pageRow + (this.pageOffset * this.pageSize);

    // remove from internal list
    rowData.remove(row);
    // update current page offset on deletion
    if (this.pageOffset >= getPageCount())
    {
      // The removal may leave the current page past the end. Removing the only entry on page 3
      // leaves 2 pages, so the offset moves to the new last page.
      int newOffset = (getPageCount() - 1);
      if (newOffset < 0)
        newOffset = 0;
      setPageOffset(newOffset);
    }
    // notify table model listeners
    fireTableRowsDeleted(pageRow, pageRow);
  }

  /**
   * Removes real indexes from startRealRow up to but not including endRealRow.
   */
  public void removeRows(int startRealRow, int endRealRow)
  {
    // remove from internal list
    for (int i = startRealRow; i < endRealRow; i++)
    {
      // Always removes at startRealRow because each removal shifts the following entries left.
      rowData.remove(startRealRow);
    }
    // update current page offset on deletion
    if (this.pageOffset >= getPageCount())
    {
      int newOffset = (getPageCount() - 1);
      if (newOffset < 0)
        newOffset = 0;
      setPageOffset(newOffset);
    }
    // notify table model listeners
    fireTableDataChanged();
  }

  /**
   * Get a row at the current page
   * @param pageRow
   * @return the entry at the given row of the current page
   */
  public PrintHistoryBean getEntry(int pageRow)
  {
    // adjust row index to current page
    int row = pageRow + (this.pageOffset * this.pageSize);
    // return the object from internal list
    return rowData.get(row);
  }

  /**
   * Returns the backing list itself. Changes made through it fire no model events.
   */
  public ArrayList<PrintHistoryBean> getAllEntries()
  {
    return rowData;
  }

  @Override
  public int getPageCount()
  {
    // For example, 41 entries at size 20 give ceil(2.05) = 3. An empty list still reports 1 page,
    // so offset 0 stays valid.
    int count = (int) Math.ceil((double) rowData.size() / pageSize);
    return (count == 0) ? 1 : count;
  }

  @Override
  public int getRealRowCount()
  {
    return rowData.size();
  }

  @Override
  public int getPageSize()
  {
    return pageSize;
  }

  @Override
  public void setPageSize(int size)
  {
    if (size == this.pageSize)
      return;

    this.pageSize = size;
    // Jumps to the first page because the old offset may lie past the new last page.
    setPageOffset(0);
  }

  @Override
  public int getPageOffset()
  {
    return pageOffset;
  }

  @Override
  public void setPageOffset(int offset)
  {
    // Out-of-range offsets are ignored and fire nothing. fireTableDataChanged arrives at listeners
    // as an UPDATE event.
    if (offset >= 0 && offset < getPageCount())
    {
      pageOffset = offset;
      fireTableDataChanged();
    }
  }

}
