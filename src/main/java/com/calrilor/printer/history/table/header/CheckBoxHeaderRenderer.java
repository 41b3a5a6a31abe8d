/*
 * Puts a check box into the header cell of one model column. The mouse listener added in the
 * constructor flips every row of that column and stores the new state as the column's header
 * value. JTable then passes that header value back in as value when it paints the header, and the
 * renderer turns it into the box's ticked and enabled state. The header value is therefore the
 * only shared state between clicking and painting.
 */
package com.calrilor.printer.history.table.header;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Draws a check box in a header cell. A click on it ticks every row of the model in that column,
 * or clears them all when every row is ticked.
 */
public class CheckBoxHeaderRenderer implements TableCellRenderer
{
  /**
   * A single check box is reused for every paint, and each call sets all of its state again.
   */
  private final JCheckBox checkBox = new JCheckBox();

  public CheckBoxHeaderRenderer(final JTableHeader header, final int targetColumnIndex)
  {
    checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    checkBox.setBorderPainted(true);
    // The listener sits on the whole header, so it must filter out clicks on other columns itself.
    header.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        JTable table = header.getTable();
        // columnAtPoint returns -1 when the click misses every column, and that case is turned
        // away before getColumn is called.
        int viewColumn = table.columnAtPoint(e.getPoint());
        // Comparing model indexes keeps the check box tied to its data column even after the user
        // drags columns into a new order.
        if (viewColumn < 0 || table.convertColumnIndexToModel(viewColumn) != targetColumnIndex)
          return;
        TableColumn column = table.getColumnModel().getColumn(viewColumn);
        // Compared by identity with SELECTED. A header that was DESELECTED, INDETERMINATE or never
        // set leads to ticking every row, and only a SELECTED header leads to clearing them.
        boolean select = column.getHeaderValue() != CheckBoxHeaderStatus.SELECTED;
        // Loops over the model's rows rather than the view's, so rows that are hidden by a sorter
        // filter are changed too.
        for (int row = 0; row < table.getModel().getRowCount(); row++)
          table.getModel().setValueAt(Boolean.valueOf(select), row, targetColumnIndex);
        // Saving the new state as the header value is what the renderer reads on the next paint.
        column.setHeaderValue(select ? CheckBoxHeaderStatus.SELECTED : CheckBoxHeaderStatus.DESELECTED);
        // Setting the header value does not redraw the header on its own, so it is repainted here.
        header.repaint();
      }
    });
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    checkBox.setSelected(value == CheckBoxHeaderStatus.SELECTED || value == CheckBoxHeaderStatus.INDETERMINATE);
    // A partly ticked column shows a ticked but disabled box.
    checkBox.setEnabled(value != CheckBoxHeaderStatus.INDETERMINATE);
    // Borrows the look-and-feel header border and background so the box blends in with the text
    // headers around it.
    checkBox.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    checkBox.setBackground(table.getTableHeader().getBackground());
    return checkBox;
  }
}
