package com.calrilor.printer.history.table.header;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a header cell like the table's default header renderer, aligned to the right.
 */
public class RightAlignHeaderRenderer implements TableCellRenderer
{
  /** A default header renderer of its own, so the alignment does not reach the table's other headers. */
  private final TableCellRenderer renderer = new JTableHeader().getDefaultRenderer();

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (component instanceof JLabel)
      ((JLabel) component).setHorizontalAlignment(JLabel.RIGHT);
    return component;
  }
}
