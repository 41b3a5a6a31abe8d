/*
 * Builds and shows a Swing print dialog for a PdfPrinter, and writes each user change straight
 * into that printer or its printSettings. Each constructor stores the printer and calls
 * buildDialog. buildDialog builds the component tree through getRootPanel and lazy getters, loads
 * the current settings with initializeComponentsValues, and shows the dialog. Combo boxes, radio
 * buttons and check boxes report to itemStateChanged. The eight text fields share one
 * PrintFieldVerifier, which parses and stores their text when focus leaves, and caretUpdate
 * follows the copies field while it is typed. Print calls executePrint and then disposes the
 * dialog.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Acts as the item, action and caret listener for its own controls, so each handler method first
 * tells controls apart by comparing the event source against the component fields by reference.
 */
class PrintDialog extends JDialog implements ItemListener, ActionListener, CaretListener {
  /**
   * The settings model behind the dialog. Handlers call its setters and read its printSettings and
   * document fields directly, and it is assigned before any component is built because the getters
   * already read it.
   */
  private PdfPrinter printer;

  /**
   * Each component field below starts as null and is created by its own get method on first call.
   * Later calls return the same object, so the layout methods can ask for a component without
   * building a second one.
   */
  private JPanel mainPanel = null;

  private JPanel pageSetupPanel = null;
  private JComboBox printerCombo = null;
  private JPanel printerPanel = null;
  private JPanel pageSizePanel = null;
  private JComboBox paperSizeCombo = null;
  private JPanel customSizePanel = null;
  private JTextField customWidthField = null;
  private JTextField customHeightField = null;
  private JComboBox customUnitCombo = null;
  private JPanel orientationPanel = null;
  private JRadioButton portraitRadio = null;
  private JRadioButton landscapeRadio = null;
  private JPanel pageRangePanel = null;
  private JPanel pageRangeRowPanel = null;
  private JRadioButton pageRangeRadio = null;
  private JTextField pageRangeField = null;
  private JRadioButton allPagesRadio = null;
  private JPanel subsetPanel = null;
  private JComboBox subsetRangeCombo = null;
  private JCheckBox reverseBox = null;
  private JPanel optionsPanel = null;
  private JPanel copiesPanel = null;
  private JPanel pageScalePanel = null;
  private JTextField copiesField = null;
  private JComboBox pageScaleCombo = null;
  private JCheckBox autoRotateBox = null;
  private JPanel bodyPanel = null;
  private JPanel buttonPanel = null;
  private JButton printButton = null;
  private JButton cancelButton = null;

  private static final long serialVersionUID = 1L;
  /**
   * Both groups are created in initializeComponentsValues, after one radio of each pair has been
   * selected, so the radios are not grouped while the layout is being built.
   */
  private ButtonGroup orientationGroup = null;
  private ButtonGroup pageRangeGroup = null;
  /**
   * These labels are created in getCustomSizePanel, apart from paperUnitLabel, which
   * getPageSizePanel creates. enableCustomSizeControls and enableStandardSizeControls switch them
   * on and off together with the custom size fields.
   */
  private JLabel widthLabel, separatorLabel, heightLabel, paperUnitLabel;
  /**
   * Shows the formatted width and height of the selected standard paper size; itemStateChanged
   * clears it when the custom entry is chosen.
   */
  private JLabel dimensionLabel;
  private JLabel unitLabel;
  /**
   * Three unit names shared by customUnitCombo and marginUnitCombo. Both handlers map combo index
   * 0, 1 and 2 to the unit codes 1, 4 and 3, and initializeComponentsValues maps those codes back,
   * so the order of these entries must match that mapping.
   */
  String[] customUnitNames = {PrintDialogLabels.getString(""), PrintDialogLabels.getString(""), PrintDialogLabels.getString("")};
  // index 8 is the custom page size entry
  String[] paperSizeNames = new String[] {
  	"", "", "",
  	"", "",
  	"",
  	"", "",
  	PrintDialogLabels.getString(""),
  	"", "",
  	"",
  	"",
  	"",
  	"", "",
  	"", "",
  	"",
  	"", "",
  	"", "",
  	"", "",
  	"", "",
  	"", "",
  	"",
  	"",
  	"",
  	"", "",
  	"", "", "",
  	"", "", "",
  	"", "", "", "",
  	"", "", "",
  	"", "", "",
  	"", "", "",
  	"", "", "",
  	"", "", "",
  	"", "", "",
  	"", "",
  	"", "", "",
  	"", "", "",
  	"", ""
	};
  /**
   * The margin fields and the unit combo are created inside getMarginsPanel rather than by getters
   * of their own, so they stay null until that panel has been built.
   */
  private JPanel marginsPanel;
  private JTextField topMarginField;
  private JTextField rightMarginField;
  private JTextField bottomMarginField;
  private JTextField leftMarginField;
  private JComboBox marginUnitCombo;
  /**
   * Unit code in which the margin fields are shown and parsed. itemStateChanged sets it to 1, 4 or
   * 3 from marginUnitCombo, and initializeComponentsValues copies it from
   * printSettings.pageMarginUnit; the default of 1 matches the combo's initial index 0.
   */
  private int marginUnit = 1; //default
  /**
   * Unit code for the custom width and height fields, set to 1, 4 or 3 by the customUnitCombo
   * handler and passed to printer.getPageDimension when those fields are refilled.
   */
  private int pageDimensionUnit = 1; //default
  /**
   * trayNames and trayValues are parallel arrays filled in getTrayCombo. The combo shows
   * trayNames, and its selected index picks the MediaTray at the same position in trayValues.
   */
  private String[] trayNames;
  private JComboBox trayCombo;
  private MediaTray[] trayValues;
  /**
   * sidesCombo shows sidesNames, while sidesValues holds the matching Sides attribute at each
   * index; both are filled in getSidesCombo.
   */
  private JComboBox sidesCombo;
  private Sides[] sidesValues;
  private String[] sidesNames;
  private JCheckBox printToFileBox;
  private JCheckBox collateBox;

  /**
   * Creates the dialog for the given printer and shows it.
   */
  PrintDialog(Frame arg0, boolean arg1, PdfPrinter printer)
    throws PdfException {
    // Passes JDialog its owner and modal flag. Because buildDialog ends with setVisible(true), a
    // modal dialog blocks inside this constructor until it is closed.
    super(arg0, arg1);
    // Assigned before buildDialog, since the component getters and initializeComponentsValues read
    // the printer while the dialog is being built.
    this.printer = printer;
    buildDialog();
  }

  /**
   * Same construction for a dialog owned by another Dialog instead of a Frame.
   */
  PrintDialog(Dialog arg0, boolean arg1, PdfPrinter printer)
    throws PdfException {
    super(arg0, arg1);
    this.printer = printer;
    buildDialog();
  }

