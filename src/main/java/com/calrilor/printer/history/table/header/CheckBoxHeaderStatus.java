package com.calrilor.printer.history.table.header;

/**
 * This enumeration specifies the status of the CheckBoxHeader.
 * You can think of the CheckBoxHeader as a normal CheckBox,
 * but with the additional state of "indeterminate"
 */
public enum CheckBoxHeaderStatus
{
  /**
   * indicates a header with a <b>selected</b> CheckBox.
   */
  SELECTED,
  /**
   * indicates a header with a <b>deselected</b> CheckBox.
   */
  DESELECTED,
  /**
   * indicates a header with an <b>indeterminate</b> CheckBox.
   */
  INDETERMINATE
}
