/*
 * Pads each table cell by five pixels on the left and right, while keeping the look the default
 * renderer gives it.
 */
package com.calrilor.printer.history.table.cell;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a cell like the default renderer, with some space to its left and right.
 */
public class HorizontalPaddingTableCellRenderer extends DefaultTableCellRenderer
{
  private static final int PADDING = 5;

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // DefaultTableCellRenderer returns itself, a JLabel, so the cast to JComponent holds.
    JComponent component = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The superclass call sets the focus border afresh on every call, so wrapping it here adds the
    // padding once per paint instead of stacking it.
    component.setBorder(new CompoundBorder(component.getBorder(), new EmptyBorder(0, PADDING, 0, PADDING)));
    return component;
  }
}