  /**
   * This method initializes this
   */
  private void buildDialog() throws PdfException {
    // The fixed 600 by 450 size is repeated in the centering below, so changing one without the
    // other puts the dialog off centre. On a 1920 by 1080 screen the location works out to (660,
    // 315).
    setSize(600, 450);
    setResizable(false);
    setTitle(PrintDialogLabels.getString(""));
    // getRootPanel builds the whole component tree. It has to run before
    // initializeComponentsValues, which dereferences fields such as paperSizeCombo and trayValues
    // that exist only once the tree is built.
    setContentPane(getRootPanel());
    // A PdfException raised while reading the settings leaves the dialog unshown and propagates
    // out of the constructor.
    initializeComponentsValues();
    setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-600)/2, (Toolkit.getDefaultToolkit().getScreenSize().height-450)/2);
    // Escape is bound in the root pane's WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so it triggers
    // whichever child holds focus. The input map and the action map must use the same key for the
    // stroke to reach the CloseAction.
    KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeStroke, "");
    getRootPane().getActionMap().put("", new CloseAction(this));
    // Closing from the window frame disposes the dialog, the same as the Cancel button does.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Made visible last, so the controls already hold the loaded values when the user first sees
    // them.
    setVisible(true);
  }
  
  /**
   * Wraps the main panel in a single-cell GridBagLayout without fill, which keeps the panel at its
   * preferred size and centred inside the fixed-size content pane.
   */
  private JPanel getRootPanel() {
    if(rootPanel == null) {
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weightx = 0.0D;
      rootPanel = new JPanel();
      rootPanel.setLayout(new GridBagLayout());
      rootPanel.add(getMainPanel(), gridBagConstraints);
    }
    return rootPanel;
  }  
  
  /**
   * Its null initializer runs before the constructor body, so it cannot reset a panel that
   * buildDialog has already created.
   */
  private JPanel rootPanel = null;

  /**
   * These static accessors give PrintFieldVerifier access to a dialog's private fields through its
   * owner reference. Each returns the field as it stands, which is null until the matching getter
   * or panel method has run. Those whose names match instance getters are overloads, told apart by
   * the PrintDialog argument.
   */
  static JTextField getLeftMarginField(PrintDialog dialog) {
    return dialog.leftMarginField;
  }

  static JComboBox getSidesCombo(PrintDialog dialog) {
    return dialog.sidesCombo;
  }

  static JTextField getRightMarginField(PrintDialog dialog) {
    return dialog.rightMarginField;
  }

  static JTextField getTopMarginField(PrintDialog dialog) {
    return dialog.topMarginField;
  }

  static JCheckBox getCollateBox(PrintDialog dialog) {
    return dialog.collateBox;
  }

  /**
   * The verifier reads this at each margin check, so a margin is parsed in whichever unit
   * marginUnitCombo shows at that moment.
   */
  static int getMarginUnit(PrintDialog dialog) {
    return dialog.marginUnit;
  }

  static JTextField getPageRangeField(PrintDialog dialog) {
    return dialog.pageRangeField;
  }

  static JTextField getCustomHeightField(PrintDialog dialog) {
    return dialog.customHeightField;
  }

  /**
   * Gives the verifier the printer whose printSettings receive the accepted field values.
   */
  static PdfPrinter getPrinter(PrintDialog dialog) {
    return dialog.printer;
  }

  static JTextField getCopiesField(PrintDialog dialog) {
    return dialog.copiesField;
  }

  static JTextField getBottomMarginField(PrintDialog dialog) {
    return dialog.bottomMarginField;
  }

  static JTextField getCustomWidthField(PrintDialog dialog) {
    return dialog.customWidthField;
  }
  
  /**
   * This method initializes printerCombo
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getPrinterCombo() {
    // Fills the combo from getPrinterNames and preselects the printer's current name before adding
    // the listener, so that initial selection does not reach itemStateChanged. If the name is not
    // among the services, the combo keeps its first entry.
    if (printerCombo == null) {
      printerCombo = new JComboBox(getPrinterNames());
      printerCombo.setSelectedItem(printer.getSelectedPrinterName());
      printerCombo.addItemListener(this);
    }
    return printerCombo;
  }

  /**
   * This method initializes printerPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPrinterPanel() {
    // Lays out one row, with the printer label and combo in columns 0 and 1 and the tray label and
    // combo in columns 2 and 3, all left-aligned with 2-pixel insets.
    if (printerPanel == null) {
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridy = 0;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints6.gridx = 3;
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints5.gridx = 2;
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints1.gridx = 1;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints.gridy = 0;
      JLabel jLabel7 = new JLabel();
      jLabel7.setText(PrintDialogLabels.getString(""));
      JLabel jLabel14 = new JLabel();
      jLabel14.setText(PrintDialogLabels.getString(""));
      printerPanel = new JPanel();
      printerPanel.setLayout(new GridBagLayout());
      printerPanel.add(jLabel7, gridBagConstraints);
      printerPanel.add(getPrinterCombo(), gridBagConstraints1);
      printerPanel.add(jLabel14, gridBagConstraints5);
      printerPanel.add(getTrayCombo(), gridBagConstraints6);
    }
    return printerPanel;
  }

  /**
   * This method initializes paperSizeCombo
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getPaperSizeCombo() {
    // The listener is attached here, before initializeComponentsValues selects the stored size.
    // When that selection changes the current item, it runs itemStateChanged, which stores the
    // index, updates the dimension labels and enables the matching controls.
    if (paperSizeCombo == null) {
      paperSizeCombo = new JComboBox(paperSizeNames);
      paperSizeCombo.addItemListener(this);
    }
    return paperSizeCombo;
  }

  /**
   * itemStateChanged
   *
   * @param itemEvent ItemEvent
   */
  public void itemStateChanged(ItemEvent itemEvent) {
    if (itemEvent.getSource() == printerCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        try {
	        // A failure to switch printers goes to the printer's error handler instead of being
	        // thrown out of the event handler, and the margin fields are refreshed either way.
	        printer.setSelectedPrinterName(printerCombo.getSelectedItem().toString());
        } catch (PdfException pdfe) {
          printer.sendErrorToRenderErrorHandler(pdfe);
        }
        // Refills the four margin fields from the printer in the unit code stored in
        // printSettings.pageMarginUnit.
        updateMarginFields(printer.printSettings.pageMarginUnit);
      }
    } else if (itemEvent.getSource() == paperSizeCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // For the custom entry the page size is stored first. Then both dimension labels are
        // cleared and the custom fields enabled, which also moves focus into the width field.
        if (paperSizeCombo.getSelectedIndex() == 8) {
          printer.setPageSize(paperSizeCombo.getSelectedIndex());
          dimensionLabel.setText("");
          paperUnitLabel.setText("");
          enableCustomSizeControls();
        } else {
          // A standard size shows its dimensions, stores the index in the printer and disables the
          // custom fields. The combo index is the value setPageSize receives, so paperSizeNames
          // must stay in the order the printer expects.
          updateDimensionLabel(paperSizeCombo.getSelectedIndex());
          printer.setPageSize(paperSizeCombo.getSelectedIndex());
          enableStandardSizeControls();
        }
      }
    } else if (itemEvent.getSource() == customUnitCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Maps the combo index to a unit code (0 to 1, 1 to 4, 2 to 3) and records it both for the
        // custom size fields and in printSettings. It then rereads the current dimensions from the
        // printer in the new unit, replacing the old text.
        if (customUnitCombo.getSelectedIndex() == 0) {
	        pageDimensionUnit = 1;
	        printer.printSettings.setCustomPageMeasurementUnit(pageDimensionUnit);
	        updateCustomSizeFields();
        } else if (customUnitCombo.getSelectedIndex() == 1) {
	        pageDimensionUnit = 4;
	        printer.printSettings.setCustomPageMeasurementUnit(pageDimensionUnit);
	        updateCustomSizeFields();
        } else if (customUnitCombo.getSelectedIndex() == 2) {
	        pageDimensionUnit = 3;
	        printer.printSettings.setCustomPageMeasurementUnit(pageDimensionUnit);
	        updateCustomSizeFields();
        }
      }
    } else if (itemEvent.getSource() == subsetRangeCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // The combo index itself is stored as the subset setting, so the three entries must stay
        // in the order printSettings interprets them.
        printer.printSettings.setSubsetPageRange(subsetRangeCombo.getSelectedIndex());
      }
    } else if (itemEvent.getSource() == pageScaleCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // The page scale setting is likewise the plain combo index, 0 to 2.
        printer.printSettings.setPageScale(pageScaleCombo.getSelectedIndex());
      }
    } else if (itemEvent.getSource() == portraitRadio) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Orientation code 1 goes with the portrait radio and 2 with landscape;
        // initializeComponentsValues reads 1 back as portrait and any other code as landscape.
        printer.setOrientation(1);
      }
    } else if (itemEvent.getSource() == landscapeRadio) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        printer.setOrientation(2);
      }
    } else if (itemEvent.getSource() == allPagesRadio) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Choosing all pages rewrites the stored range. A one-page document gets a fixed literal
        // and a disabled sides combo. A longer one gets a literal prefix followed by the page
        // count (12 pages append 12) and an enabled sides combo. The field then shows what
        // printSettings reports and stays disabled while all pages is chosen.
        if(printer.document.getPageCount()==1){
          printer.printSettings.setPageRange("");
          sidesCombo.setEnabled(false);
        } else {
          printer.printSettings.setPageRange("" + printer.document.getPageCount());
          sidesCombo.setEnabled(true);
        }
	      pageRangeField.setText(printer.printSettings.getPageRange());
	      pageRangeField.setEnabled(false);
      }
    } else if (itemEvent.getSource() == pageRangeRadio) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Selecting the range radio only reopens the field with the stored range; nothing is
        // stored until the verifier accepts the field's text.
        pageRangeField.setEnabled(true);
        pageRangeField.setText(printer.printSettings.getPageRange());
      }
    } else if (itemEvent.getSource() == reverseBox) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Both states are forwarded, so unchecking clears the reverse setting as well.
        printer.printSettings.reverse(true);
      } else if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
        printer.printSettings.reverse(false);
      }
    } else if (itemEvent.getSource() == autoRotateBox) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Forwards both check states to the auto-rotate-and-center setting.
        printer.printSettings.autoRotateandCenter(true);
      } else if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
        printer.printSettings.autoRotateandCenter(false);
      }
    } else if (itemEvent.getSource() == printToFileBox) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // The print-to-file flag is stored on the printer itself, and actionPerformed reads it
        // back through isPrintToFile to decide whether to ask for a file name.
        printer.printToFile(true);
      } else if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
        printer.printToFile(false);
      }
    } else if (itemEvent.getSource() == marginUnitCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Uses the same index-to-code mapping as the custom unit combo and stores the code in
        // marginUnit, so the verifier parses later margin edits in it. It then refills all four
        // fields in the new unit.
        if (marginUnitCombo.getSelectedIndex() == 0) {
	        marginUnit = 1;
	        updateMarginFields(marginUnit);
        } else if (marginUnitCombo.getSelectedIndex() == 1) {
	        marginUnit = 4;
	        updateMarginFields(marginUnit);
        } else if (marginUnitCombo.getSelectedIndex() == 2) {
	        marginUnit = 3;
	        updateMarginFields(marginUnit);
        }
      }
    } else if (itemEvent.getSource() == trayCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // The combo index selects the MediaTray at the same position in trayValues; getTrayCombo
        // builds eight names and eight values together, so the index stays in range.
        int index = trayCombo.getSelectedIndex();
        printer.setPrintMediaTray(trayValues[index]);
      }
    } else if (itemEvent.getSource() == sidesCombo) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Indexes sidesValues the same way, with three entries matching the three names shown.
        int index = sidesCombo.getSelectedIndex();
        printer.setPrintSides(sidesValues[index]);
      }
    } else if (itemEvent.getSource() == collateBox) {
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
        // Checking sets COLLATED and unchecking sets UNCOLLATED. The verifier, caretUpdate and
        // initializeComponentsValues also change this box from code, and each actual change passes
        // through here and updates the printer.
        printer.setPrintSheetCollate(SheetCollate.COLLATED);
      } else if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
        printer.setPrintSheetCollate(SheetCollate.UNCOLLATED);
      }
    }
  }

  /**
   * This method initializes pageSizePanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPageSizePanel() {
    // Lays out the paper size row: label, combo, dimension label and unit label in columns 0 to 3.
    // dimensionLabel and paperUnitLabel are created here, so itemStateChanged and
    // updateDimensionLabel depend on this panel having been built first.
    if (pageSizePanel == null) {
      JLabel jLabel4;
      jLabel4 = new JLabel();
      jLabel4.setText(PrintDialogLabels.getString(""));
      paperUnitLabel = new JLabel();
      paperUnitLabel.setText(PrintDialogLabels.getString(""));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints.gridy = 0;
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 1;
      gridBagConstraints7.anchor = GridBagConstraints.WEST;
      gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints7.gridy = 0;
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 3;
      gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints1.gridy = 0;
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 2;
      gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints2.gridy = 0;
      pageSizePanel = new JPanel();
      pageSizePanel.setLayout(new GridBagLayout());
      pageSizePanel.add(jLabel4, gridBagConstraints);
      pageSizePanel.add(getPaperSizeCombo(), gridBagConstraints7);
      pageSizePanel.add(paperUnitLabel, gridBagConstraints1);
      dimensionLabel = new JLabel("");
      pageSizePanel.add(dimensionLabel, gridBagConstraints2);
    }
    return pageSizePanel;
  }

  /**
   * This method initializes customSizePanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getCustomSizePanel() {
    // Lays out the custom size row: width label, separator label, width field, height label,
    // height field, unit label and unit combo in columns 0 to 6. The two fields get weightx 1 and
    // 40 pixels of internal padding so they are wider than their empty preferred size.
    if (customSizePanel == null) {
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 6;
      gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints3.gridy = 0;
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 5;
      gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints2.gridy = 0;
      unitLabel = new JLabel();
      unitLabel.setText(PrintDialogLabels.getString(""));
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.weightx = 1;
      gridBagConstraints11.ipadx = 40;
      gridBagConstraints11.anchor = GridBagConstraints.WEST;
      gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints11.gridx = 4;
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 3;
      gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints10.gridy = 0;
      heightLabel = new JLabel();
      heightLabel.setText(PrintDialogLabels.getString(""));
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridy = 0;
      gridBagConstraints9.weightx = 1;
      gridBagConstraints9.ipadx = 40;
      gridBagConstraints9.anchor = GridBagConstraints.WEST;
      gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints9.gridx = 2;
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 1;
      gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints8.gridy = 0;
      separatorLabel = new JLabel();
      separatorLabel.setText(PrintDialogLabels.getString(""));
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints6.gridy = 0;
      widthLabel = new JLabel();
      widthLabel.setText(PrintDialogLabels.getString(""));
      customSizePanel = new JPanel();
      customSizePanel.setLayout(new GridBagLayout());
      customSizePanel.add(widthLabel, gridBagConstraints6);
      customSizePanel.add(separatorLabel, gridBagConstraints8);
      customSizePanel.add(getCustomWidthField(), gridBagConstraints9);
      customSizePanel.add(heightLabel, gridBagConstraints10);
      customSizePanel.add(getCustomHeightField(), gridBagConstraints11);
      customSizePanel.add(unitLabel, gridBagConstraints2);
      customSizePanel.add(getCustomUnitCombo(), gridBagConstraints3);
    }
    return customSizePanel;
  }

  /**
   * This method initializes customWidthField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getCustomWidthField() {
    // All eight text fields share one PrintFieldVerifier. Whichever getter runs first creates it,
    // and the null check keeps the later getters from replacing it.
    if (customWidthField == null) {
      customWidthField = new JTextField("");
      if (verifier == null) {
	      verifier = new PrintFieldVerifier();
      }
      customWidthField.setInputVerifier(verifier);
    }
    return customWidthField;
  }

  /**
   * This method initializes customHeightField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getCustomHeightField() {
    // Installs the same shared verifier, which applies a lower bound of 1 to the height.
    if (customHeightField == null) {
      customHeightField = new JTextField("");
      if (verifier == null) {
	      verifier = new PrintFieldVerifier();
      }
      customHeightField.setInputVerifier(verifier);
    }
    return customHeightField;
  }

  /**
   * This method initializes customUnitCombo
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getCustomUnitCombo() {
    // Index 0 is selected before the listener is attached, so no event fires and pageDimensionUnit
    // keeps its matching default of 1.
    if (customUnitCombo == null) {
      customUnitCombo = new JComboBox(customUnitNames);
      customUnitCombo.setSelectedIndex(0);
      customUnitCombo.addItemListener(this);
    }
    return customUnitCombo;
  }

  /**
   * This method initializes orientationPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getOrientationPanel() {
    // Lays out the orientation label and the portrait and landscape radios in columns 0 to 2.
    if (orientationPanel == null) {
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 2;
      gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints4.gridy = 0;
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 1;
      gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints3.gridy = 0;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints.gridy = 0;
      JLabel jLabel5;
      jLabel5 = new JLabel();
      jLabel5.setText(PrintDialogLabels.getString(""));
      orientationPanel = new JPanel();
      orientationPanel.setLayout(new GridBagLayout());
      orientationPanel.add(jLabel5, gridBagConstraints);
      orientationPanel.add(getPortraitRadio(), gridBagConstraints3);
      orientationPanel.add(getLandscapeRadio(), gridBagConstraints4);
    }
    return orientationPanel;
  }

  /**
   * This method initializes portraitRadio
   *
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getPortraitRadio() {
    // Reports to itemStateChanged, which stores orientation code 1 when this radio becomes
    // selected.
    if (portraitRadio == null) {
      portraitRadio = new JRadioButton();
      portraitRadio.setText(PrintDialogLabels.getString(""));
      portraitRadio.addItemListener(this);
    }
    return portraitRadio;
  }

  /**
   * This method initializes landscapeRadio
   *
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getLandscapeRadio() {
    // Reports to itemStateChanged, which stores orientation code 2 when this radio becomes
    // selected.
    if (landscapeRadio == null) {
      landscapeRadio = new JRadioButton();
      landscapeRadio.setText(PrintDialogLabels.getString(""));
      landscapeRadio.addItemListener(this);
    }
    return landscapeRadio;
  }

  /**
   * This method initializes pageRangePanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPageRangePanel() {
    // Titled panel with four left-aligned rows: the all pages radio, the range radio with its
    // field, the subset combo and the reverse check box.
    if (pageRangePanel == null) {
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.gridy = 3;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.gridy = 2;
      gridBagConstraints2.anchor = GridBagConstraints.WEST;
      gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints.gridy = 0;
      pageRangePanel = new JPanel();
      pageRangePanel.setLayout(new GridBagLayout());
      pageRangePanel.setBorder(BorderFactory.createTitledBorder(PrintDialogLabels.getString("")));
      pageRangePanel.add(getAllPagesRadio(), gridBagConstraints);
      pageRangePanel.add(getPageRangeRowPanel(), gridBagConstraints1);
      pageRangePanel.add(getSubsetPanel(), gridBagConstraints2);
      pageRangePanel.add(getReverseBox(), gridBagConstraints6);
    }
    return pageRangePanel;
  }

  /**
   * This method initializes pageRangeRowPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPageRangeRowPanel() {
    // The range radio sits right-aligned in column 0 and the field in column 1, with 100 pixels of
    // internal padding that give the empty field a usable width.
    if (pageRangeRowPanel == null) {
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridy = 0;
      gridBagConstraints6.weightx = 0.0D;
      gridBagConstraints6.ipadx = 100;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints6.gridx = 1;
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.anchor = GridBagConstraints.EAST;
      gridBagConstraints11.gridy = 0;
      pageRangeRowPanel = new JPanel();
      pageRangeRowPanel.setLayout(new GridBagLayout());
      pageRangeRowPanel.add(getPageRangeRadio(), gridBagConstraints11);
      pageRangeRowPanel.add(getPageRangeField(), gridBagConstraints6);
    }
    return pageRangeRowPanel;
  }

  /**
   * This method initializes pageRangeRadio
   *
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getPageRangeRadio() {
    if (pageRangeRadio == null) {
      pageRangeRadio = new JRadioButton();
      pageRangeRadio.setText(PrintDialogLabels.getString(""));
      pageRangeRadio.addItemListener(this);
    }
    return pageRangeRadio;
  }

  /**
   * This method initializes pageRangeField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getPageRangeField() {
    // The field has no listener of its own; the shared verifier parses and stores its text when
    // focus leaves it.
    if (pageRangeField == null) {
      pageRangeField = new JTextField();
      if (verifier == null) {
	        verifier = new PrintFieldVerifier();
      }
      pageRangeField.setInputVerifier(verifier);
    }
    return pageRangeField;
  }

  /**
   * This method initializes allPagesRadio
   *
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getAllPagesRadio() {
    // Reports to itemStateChanged, which rewrites the stored range to cover the whole document
    // when this radio is selected.
    if (allPagesRadio == null) {
      allPagesRadio = new JRadioButton();
      allPagesRadio.setText(PrintDialogLabels.getString(""));
      allPagesRadio.addItemListener(this);
    }
    return allPagesRadio;
  }

  /**
   * This method initializes subsetPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getSubsetPanel() {
    // Lays out the subset label and combo on one row.
    if (subsetPanel == null) {
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridy = 0;
      gridBagConstraints10.anchor = GridBagConstraints.WEST;
      gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints10.gridx = 1;
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints2.gridy = 0;
      JLabel jLabel6;
      jLabel6 = new JLabel();
      jLabel6.setText(PrintDialogLabels.getString(""));
      subsetPanel = new JPanel();
      subsetPanel.setLayout(new GridBagLayout());
      subsetPanel.add(jLabel6, gridBagConstraints2);
      subsetPanel.add(getSubsetRangeCombo(), gridBagConstraints10);
    }
    return subsetPanel;
  }

  /**
   * This method initializes subsetRangeCombo
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getSubsetRangeCombo() {
    // Three entries whose index is stored directly by setSubsetPageRange and restored by
    // initializeComponentsValues from getSubsetPageRange.
    if (subsetRangeCombo == null) {
      String s[] = new String[] {PrintDialogLabels.getString(""), PrintDialogLabels.getString(""), PrintDialogLabels.getString("")};
      subsetRangeCombo = new JComboBox(s);
      subsetRangeCombo.addItemListener(this);
    }
    return subsetRangeCombo;
  }

  /**
   * This method initializes reverseBox
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getReverseBox() {
    if (reverseBox == null) {
      reverseBox = new JCheckBox();
      reverseBox.setText(PrintDialogLabels.getString(""));
      reverseBox.addItemListener(this);
    }
    return reverseBox;
  }

  /**
   * This method initializes mainPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getMainPanel() {
    // Stacks the page setup panel, the body panel and the button row in one column; the first two
    // fill their cells, so panels of different widths line up.
    if (mainPanel == null) {
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 0;
      gridBagConstraints10.gridy = 2;
      gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.gridy = 1;
      gridBagConstraints11.fill = GridBagConstraints.BOTH;
      gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
      GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.gridx = 0;
      gridBagConstraints12.gridy = 0;
      gridBagConstraints12.fill = GridBagConstraints.BOTH;
      gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
      mainPanel = new JPanel();
      mainPanel.setLayout(new GridBagLayout());
      mainPanel.add(getPageSetupPanel(), gridBagConstraints12);
      mainPanel.add(getBodyPanel(), gridBagConstraints11);
      mainPanel.add(getButtonPanel(), gridBagConstraints10);
    }
    return mainPanel;
  }

  /**
   * This method initializes pageSetupPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPageSetupPanel() {
    // Six left-aligned rows: printer and tray, paper size, custom size, margins, orientation and
    // print to file. Building this panel creates paperSizeCombo, the custom size fields, the
    // margin fields and marginUnitCombo, all of which initializeComponentsValues dereferences.
    if (pageSetupPanel == null) {
      GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.gridx = 0;
      gridBagConstraints12.anchor = GridBagConstraints.WEST;
      gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints12.gridy = 5;
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints3.gridy = 4;
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.anchor = GridBagConstraints.WEST;
      gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints2.gridy = 3;
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints1.gridy = 2;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints.gridy = 1;
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints6.gridy = 0;
      pageSetupPanel = new JPanel();
      pageSetupPanel.setLayout(new GridBagLayout());
      pageSetupPanel.setBorder(BorderFactory.createTitledBorder(PrintDialogLabels.getString("")));
      pageSetupPanel.add(getPrinterPanel(), gridBagConstraints6);
      pageSetupPanel.add(getPageSizePanel(), gridBagConstraints);
      pageSetupPanel.add(getCustomSizePanel(), gridBagConstraints1);
      pageSetupPanel.add(getMarginsPanel(), gridBagConstraints2);
      pageSetupPanel.add(getOrientationPanel(), gridBagConstraints3);
      pageSetupPanel.add(getPrintToFileBox(), gridBagConstraints12);
    }
    return pageSetupPanel;
  }

  /**
   * This method updates the dimension label
   *
   * @param index int
   */
  private void updateDimensionLabel(int index) {
    // Asks the printer for the width and height of the given paper index and formats both with one
    // DecimalFormat. It joins them with a literal separator into dimensionLabel, then resets the
    // unit label text.
    double width = printer.getPaperWidth(index);
    double height = printer.getPaperHeight(index);

    DecimalFormat dimensionFormat = new DecimalFormat("");
    String dimension = dimensionFormat.format(width) + "" + dimensionFormat.format(height);
    dimensionLabel.setText(dimension);
    paperUnitLabel.setText(PrintDialogLabels.getString(""));
  }

  /**
   * Reads width and height from printer.getPageDimension in pageDimensionUnit (indexes 0 and 1)
   * and writes them to the custom fields. On a PdfException the fields keep their previous text.
   * The custom size panel must already exist.
   */
  private void updateCustomSizeFields() {
    try {
      DecimalFormat dimensionFormat = new DecimalFormat("");
      double[] dimension = printer.getPageDimension(pageDimensionUnit);
      customWidthField.setText(dimensionFormat.format(dimension[0]));
      customHeightField.setText(dimensionFormat.format(dimension[1]));
    } catch (PdfException npe) {
      return;
    }
  }

  /**
   * Fills the four margin fields from getPageMargins in the given unit, reading index 0 as left, 1
   * as top, 2 as right and 3 as bottom, with one call per field. If a call throws, fields already
   * written keep their new text and the rest keep their old text.
   */
  private void updateMarginFields(int marginUnit) {
    try {
      DecimalFormat marginFormat = new DecimalFormat("");
      leftMarginField.setText(marginFormat.format(printer.getPageMargins(marginUnit)[0]));
      topMarginField.setText(marginFormat.format(printer.getPageMargins(marginUnit)[1]));
      rightMarginField.setText(marginFormat.format(printer.getPageMargins(marginUnit)[2]));
      bottomMarginField.setText(marginFormat.format(printer.getPageMargins(marginUnit)[3]));
    } catch (PdfException npe) {
      return;
    }
  }

  /**
   * This method enables the custom size controls
   *
   */
  private void enableCustomSizeControls() {

    // Enables the width and height fields, their labels and the unit combo while disabling the
    // standard size unit label. It then moves focus into the width field, so the shared verifier
    // checks it once the user leaves.
    customWidthField.setEnabled(true);
    customHeightField.setEnabled(true);
    customUnitCombo.setEnabled(true);
    paperUnitLabel.setEnabled(false);
    widthLabel.setEnabled(true);
    separatorLabel.setEnabled(true);
    heightLabel.setEnabled(true);
    unitLabel.setEnabled(true);
    customWidthField.requestFocusInWindow();
  }

  private void enableStandardSizeControls() {
    // Mirrors enableCustomSizeControls but leaves focus where it is.
    paperUnitLabel.setEnabled(true);
    customWidthField.setEnabled(false);
    customHeightField.setEnabled(false);
    customUnitCombo.setEnabled(false);
    widthLabel.setEnabled(false);
    separatorLabel.setEnabled(false);
    heightLabel.setEnabled(false);
    unitLabel.setEnabled(false);
  }

  /**
   * Copies the current printer and printSettings values into the built controls. Every listener is
   * already attached, so each call that changes a selection fires itemStateChanged and writes a
   * value back into the printer. The order of the steps below therefore affects the final page
   * range and collation. Runs from buildDialog after getRootPanel, and a PdfException from the
   * settings propagates to the constructor.
   */
  protected void initializeComponentsValues() throws PdfException {

    // Selects the combo entry whose name matches the stored paper size index; index 8 then decides
    // whether the custom or the standard controls are enabled.
    paperSizeCombo.setSelectedItem(paperSizeNames[printer.printSettings.getPaperSize()]);
    if (paperSizeCombo.getSelectedIndex() != 8) {
      enableStandardSizeControls();
    } else {
      enableCustomSizeControls();
      // Sets the unit combo to match the stored custom unit code (1, 4 or 3) before refilling the
      // fields. A code outside those three leaves the combo at index 0 and pageDimensionUnit at
      // its default.
      if (printer.printSettings.getCustomPageMeasurementUnit() == 1) {
        customUnitCombo.setSelectedIndex(0);
      } else if (printer.printSettings.getCustomPageMeasurementUnit() == 4) {
        customUnitCombo.setSelectedIndex(1);
      } else if (printer.printSettings.getCustomPageMeasurementUnit() == 3) {
        customUnitCombo.setSelectedIndex(2);
      }
      updateCustomSizeFields();
    }

    // A stored code of 1 selects portrait and any other code selects landscape; the selection
    // fires itemStateChanged, which stores 1 or 2 back.
    if (printer.printSettings.getOrientation() == 1) {
      portraitRadio.setSelected(true);
    } else {
      landscapeRadio.setSelected(true);
    }
    // Grouped only now, when exactly one radio of the pair is selected, so adding both keeps that
    // selection.
    orientationGroup = new ButtonGroup();
    orientationGroup.add(portraitRadio);
    orientationGroup.add(landscapeRadio);


    // Checking the box fires itemStateChanged, which calls printer.printToFile(true); unchecking a
    // box that is already unchecked fires nothing.
    if(printer.printSettings.isPrintToFile()){
      printToFileBox.setSelected(true);
    } else {
      printToFileBox.setSelected(false);
    }
    
    // Chooses between the all pages and range radios from the page list of the printer's current
    // range. A null list, or one as long as the document (10 entries in a 10-page document),
    // selects all pages. A shorter list (3 of 10) selects the range radio when the document has
    // more than one page, and otherwise that radio is disabled.
    Vector pageCollection = printer.printSettings.getPages(printer.getPageRange());
    if (pageCollection == null ||
        pageCollection.size() == printer.document.getPageCount()) {
      pageRangeRadio.setEnabled(true);
      // Selecting all pages here fires the all-pages branch of itemStateChanged, which rewrites
      // the stored range, disables the field and sets the sides combo.
      allPagesRadio.setSelected(true);
      pageRangeField.setText(printer.getPageRange());
    } else {
      if(printer.document.getPageCount()>1) {
        pageRangeRadio.setEnabled(true);
        pageRangeRadio.setSelected(true);
        pageRangeField.setText(printer.getPageRange());
      } else {
        pageRangeRadio.setEnabled(false);
        allPagesRadio.setSelected(true);
        pageRangeField.setText("");
      }
    }
    // Grouped after the initial selection, for the same reason as the orientation pair.
    pageRangeGroup = new ButtonGroup();
    pageRangeGroup.add(allPagesRadio);
    pageRangeGroup.add(pageRangeRadio);
    // Runs after the branches above, so the field ends up showing printSettings.getPageRange(),
    // including any range the all-pages event has just written.
    pageRangeField.setText(printer.printSettings.getPageRange());
    // Index-based settings are restored by index. setSelectedIndex fires itemStateChanged only
    // when the index changes, and the handler then stores the same index again.
    subsetRangeCombo.setSelectedIndex(printer.printSettings.getSubsetPageRange());
    reverseBox.setSelected(printer.printSettings.isReverse());
    // Shown as a plain integer string, which the verifier parses back with the default locale's
    // NumberFormat.
    copiesField.setText(String.valueOf(printer.printSettings.getCopies()));
    pageScaleCombo.setSelectedIndex(printer.printSettings.getPageScale());
    autoRotateBox.setSelected(printer.printSettings.isAutoRotateandCenter());
    // Takes the margin unit from printSettings and selects the matching combo entry. A code
    // outside 1, 4 and 3 is kept in marginUnit while the combo stays at index 0, and the fields
    // are then refilled in that unit.
    marginUnit = printer.printSettings.pageMarginUnit;
    if (marginUnit == 1) {
      marginUnitCombo.setSelectedIndex(0);
    } else if (marginUnit == 4) {
      marginUnitCombo.setSelectedIndex(1);
    } else if (marginUnit == 3) {
      marginUnitCombo.setSelectedIndex(2);
    }
    updateMarginFields(marginUnit);
    // Fewer than two copies disables and unchecks collation. Otherwise the box is enabled and
    // checked; since it starts unchecked, that check fires itemStateChanged, which sets COLLATED
    // on the printer whatever collation was stored before.
    if(printer.getCopies() < 2) {
      collateBox.setEnabled(false);
      collateBox.setSelected(false);
    } else {
      collateBox.setEnabled(true);
      collateBox.setSelected(true);
    }
    // Selects the entry whose MediaTray is the printer's current tray, compared by reference. If
    // none matches, the combo stays on its first entry without an event, and the printer's tray is
    // left as it was.
    for(int i=0; i<trayValues.length; i++) {
      if(trayValues[i] == printer.getPrintMediaTray())
        trayCombo.setSelectedIndex(i);
    }
    // Selects the printer's current Sides value the same way. Only when a match is found is the
    // combo enabled for a range spanning at least two pages: from 3 to 4 gives 1 and enables it, 5
    // to 5 gives 0 and disables it.
    for(int i=0; i<sidesValues.length; i++) {
      if(sidesValues[i] == printer.getPrintSides()) {
        sidesCombo.setSelectedIndex(i);
        if(printer.printSettings.getToPage() - printer.printSettings.getFromPage()>=1) {
          sidesCombo.setEnabled(true);
        } else {
          sidesCombo.setEnabled(false);
        }
      }
    }
  }

  /**
   * Inner class shared by all eight text fields of its dialog. verify recognises the field by
   * reference and parses its text. On success it stores the value in printSettings and returns
   * true, letting focus move on; on bad input it shows a message and returns false, keeping focus
   * in the field. The verifier is taken off the field while a message box is open, so the focus
   * change does not run verify again.
   */
  class PrintFieldVerifier extends InputVerifier implements FocusListener{

    /**
     * The dialog whose fields are checked, read through PrintDialog's static accessors.
     */
    private final PrintDialog owner;

    /**
     * Captures the enclosing PrintDialog instance, so a verifier has to be created from inside a
     * dialog, as each field getter does.
     */
    PrintFieldVerifier() {
      super();
      owner = PrintDialog.this;
    }

    /**
     * Runs the same check as a focus transfer and ignores the result; the cast assumes the event
     * comes from a JTextField.
     */
    public void focusLost(FocusEvent fe) {
      shouldYieldFocus((JTextField)fe.getSource());
    }

    /**
     * Nothing happens when a field gains focus; checks run when it is left.
     */
    public void focusGained(FocusEvent fe) {
    }

    /**
     * Checks one of the eight fields and returns false for any other component. Numbers are read
     * with the default locale's NumberFormat, which parses the leading number and ignores trailing
     * text. So 8.5cm yields 8.5 in an English locale, while empty or non-numeric text raises
     * ParseException.
     */
    public boolean verify(JComponent input) {
      if (input == getCustomWidthField(owner)) {
	      try {
	        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
	        Number number = format.parse(getCustomWidthField(owner).getText());
	        double width = number.doubleValue();

	        // A negative width is refused and zero is accepted; the field asks for focus back
	        // before the message is shown.
	        if(width < 0) {
            getCustomWidthField(owner).requestFocusInWindow();
            getCustomWidthField(owner).setInputVerifier(null);
            JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.ERROR_MESSAGE);
            getCustomWidthField(owner).setInputVerifier(this);
            return false;
	        } else {
            // An accepted width goes to printSettings as typed, without a unit argument.
            getPrinter(owner).printSettings.setCustomPaperWidth(width);
            return true;
	        }
	      } catch (NumberFormatException nfe) {
	        getCustomWidthField(owner).setInputVerifier(null);
	        JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.ERROR_MESSAGE);
	        getCustomWidthField(owner).setInputVerifier(this);
	        return false;
	      } catch (ParseException pe) {
	        getCustomWidthField(owner).setInputVerifier(null);
	        // A ParseException, such as one from an empty field, shows the parser's own message.
	        JOptionPane.showMessageDialog(null, pe.getMessage(), FdfParser.decodeString(""), JOptionPane.ERROR_MESSAGE);
	        getCustomWidthField(owner).setInputVerifier(this);
	        return false;
	      }
      } else if (input == getCustomHeightField(owner)) {
        try {
          NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
          Number number = format.parse(getCustomHeightField(owner).getText());
          double height = number.doubleValue();
          // Height has a lower bound of 1, so 0.5 is refused, while width refuses only negatives.
          if(height < 1) {
            getCustomHeightField(owner).setInputVerifier(null);
            JOptionPane.showMessageDialog(null, "", FdfParser.decodeString(""), JOptionPane.ERROR_MESSAGE);
            getCustomHeightField(owner).setInputVerifier(this);
            return false;
          } else {
            // Stored as typed, like the width.
            getPrinter(owner).printSettings.setCustomPaperHeight(height);
            return true;
          }
        } catch (NumberFormatException nfe) {
          getCustomHeightField(owner).setInputVerifier(null);
          JOptionPane.showMessageDialog(null, "", FdfParser.decodeString(""), JOptionPane.ERROR_MESSAGE);
	        getCustomHeightField(owner).setInputVerifier(this);
	        return false;
        } catch (ParseException pe) {
	        getCustomHeightField(owner).setInputVerifier(null);
          JOptionPane.showMessageDialog(null, pe.getMessage(), "", JOptionPane.ERROR_MESSAGE);
          getCustomHeightField(owner).setInputVerifier(this);
          return false;
        }
      } else if(input == getCopiesField(owner)) {
        try {
          NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
          // The text is trimmed and intValue truncates any fraction, so 2.7 gives 2 copies and 0.9
          // gives 0, which is refused.
          Number number = format.parse(getCopiesField(owner).getText().trim());
          int numCopies = number.intValue();
          // A count of zero or less puts 1 back into the field and keeps focus there;
          // printSettings is not changed until a valid count is accepted.
          if(numCopies <= 0) {
            getCopiesField(owner).setInputVerifier(null);
            JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.WARNING_MESSAGE);
            getCopiesField(owner).setText(String.valueOf(1));
            getCopiesField(owner).setInputVerifier(this);
            return false;
          } else {
            // Two or more copies enable and check collation; one copy unchecks and disables it.
            // Each resulting change of the box fires itemStateChanged, which stores COLLATED or
            // UNCOLLATED on the printer.
            if(numCopies >= 2) {
              getCollateBox(owner).setEnabled(true);
              getCollateBox(owner).setSelected(true);
            } else {
              getCollateBox(owner).setSelected(false);
              getCollateBox(owner).setEnabled(false);
            }
            getPrinter(owner).printSettings.setCopies(numCopies);
            return true;
          }
        } catch (NumberFormatException nfe) {
          getCopiesField(owner).setInputVerifier(null);
          JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.WARNING_MESSAGE);
          getCopiesField(owner).setText(String.valueOf(1));
          getCopiesField(owner).setInputVerifier(this);
          return false;
        } catch (ParseException pe) {
          getCopiesField(owner).setInputVerifier(null);
          JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.ERROR_MESSAGE);
          getCopiesField(owner).setText(String.valueOf(1));
          getCopiesField(owner).setInputVerifier(this);
          return false;
        }
      } else if (input == getPageRangeField(owner)) {
        try {
          // The trimmed text is expanded by printSettings.getPages. A non-empty page list is
          // accepted and stored as the new range; a single page disables the sides combo and more
          // pages enable it.
          String pagerange = getPageRangeField(owner).getText().trim();
          if(pagerange != null) {
            Vector pageCollection = getPrinter(owner).printSettings.getPages(pagerange);
            // A null or empty list refuses the text without any message, so focus stays in the
            // field.
            if(pageCollection != null && !pageCollection.isEmpty()) {
              if(pageCollection.size()==1)
                getSidesCombo(owner).setEnabled(false);
              else
                getSidesCombo(owner).setEnabled(true);
              getPrinter(owner).printSettings.setPageRange(pagerange);
              return true;
            } else
              return false;
          } else {
            getPageRangeField(owner).setText(getPrinter(owner).printSettings.getPageRange());
            getPageRangeField(owner).setInputVerifier(null);
            JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.WARNING_MESSAGE);
            getPageRangeField(owner).setInputVerifier(this);
          }
        } catch(PdfException pdfe){
          // When getPages throws, the field is reset to the stored range and the message is shown.
          // Control then falls through to the final return false, so focus stays until the
          // restored text is checked on the next attempt to leave.
          getPageRangeField(owner).setText(getPrinter(owner).printSettings.getPageRange());
          getPageRangeField(owner).setInputVerifier(null);
          JOptionPane.showMessageDialog(null, pdfe.getMessage(), FdfParser.decodeString(""), JOptionPane.WARNING_MESSAGE);
          getPageRangeField(owner).setInputVerifier(this);
        }
      } else if (input == getLeftMarginField(owner)) {
        // The left margin is parsed in the current margin unit and passed on without a range
        // check, so a negative value reaches setLeftMargin; a rejection from there arrives as a
        // PdfException.
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        try {
          Number number = format.parse(getLeftMarginField(owner).getText().trim());
	        double leftMargin = number.doubleValue();
	        getPrinter(owner).printSettings.setLeftMargin(leftMargin, getMarginUnit(owner));
          return true;
        } catch (NumberFormatException nfe) {
          // On failure the field is refilled with the printer's current left margin (index 0 of
          // getPageMargins), formatted with the same NumberFormat used for parsing, and then the
          // message is shown. If reading that margin also fails, its message is shown instead and
          // the method returns false.
          getLeftMarginField(owner).setInputVerifier(null);
          String leftMarginText;
          try {
            leftMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[0]);
            getLeftMarginField(owner).setText(leftMarginText);
          } catch (PdfException e) {
            getLeftMarginField(owner).setInputVerifier(null);
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
            getLeftMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.INFORMATION_MESSAGE);
          getLeftMarginField(owner).setInputVerifier(this);
          return false;
        } catch (ParseException pe) {
          String leftMarginText;
          try {
            leftMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[0]);
            getLeftMarginField(owner).setText(leftMarginText);
          } catch (PdfException e) {
            getLeftMarginField(owner).setInputVerifier(null);
            JOptionPane.showMessageDialog(null, e.getMessage(), FdfParser.decodeString(""), JOptionPane.INFORMATION_MESSAGE);
            getLeftMarginField(owner).setInputVerifier(this);
            return false;
          }
          getLeftMarginField(owner).setInputVerifier(null);
          JOptionPane.showMessageDialog(null, pe.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
          getLeftMarginField(owner).setInputVerifier(this);
          return false;
        } catch (PdfException pdfe) {
          String leftMarginText;
          try {
            leftMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[0]);
            getLeftMarginField(owner).setText(leftMarginText);
          } catch (PdfException e) {
            getLeftMarginField(owner).setInputVerifier(null);
            JOptionPane.showMessageDialog(null, e.getMessage(), FdfParser.decodeString(""), JOptionPane.INFORMATION_MESSAGE);
            getLeftMarginField(owner).setInputVerifier(this);
            return false;
          }
          getLeftMarginField(owner).setInputVerifier(null);
          JOptionPane.showMessageDialog(null, pdfe.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
          getLeftMarginField(owner).setInputVerifier(this);
          return false;
        }
      } else if (input == getTopMarginField(owner)) {
        // The top, right and bottom margins follow the left margin's pattern, with indexes 1, 2
        // and 3 of getPageMargins and their own setters.
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        try {
          Number number = format.parse(getTopMarginField(owner).getText().trim());
	        double topMargin = number.doubleValue();
	        getPrinter(owner).printSettings.setTopMargin(topMargin, getMarginUnit(owner));
          return true;
        } catch (NumberFormatException nfe) {
          getTopMarginField(owner).setInputVerifier(null);
          String topMarginText;
          try {
            topMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[1]);
            getTopMarginField(owner).setText(topMarginText);
          } catch (PdfException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), FdfParser.decodeString(""), JOptionPane.WARNING_MESSAGE);
            getTopMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, "", FdfParser.decodeString(""), JOptionPane.INFORMATION_MESSAGE);
          getTopMarginField(owner).setInputVerifier(this);
          return false;
        } catch (ParseException pe) {
          getTopMarginField(owner).setInputVerifier(null);
          String topMarginText;
          try {
            topMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[1]);
            getTopMarginField(owner).setText(topMarginText);
          } catch (PdfException e) {
            // Here a failure to read the stored top margin shows its message and then falls
            // through to the parse message as well.
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
          }
          JOptionPane.showMessageDialog(null, pe.getMessage(), FdfParser.decodeString(""), JOptionPane.ERROR_MESSAGE);
          getTopMarginField(owner).setInputVerifier(this);
          return false;
        } catch (PdfException pdfe) {
          getTopMarginField(owner).setInputVerifier(null);
          String topMarginText;
          try {
            topMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[1]);
            getTopMarginField(owner).setText(topMarginText);
          } catch (PdfException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
            getTopMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, pdfe.getMessage(), FdfParser.decodeString(""), JOptionPane.INFORMATION_MESSAGE);
          getTopMarginField(owner).setInputVerifier(this);
          return false;
        }
      } else if (input == getRightMarginField(owner)) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        try {
          Number number = format.parse(getRightMarginField(owner).getText().trim());
	        double rightMargin = number.doubleValue();
	        getPrinter(owner).printSettings.setRightMargin(rightMargin, getMarginUnit(owner));
          return true;
        } catch (NumberFormatException nfe) {
          getRightMarginField(owner).setInputVerifier(null);
          String rightMarginText;
          try {
            rightMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[2]);
            getRightMarginField(owner).setText(rightMarginText);
          } catch (PdfException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.WARNING_MESSAGE);
            getRightMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, FdfParser.decodeString(""), "", JOptionPane.WARNING_MESSAGE);
          getRightMarginField(owner).setInputVerifier(this);
          return false;
        } catch (ParseException pe) {
          getRightMarginField(owner).setInputVerifier(null);
          String rightMarginText;
          try {
            rightMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[2]);
            getRightMarginField(owner).setText(rightMarginText);
          } catch (PdfException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), FdfParser.decodeString(""), JOptionPane.WARNING_MESSAGE);
            getRightMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, pe.getMessage(), "", JOptionPane.ERROR_MESSAGE);
          getRightMarginField(owner).setInputVerifier(this);
          return false;
        } catch (PdfException pdfe) {
          getRightMarginField(owner).setInputVerifier(null);
          String rightMarginText;
          try {
            rightMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[2]);
            getRightMarginField(owner).setText(rightMarginText);
          } catch (PdfException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), FdfParser.decodeString(""), JOptionPane.WARNING_MESSAGE);
            getRightMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, pdfe.getMessage(), "", JOptionPane.WARNING_MESSAGE);
          getRightMarginField(owner).setInputVerifier(this);
          return false;
        }
      } else if (input == getBottomMarginField(owner)) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        try {
          Number number = format.parse(getBottomMarginField(owner).getText().trim());
	        double bottomMargin = number.doubleValue();
	        getPrinter(owner).printSettings.setBottomMargin(bottomMargin, getMarginUnit(owner));
          return true;
        } catch (NumberFormatException nfe) {
          getBottomMarginField(owner).setInputVerifier(null);
          String bottomMarginText;
          try {
            bottomMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[3]);
            getBottomMarginField(owner).setText(bottomMarginText);
          } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), FdfParser.decodeString(""), JOptionPane.WARNING_MESSAGE);
            getBottomMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, "", FdfParser.decodeString(""), JOptionPane.WARNING_MESSAGE);
          getBottomMarginField(owner).setInputVerifier(this);
          return false;
        } catch (ParseException pe) {
          getBottomMarginField(owner).setInputVerifier(null);
          String bottomMarginText;
          try {
            bottomMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[3]);
            getBottomMarginField(owner).setText(bottomMarginText);
          } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.WARNING_MESSAGE);
            getBottomMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, pe.getMessage(), FdfParser.decodeString(""), JOptionPane.ERROR_MESSAGE);
          getBottomMarginField(owner).setInputVerifier(this);
          return false;
        } catch (PdfException pdfe) {
          getBottomMarginField(owner).setInputVerifier(null);
          String bottomMarginText;
          try {
            bottomMarginText = format.format(getPrinter(owner).getPageMargins(getMarginUnit(owner))[3]);
            getBottomMarginField(owner).setText(bottomMarginText);
          } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.WARNING_MESSAGE);
            getBottomMarginField(owner).setInputVerifier(this);
            return false;
          }
          JOptionPane.showMessageDialog(null, pdfe.getMessage(), FdfParser.decodeString(""), JOptionPane.WARNING_MESSAGE);
          getBottomMarginField(owner).setInputVerifier(this);
          return false;
        }
      }
      // Reached for components outside the eight fields and after the page range paths that do not
      // return, so focus transfer is refused.
      return false;
    }

    /**
     * Swing calls this before letting focus leave a field that has this verifier; it returns
     * verify's result, so a false keeps focus in the field.
     */
    public boolean shouldYieldFocus(JComponent input) {
      if (verify(input)) {
	      return true;
      } else {
	      return false;
      }
    }

  }

  /**
   * This method initializes bodyPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getBodyPanel() {
    // Places the page range panel and the options panel side by side, both filling their cells so
    // they share one height.
    if (bodyPanel == null) {
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 1;
      gridBagConstraints8.gridy = 0;
      gridBagConstraints8.fill = GridBagConstraints.BOTH;
      gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 0;
      gridBagConstraints7.gridy = 0;
      gridBagConstraints7.fill = GridBagConstraints.BOTH;
      gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
      bodyPanel = new JPanel();
      bodyPanel.setLayout(new GridBagLayout());
      bodyPanel.add(getPageRangePanel(), gridBagConstraints7);
      bodyPanel.add(getOptionsPanel(), gridBagConstraints8);
    }
    return bodyPanel;
  }

  /**
   * This method initializes optionsPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getOptionsPanel() {
    // Stacks the copies row, the page scale row and the auto rotate box, left-aligned.
    if (optionsPanel == null) {
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints3.gridy = 2;
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      gridBagConstraints2.anchor = GridBagConstraints.WEST;
      gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints2.gridy = 1;
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints1.gridy = 0;
      optionsPanel = new JPanel();
      optionsPanel.setLayout(new GridBagLayout());
      optionsPanel.setBorder(BorderFactory.createTitledBorder(PrintDialogLabels.getString("")));
      optionsPanel.add(getCopiesPanel(), gridBagConstraints1);
      optionsPanel.add(getPageScalePanel(), gridBagConstraints2);    
      optionsPanel.add(getAutoRotateBox(), gridBagConstraints3);
    }
    return optionsPanel;
  }

  /**
   * This method initializes copiesPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getCopiesPanel() {
    // Two rows: the copies label, field and collate box on row 0, and the sides label and combo on
    // row 1. The combo spans four columns, so its width is spread over them instead of widening
    // the copies column alone.
    if (copiesPanel == null) {
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 1;
      gridBagConstraints5.gridy = 1;
      gridBagConstraints5.gridwidth=4;
      gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 1;
      gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.anchor = GridBagConstraints.WEST;
      gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints4.gridx = 2;
      gridBagConstraints4.gridy = 0;
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.ipadx = 20;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 0;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      JLabel jLabel9;
      jLabel9 = new JLabel();
      jLabel9.setText(PrintDialogLabels.getString(""));
      JLabel sides = new JLabel(PrintDialogLabels.getString(""));
      copiesPanel = new JPanel();
      copiesPanel.setLayout(new GridBagLayout());
      copiesPanel.add(jLabel9, gridBagConstraints);
      copiesPanel.add(getCopiesField(), gridBagConstraints1);
      copiesPanel.add(getCollateBox(), gridBagConstraints4);
      copiesPanel.add(sides, gridBagConstraints3);
      copiesPanel.add(getSidesCombo(), gridBagConstraints5);
    }
    return copiesPanel;
  }

  /**
   * This method initializes pageScalePanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getPageScalePanel() {
    // Places the page scale label and combo on one row.
    if (pageScalePanel == null) {
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints5.gridx = 1;
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints4.gridy = 0;
      JLabel jLabel8;
      jLabel8 = new JLabel();
      jLabel8.setText(PrintDialogLabels.getString(""));
      pageScalePanel = new JPanel();
      pageScalePanel.setLayout(new GridBagLayout());
      pageScalePanel.add(jLabel8, gridBagConstraints4);
      pageScalePanel.add(getPageScaleCombo(), gridBagConstraints5);
    }
    return pageScalePanel;
  }

  /**
   * This method initializes copiesField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getCopiesField() {
    // Has two watchers: the caret listener enables or disables collation while the count is typed,
    // and the shared verifier stores the count when focus leaves.
    if (copiesField == null) {
      copiesField = new JTextField();
      if (verifier == null) {
        verifier = new PrintFieldVerifier();
      }
      copiesField.setInputVerifier(verifier);
      copiesField.addCaretListener(this);
    }
    return copiesField;
  }

  /**
   * This method initializes pageScaleCombo
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getPageScaleCombo() {
    if (pageScaleCombo == null) {
      // Three options whose index is the page scale value passed to printSettings.
      String[] options = new String[3];
      options[0] = PrintDialogLabels.getString("");
      options[1] = PrintDialogLabels.getString("");
      options[2] = PrintDialogLabels.getString("");
      pageScaleCombo = new JComboBox(options);
      pageScaleCombo.addItemListener(this);
    }
    return pageScaleCombo;
  }

  /**
   * This method initializes autoRotateBox
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getAutoRotateBox() {
    if (autoRotateBox == null) {
      autoRotateBox = new JCheckBox();
      autoRotateBox.setText(PrintDialogLabels.getString(""));
      // Reports both check states to itemStateChanged.
      autoRotateBox.addItemListener(this);
    }
    return autoRotateBox;
  }

  /**
   * This method initializes buttonPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getButtonPanel() {
    // Print and Cancel sit side by side, and both report to actionPerformed.
    if (buttonPanel == null) {
      GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
      gridBagConstraints22.gridx = 1;
      gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints22.gridy = 0;
      GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
      gridBagConstraints21.gridx = 0;
      gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints21.gridy = 0;
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridBagLayout());
      buttonPanel.add(getPrintButton(), gridBagConstraints21);
      buttonPanel.add(getCancelButton(), gridBagConstraints22);
    }
    return buttonPanel;
  }

  /**
   * This method initializes printButton
   *
   * @return javax.swing.JButton
   */
  private JButton getPrintButton() {
    if (printButton == null) {
      printButton = new JButton();
      printButton.setText(PrintDialogLabels.getString(""));
      printButton.addActionListener(this);
    }
    return printButton;
  }

  /**
   * This method initializes cancelButton
   *
   * @return javax.swing.JButton
   */
  private JButton getCancelButton() {
    if (cancelButton == null) {
      cancelButton = new JButton();
      cancelButton.setText(PrintDialogLabels.getString(""));
      cancelButton.addActionListener(this);
    }
    return cancelButton;
  }

  /**
   * The one PrintFieldVerifier shared by the text fields; it is declared here but created by
   * whichever field getter runs first.
   */
  private PrintFieldVerifier verifier;

  /**
   * actionPerformed
   *
   * @param actionEvent ActionEvent
   */
  public void actionPerformed(ActionEvent actionEvent) {
    // When printing to file, asks for a file name first. Cancelling that prompt returns with the
    // dialog still open, while any text entered is stored unchecked. executePrint then runs, and
    // the dialog is disposed whether it returns or throws.
    if (actionEvent.getSource() == printButton) {
      try {
        if(printer.isPrintToFile()) {
          String fileName = JOptionPane.showInputDialog(this, "", "", JOptionPane.PLAIN_MESSAGE);
          if(fileName == null) 
            return;
          else
            printer.printSettings.setPrintToFileName(fileName);
        }
        printer.executePrint(false, false);
        dispose();
      } catch (Error e) {
        // Errors are caught as well as exceptions, so a failure inside printing is reported in a
        // message box and the dialog still closes.
        JOptionPane.showMessageDialog(this, "" + e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        dispose();
      } catch (PrinterAbortException pae) {
        // PrinterAbortException extends Exception through PrinterException, so Java requires this
        // clause before the general one; an abort gets an information message instead of a
        // warning.
        JOptionPane.showMessageDialog(this, "", "", JOptionPane.INFORMATION_MESSAGE);
        dispose();
      } catch (Exception e) {
        JOptionPane.showMessageDialog(this, "" + e.getMessage(), "", JOptionPane.WARNING_MESSAGE);
        dispose();
      }
    } else if (actionEvent.getSource() == cancelButton) {
      dispose();
    }
  }

  /**
   * @return the names of the available print services
   */
  private String[] getPrinterNames() {
    // Lists the names of the print services that PrinterJob reports, in their returned order. With
    // no services the array is empty and the printer combo starts with no entries.
    PrintService[] services = PrinterJob.lookupPrintServices();
    String[] printerNames = new String[services.length];
    for(int i=0; i<services.length; i++)
      printerNames[i] = services[i].getName();
    return printerNames;
  }

  /**
   * Runs on each caret movement and edit in the copies field and adjusts only the collate box; the
   * verifier stores the count itself. Unlike the verifier it uses strict Integer.parseInt, so text
   * such as 2.0 is ignored here. For 3 the box is enabled but not checked; for 1, 0 or a negative
   * number it is disabled and unchecked.
   */
  public void caretUpdate(CaretEvent e) {
    if (e.getSource() == copiesField) {
      String text = copiesField.getText().trim();
      if(text.equals(""))
        return;
      else {
        int numCopies;
        try {
          numCopies = Integer.parseInt(text);
        } catch (NumberFormatException nfe) {
          // non-numeric text is reported by the verifier when the field loses focus
          return;
        }
        if(numCopies > 1) {
          collateBox.setEnabled(true);
        } else {
          collateBox.setEnabled(false);
          collateBox.setSelected(false);
        }
      }
    }
  }

  /**
   * This method initializes marginsPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getMarginsPanel() {
    // Lays out one row: a leading label right-aligned in column 0, a label and a field for each of
    // left, top, right and bottom in columns 1 to 8, and the unit combo in column 9. The fields
    // get 30 pixels of padding and share the dialog's verifier.
    if (marginsPanel == null) {
      GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridx = 9;
      gridBagConstraints13.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints13.gridy = 0;
      gridBagConstraints13.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.gridx = 8;
      gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints12.gridy = 0;
      gridBagConstraints12.ipadx = 30;
      gridBagConstraints12.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 7;
      gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 6;
      gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints10.gridy = 0;
      gridBagConstraints10.ipadx = 30;
      gridBagConstraints10.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 5;
      gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints9.gridy = 0;
      gridBagConstraints9.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 4;
      gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints8.gridy = 0;
      gridBagConstraints8.ipadx = 30;
      gridBagConstraints8.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 3;
      gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints7.gridy = 0;
      gridBagConstraints7.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 2;
      gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints6.gridy = 0;
      gridBagConstraints6.ipadx = 30;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 1;
      gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
      gridBagConstraints4.anchor = GridBagConstraints.EAST;
      gridBagConstraints4.gridy = 0;
      JLabel jLabel14, jLabel15, jLabel16, jLabel17;
      jLabel14 = new JLabel();
      jLabel14.setText(PrintDialogLabels.getString(""));
      jLabel15 = new JLabel();
      jLabel15.setText(PrintDialogLabels.getString(""));
      jLabel16 = new JLabel();
      jLabel16.setText(PrintDialogLabels.getString(""));
      jLabel17 = new JLabel();
      jLabel17.setText(PrintDialogLabels.getString(""));
      JLabel jLabel18 = new JLabel();
      jLabel18.setText(PrintDialogLabels.getString(""));
      marginsPanel = new JPanel();
      marginsPanel.setLayout(new GridBagLayout());
      marginsPanel.add(jLabel14, gridBagConstraints4);
      marginsPanel.add(jLabel15, gridBagConstraints5);
      leftMarginField = new JTextField();
      marginsPanel.add(leftMarginField, gridBagConstraints6);
      // Creates the shared verifier only if no earlier getter has done so; the checks below then
      // find it already set.
      if (verifier == null) {
        verifier = new PrintFieldVerifier();
      }
      leftMarginField.setInputVerifier(verifier);
      marginsPanel.add(jLabel16, gridBagConstraints7);
      topMarginField = new JTextField();
      marginsPanel.add(topMarginField, gridBagConstraints8);
      if (verifier == null) {
        verifier = new PrintFieldVerifier();
      }
      topMarginField.setInputVerifier(verifier);
      marginsPanel.add(jLabel17, gridBagConstraints9);
      rightMarginField = new JTextField();
      marginsPanel.add(rightMarginField, gridBagConstraints10);
      if (verifier == null) {
        verifier = new PrintFieldVerifier();
      }
      rightMarginField.setInputVerifier(verifier);
      marginsPanel.add(jLabel18, gridBagConstraints11);
      bottomMarginField = new JTextField();
      marginsPanel.add(bottomMarginField, gridBagConstraints12);
      if (verifier == null) {
        verifier = new PrintFieldVerifier();
      }
      bottomMarginField.setInputVerifier(verifier);
      // Reuses the custom unit names, with index 0 selected before the listener is attached, so
      // marginUnit keeps its default of 1 without an event.
      marginUnitCombo = new JComboBox(customUnitNames);
      marginUnitCombo.setSelectedIndex(0);
      marginUnitCombo.addItemListener(this);
      marginsPanel.add(marginUnitCombo, gridBagConstraints13);
    }
    return marginsPanel;
  }
  
  /**
   * This method initializes trayCombo
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getTrayCombo() {
    if (trayCombo == null) {
      // Builds the eight MediaTray values and the eight names together, in matching order, before
      // creating the combo, so index i of the combo names trayValues[i].
      trayValues =
        new MediaTray[] {MediaTray.TOP, MediaTray.MIDDLE, MediaTray.BOTTOM, MediaTray.ENVELOPE, MediaTray.MANUAL, MediaTray.LARGE_CAPACITY, MediaTray.MAIN, MediaTray.SIDE};
      trayNames =
        new String[] {
          PrintDialogLabels.getString(""),
          PrintDialogLabels.getString(""),
          PrintDialogLabels.getString(""),
          PrintDialogLabels.getString(""),
          PrintDialogLabels.getString(""),
          PrintDialogLabels.getString(""),
          PrintDialogLabels.getString(""),
          PrintDialogLabels.getString("")};
      trayCombo = new JComboBox(trayNames);
      trayCombo.addItemListener(this);
    }
    return trayCombo;
  }

  /**
   * This method initializes sidesCombo
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getSidesCombo() {
    if (sidesCombo == null) {
      // ONE_SIDED, DUPLEX and TUMBLE sit at indexes 0 to 2, matching the three names shown.
      sidesValues = new Sides[] {Sides.ONE_SIDED, Sides.DUPLEX, Sides.TUMBLE};
      sidesNames = new String[] {PrintDialogLabels.getString(""), PrintDialogLabels.getString(""), PrintDialogLabels.getString("")};
      sidesCombo = new JComboBox(sidesNames);
      sidesCombo.addItemListener(this);
    }
    return sidesCombo;
  }

  /**
   * This method initializes printToFileBox
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getPrintToFileBox() {
    if (printToFileBox == null) {
      printToFileBox = new JCheckBox();
      printToFileBox.setText(PrintDialogLabels.getString(""));
      // Reports both states to itemStateChanged, which sets the printer's print-to-file flag.
      printToFileBox.addItemListener(this);
    }
    return printToFileBox;
  }

  /**
   * This method initializes collateBox
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getCollateBox() {
    if (collateBox == null) {
      // Created unchecked. initializeComponentsValues, the copies verifier and caretUpdate decide
      // when it is enabled, and each check or uncheck sets the printer's collation.
      collateBox = new JCheckBox(PrintDialogLabels.getString(""));
      collateBox.addItemListener(this);
    }
    return collateBox;
  }
}
