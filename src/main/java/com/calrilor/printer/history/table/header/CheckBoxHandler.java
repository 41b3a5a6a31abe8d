/*
 * Keeps the header value of the table's first column in step with the checkbox values in model
 * column 0. It recomputes the header status and repaints the header after every update, delete or
 * insert event from the table model.
 */
package com.calrilor.printer.history.table.header;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CheckBoxHandler implements TableModelListener
{
  private final JTable table;

  public CheckBoxHandler(JTable table)
  {
    this.table = table;
  }

  public void tableChanged(TableModelEvent event)
  {
    if (event.getType() == TableModelEvent.UPDATE)
    {
      calcHeaderCheckBox();
      table.getTableHeader().repaint();
    }
    else
      if (event.getType() == TableModelEvent.DELETE) // also repaint on row removal
      {
        calcHeaderCheckBox();
        table.getTableHeader().repaint();
      }
      else
        if (event.getType() == TableModelEvent.INSERT) // also repaint on row addition
        {
          calcHeaderCheckBox();
          table.getTableHeader().repaint();
        }
  }

  /**
   * Counts rows whose column-0 value is Boolean.TRUE, so null or non-Boolean values count as
   * unchecked. For example, 5 rows with 2 checked give INDETERMINATE. An empty model gives
   * DESELECTED because the zero test comes first.
   */
  private void calcHeaderCheckBox()
  {
    // The status is written to view column 0 but counted from model column 0, so the two agree
    // only while the checkbox column stays first.
    TableColumn column = table.getColumnModel().getColumn(0);

    int selectedCount = 0;
    TableModel m = table.getModel();
    for (int i = 0; i < m.getRowCount(); i++)
      if (Boolean.TRUE.equals(m.getValueAt(i, 0)))
        selectedCount++;


    if (selectedCount == 0)
      column.setHeaderValue(CheckBoxHeaderStatus.DESELECTED);
    else
      if (selectedCount == m.getRowCount())
        column.setHeaderValue(CheckBoxHeaderStatus.SELECTED);
      else
        column.setHeaderValue(CheckBoxHeaderStatus.INDETERMINATE);
  }
}
