/*
 * Refreshes the toolbar's page count label, entries label and page field whenever the table model
 * reports an update, delete or insert. This way the paging controls follow row and page changes.
 */
package com.calrilor.printer.history.toolbar;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class PrintHistoryPagingHandler implements TableModelListener
{
  private JTable table;
  private PrintHistoryToolbar toolbar;

  public PrintHistoryPagingHandler(JTable table, PrintHistoryToolbar toolbar)
  {
    this.table = table;
    this.toolbar = toolbar;
  }

  /**
   * All three event types run the same refreshes. fireTableDataChanged arrives as an UPDATE event,
   * so page switches and page size changes in the model reach the toolbar too.
   */
  public void tableChanged(TableModelEvent event)
  {
    if (event.getType() == TableModelEvent.UPDATE)
    {
      toolbar.updatePageCountLabel();
      toolbar.updateEntriesLabel();
      toolbar.updatePageField();
    }
    else
      if (event.getType() == TableModelEvent.DELETE) // also update on row removal
      {
        toolbar.updatePageCountLabel();
        toolbar.updateEntriesLabel();
        toolbar.updatePageField();
      }
      else
        if (event.getType() == TableModelEvent.INSERT) // also update on row addition
        {
          toolbar.updatePageCountLabel();
          toolbar.updateEntriesLabel();
          toolbar.updatePageField();
        }
  }
}
