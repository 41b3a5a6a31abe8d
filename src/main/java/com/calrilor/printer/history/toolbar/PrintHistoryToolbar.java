/*
 * Builds a non-floatable toolbar of print, delete and page-navigation actions, plus a page number
 * field, a page size combo box and status labels, all wired to one PrintHistoryTableModel. Each
 * control is created lazily by its getter, and the constructor calls the getters in display order,
 * so every label and field exists once construction ends. Typing a page number or picking a page
 * size writes to the model's paging state. The update methods read that state back into the labels
 * and field.
 */
package com.calrilor.printer.history.toolbar;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.printer.history.table.model.PrintHistoryTableModel;
import com.calrilor.printer.history.toolbar.action.DeleteAction;
import com.calrilor.printer.history.toolbar.action.NavigateFirstAction;
import com.calrilor.printer.history.toolbar.action.NavigateLastAction;
import com.calrilor.printer.history.toolbar.action.NavigateNextAction;
import com.calrilor.printer.history.toolbar.action.NavigatePrevAction;
import com.calrilor.printer.history.toolbar.action.PrintAction;
import com.calrilor.printer.history.toolbar.action.PrintNativeAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class PrintHistoryToolbar extends JToolBar
{
  private PrintNativeAction printNativeAction;
  private PrintAction printAction;
  private DeleteAction deleteAction;

  private NavigateFirstAction navigateFirstAction;
  private NavigatePrevAction navigatePrevAction;
  private NavigateNextAction navigateNextAction;
  private NavigateLastAction navigateLastAction;

  private JTextField pageField;
  private JComboBox pageSizeBox;
  private JLabel pageCountLabel;
  private JLabel entriesLabel;
  private JLabel pageLabel;

  private PrintHistoryTableModel tableModel;

  /**
   * The model must be stored before the getters run, because several of them immediately read
   * paging state from it.
   */
  public PrintHistoryToolbar(PrintHistoryTableModel tableModel)
  {
    this.tableModel = tableModel;

    // create and add navigation buttons and controls
    add(getPrintNativeAction());
    add(getPrintAction());
    add(getDeleteAction());

    addSeparator();

    add(getNavigateFirstAction());
    add(getNavigatePrevAction());

    add(new JLabel("  ")); // this is a hack to get some space between these buttons

    add(getPageLabel());
    add(getPageField());
    add(getPageCountLabel());
    add(new JLabel("  ")); // this is a hack to get some space between these buttons
    add(getNavigateNextAction());
    add(getNavigateLastAction());

    add(getPageSizeBox());

    add(new JLabel("  ")); // this is a hack to get some space between these buttons
    add(getEntriesLabel());

    setFloatable(false);
  }

  /** Navigation Buttons **/

  public NavigateFirstAction getNavigateFirstAction()
  {
    // Created on the first call only; later calls return the same instance, so the toolbar button
    // and updateLanguage work on one action.
    if (navigateFirstAction == null)
    {
      navigateFirstAction = new NavigateFirstAction();
      navigateFirstAction.setDescription(PlentyText.getString("printHistoryNavigateToFirstPageTooltip"));
    }
    return navigateFirstAction;
  }

  public NavigatePrevAction getNavigatePrevAction()
  {
    if (navigatePrevAction == null)
    {
      navigatePrevAction = new NavigatePrevAction();
      navigatePrevAction.setDescription(PlentyText.getString("printHistoryNavigateToPreviousPageTooltip"));
    }
    return navigatePrevAction;
  }

  public NavigateNextAction getNavigateNextAction()
  {
    if (navigateNextAction == null)
    {
      navigateNextAction = new NavigateNextAction();
      navigateNextAction.setDescription(PlentyText.getString("printHistoryNavigateToNextPageTooltip"));
    }
    return navigateNextAction;
  }

  public NavigateLastAction getNavigateLastAction()
  {
    if (navigateLastAction == null)
    {
      navigateLastAction = new NavigateLastAction();
      navigateLastAction.setDescription(PlentyText.getString("printHistoryNavigateToLastPageTooltip"));
    }
    return navigateLastAction;
  }

  /** Print Action Buttons **/

  public PrintNativeAction getPrintNativeAction()
  {
    if (printNativeAction == null)
    {
      printNativeAction = new PrintNativeAction();
      printNativeAction.setDescription(PlentyText.getString("printHistoryPrintNativeTooltip"));
    }
    return printNativeAction;
  }

  public PrintAction getPrintAction()
  {
    if (printAction == null)
    {
      printAction = new PrintAction();
      printAction.setDescription(PlentyText.getString("printHistoryPrintTooltip"));
    }
    return printAction;
  }

  public DeleteAction getDeleteAction()
  {
    if (deleteAction == null)
    {
      deleteAction = new DeleteAction();
      deleteAction.setDescription(PlentyText.getString("printHistoryDeleteTooltip"));
    }
    return deleteAction;
  }

  /** Page Navigation Textbox **/

  public JTextField getPageField()
  {
    if (pageField == null)
    {
      // Three columns wide. Maximum and minimum sizes are pinned to the preferred size so the
      // toolbar layout does not stretch or squeeze the field.
      pageField = new JTextField(3);
      pageField.setMaximumSize(pageField.getPreferredSize());
      pageField.setMinimumSize(pageField.getPreferredSize());
      pageField.setHorizontalAlignment(JTextField.RIGHT);

      pageField.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
          JTextField jTextField = (JTextField) actionEvent.getSource();

          // parse value from textfield
          Integer value = PlentyLinkedHashMapHelper.parseToInteger(jTextField.getText());
          // Typed page numbers are one-based and the model offset is zero-based, so entering 3
          // asks for offset 2. setPageOffset ignores offsets beyond the last page, leaving the
          // model on its current page.
          if (value > 0)
            tableModel.setPageOffset(value - 1);
        }
      });
      updatePageField();
    }

    return pageField;
  }

  /** Change Page Size Combo Box **/

  public JComboBox getPageSizeBox()
  {
    if (pageSizeBox == null)
    {
      // Items are the page size strings from PAGE_SIZE_ARRAY, and the listener parses the selected
      // string back into an int.
      pageSizeBox = new JComboBox(PrintHistoryTableModel.PAGE_SIZE_ARRAY);
      Dimension d = pageSizeBox.getPreferredSize();
      // Pinning the maximum size to the preferred size keeps the combo box from widening to fill
      // the toolbar.
      pageSizeBox.setMaximumSize(d);

      pageSizeBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
          JComboBox jComboBox = (JComboBox) actionEvent.getSource();

          // get the new selected pages size and assign to table model
          Object value = jComboBox.getModel().getSelectedItem();
          tableModel.setPageSize(Integer.valueOf(value.toString()));
        }
      });

      // Both the listener and the direct call below end in setPageSize. That method returns early
      // when the size is unchanged and otherwise jumps back to the first page.
      pageSizeBox.setSelectedItem("" + PrintHistoryTableModel.DEFAULT_PAGE_SIZE);
      tableModel.setPageSize(PrintHistoryTableModel.DEFAULT_PAGE_SIZE);
    }
    return pageSizeBox;
  }

  /** Navigation Labels **/

  public JLabel getPageCountLabel()
  {
    if (pageCountLabel == null)
    {
      pageCountLabel = new JLabel();
      updatePageCountLabel();
    }

    return pageCountLabel;
  }

  public JLabel getEntriesLabel()
  {
    if (entriesLabel == null)
    {
      entriesLabel = new JLabel();
      updateEntriesLabel();
    }

    return entriesLabel;
  }

  public JLabel getPageLabel()
  {
    if (pageLabel == null)
    {
      pageLabel = new JLabel();
      updatePageLabel();
    }

    return pageLabel;
  }

  /**
   * Re-reads every localized label text and action tooltip. It uses the action fields directly
   * rather than their getters, so it relies on the constructor having already created all actions.
   */
  public void updateLanguage()
  {
    updatePageLabel();
    updatePageCountLabel();
    updateEntriesLabel();

    navigateFirstAction.setDescription(PlentyText.getString("printHistoryNavigateToFirstPageTooltip"));
    navigatePrevAction.setDescription(PlentyText.getString("printHistoryNavigateToPreviousPageTooltip"));
    navigateNextAction.setDescription(PlentyText.getString("printHistoryNavigateToNextPageTooltip"));
    navigateLastAction.setDescription(PlentyText.getString("printHistoryNavigateToLastPageTooltip"));

    printNativeAction.setDescription(PlentyText.getString("printHistoryPrintNativeTooltip"));
    printAction.setDescription(PlentyText.getString("printHistoryPrintTooltip"));

    deleteAction.setDescription(PlentyText.getString("printHistoryDeleteTooltip"));

  }

  public void updateEntriesLabel()
  {
    // from is the zero-based index of the first row on the page, and to is one past its last row.
    // Example: page size 20, offset 2 and 45 entries give a last page of 5 rows, so from is 40 and
    // to is 45. After the increment, the label receives 41, 45 and 45.
    int from = tableModel.getPageOffset() * tableModel.getPageSize();
    int to = from + tableModel.getRowCount();

    // from becomes one-based only when there are entries, so an empty model shows 0, 0 and 0
    // rather than 1, 0 and 0.
    if (tableModel.getRealRowCount() > 0)
      from++;

    entriesLabel.setText(PlentyText.getString("printHistoryPageStatusLabel", from, to, tableModel.getRealRowCount()));
  }

  public void updatePageCountLabel()
  {
    // The count shown is never below 1, because the model reports one page even when it holds no
    // rows.
    pageCountLabel.setText(PlentyText.getString("printHistoryPageFrom", tableModel.getPageCount()));
  }

  public void updatePageLabel()
  {
    pageLabel.setText(PlentyText.getString("printHistoryPage"));
  }

  public void updatePageField()
  {
    // Shows the zero-based offset as a one-based page number, mirroring the conversion in the
    // field's listener.
    pageField.setText(String.valueOf(tableModel.getPageOffset() + 1));
  }

}
