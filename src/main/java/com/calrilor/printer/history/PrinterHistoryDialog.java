/*
 * Shows the history table model in a dialog, with a toolbar above a scrolling table. Parts are
 * built lazily by their getters. The constructor calls getContent, which creates the toolbar
 * first, and getTable reuses that same toolbar for its paging handler. When the table is built, it
 * gets listeners on the model for the checkbox header and for paging. PrintHistory.showDialog
 * calls resetCheckboxes and refreshI18nContent before each showing.
 */
package com.calrilor.printer.history;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.printer.history.table.cell.HorizontalPaddingTableCellRenderer;
import com.calrilor.printer.history.table.header.CheckBoxHandler;
import com.calrilor.printer.history.table.header.CheckBoxHeaderRenderer;
import com.calrilor.printer.history.table.header.CheckBoxHeaderStatus;
import com.calrilor.printer.history.table.header.RightAlignHeaderRenderer;
import com.calrilor.printer.history.table.model.PrintHistoryBean;
import com.calrilor.printer.history.table.model.PrintHistoryTableModel;
import com.calrilor.printer.history.toolbar.PrintHistoryPagingHandler;
import com.calrilor.printer.history.toolbar.PrintHistoryToolbar;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PrinterHistoryDialog extends JDialog {
	private PrintHistoryTableModel tableModel;
	private JTable table;
	private PrintHistoryToolbar toolBar;
	private JPanel panel;
	private JScrollPane scrollPane;

	/**
	 * tableModel has to be set before getContent runs, because the toolbar and table are built
	 * from it.
	 */
	public PrinterHistoryDialog(PrintHistoryTableModel tableModel) {
		this.tableModel = tableModel;

		setContentPane(getContent());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Depends on toolBar and table already existing, which the constructor ensures. Header titles
	 * are set on the columns and then repainted so the new language appears at once.
	 */
	public void refreshI18nContent() {
		toolBar.updateLanguage();
		toolBar.repaint();
		table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_ORDER_ID).setHeaderValue(PlentyText.getString("printHistoryOrderIdColumnName"));
		table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_DOCUMENT_TYPE).setHeaderValue(PlentyText.getString("printHistoryDocumentTypeColumnName"));
		table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_DATE).setHeaderValue(PlentyText.getString("printHistoryDateColumnName"));
		table.getTableHeader().repaint();
		table.revalidate();
		table.repaint();
	}

	/**
	 * Clears the checked flag on every entry in the model, and sets the header checkbox to
	 * DESELECTED to match.
	 */
	public void resetCheckboxes() {
		for (PrintHistoryBean entry : tableModel.getAllEntries()) {
			entry.setChecked(false);
		}
		TableColumn column = table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_CHECKBOX);
		column.setHeaderValue(CheckBoxHeaderStatus.DESELECTED);
		table.getTableHeader().repaint();
	}

	public JComponent getContent() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout());

			panel.add(getToolBar(), BorderLayout.NORTH);
			panel.add(getScrollPane());
		}

		return panel;
	}

	public PrintHistoryToolbar getToolBar() {
		if (toolBar == null) {
			toolBar = new PrintHistoryToolbar(tableModel);
		}
		return toolBar;
	}

	public JTable getTable() {
		if (table == null) {
			table = new JTable(tableModel);

			// Both listeners react to every model change, so checkbox header state and paging stay
			// in step with inserts and removals.
			tableModel.addTableModelListener(new CheckBoxHandler(table));
			tableModel.addTableModelListener(new PrintHistoryPagingHandler(table, getToolBar()));

			// Draws a checkbox in the header of column 0.
			TableCellRenderer checkBoxHeaderRenderer = new CheckBoxHeaderRenderer(table.getTableHeader(), 0);
			final RightAlignHeaderRenderer rightAlignHeaderRenderer = new RightAlignHeaderRenderer();

			table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_CHECKBOX).setHeaderRenderer(checkBoxHeaderRenderer);

			// Select
			table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_CHECKBOX).setMaxWidth(45);

			// getColumnModel().getColumn takes view positions, so if the user could drag columns,
			// the COLUMN_* constants used here and in refreshI18nContent would point to the wrong
			// columns.
			table.getTableHeader().setReorderingAllowed(false);

			table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_ORDER_ID).setCellRenderer(new HorizontalPaddingTableCellRenderer());
			table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_DOCUMENT_TYPE).setCellRenderer(new HorizontalPaddingTableCellRenderer());
			table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_DATE).setCellRenderer(new HorizontalPaddingTableCellRenderer());
			// The date column gets extra room; the other text columns keep their default width.
			table.getColumnModel().getColumn(PrintHistoryTableModel.COLUMN_DATE).setPreferredWidth(150);
		}
		return table;
	}

	public JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getTable());
		}

		return scrollPane;
	}
}
