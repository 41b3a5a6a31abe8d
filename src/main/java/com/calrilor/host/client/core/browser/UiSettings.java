/*
 * Builds a settings panel that edits the proxy fields and three two-way PDF choices held by
 * LoginConfigAdapter. The form is filled from the config on construction and again each time the
 * panel becomes showing. Save copies the widgets back and calls saveConfig, and Cancel reloads to
 * drop edits; both then fire a closeWindow property change on the root so that whatever hosts the
 * panel can close it. getInstance creates one shared form on first use.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Settings form: the proxy and the PDF options of the login config. Save writes them to login.conf
 * (the proxy applies from the next start); both buttons fire "closeWindow" on the root.
 */
public class UiSettings
{
  private static UiSettings INSTANCE = null;

  private final JPanel root = new JPanel(new BorderLayout());
  private final JCheckBox proxyEnabled = new JCheckBox("Use a proxy");
  private final JTextField proxyHost = new JTextField(20);
  private final JTextField proxyPort = new JTextField(20);
  private final JTextField proxyUsername = new JTextField(20);
  private final JPasswordField proxyPassword = new JPasswordField(20);
  private final JRadioButton pdfInternalPreview = new JRadioButton("internal");
  private final JRadioButton pdfSystemPreview = new JRadioButton("system viewer");
  private final JRadioButton pdfChromiumPrintdialog = new JRadioButton("browser");
  private final JRadioButton pdfAlternatePrintdialog = new JRadioButton("alternative");
  private final JRadioButton pdfDefaultPlugin = new JRadioButton("default");
  private final JRadioButton pdfApachePdfBoxPlugin = new JRadioButton("Apache PDFBox");

  /**
   * Builds the form on the first call and returns that same form afterwards, so every caller
   * shares its widgets and its root panel.
   */
  public static UiSettings getInstance()
  {
    if(INSTANCE == null)
    {
      INSTANCE = new UiSettings();
    }
    return INSTANCE;
  }

  private UiSettings()
  {
    // Zero rows with two columns lets the grid add one row for each label and field pair added
    // below.
    JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
    form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    form.add(proxyEnabled);
    // An empty label fills the second cell, so the checkbox sits alone on its row and later labels
    // stay in the left column.
    form.add(new JLabel());
    addRow(form, "Proxy host", proxyHost);
    addRow(form, "Proxy port", proxyPort);
    addRow(form, "Proxy user", proxyUsername);
    addRow(form, "Proxy password", proxyPassword);
    addRow(form, "PDF preview", pair(pdfInternalPreview, pdfSystemPreview));
    addRow(form, "Print dialog", pair(pdfChromiumPrintdialog, pdfAlternatePrintdialog));
    addRow(form, "PDF plug-in", pair(pdfDefaultPlugin, pdfApachePdfBoxPlugin));

    JButton save = new JButton("Save");
    save.addActionListener(e -> {
      save();
      // Fired after save, so the config is written before any listener closes the window; old
      // false and new true differ, so the event is actually delivered.
      root.firePropertyChange("closeWindow", false, true);
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> {
      // Reverts the widgets to the stored config, dropping unsaved edits.
      load();
      root.firePropertyChange("closeWindow", false, true);
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(cancel);
    buttons.add(save);

    root.add(form, BorderLayout.CENTER);
    root.add(buttons, BorderLayout.SOUTH);
    // Each time the form is shown it starts from the saved values, so edits closed away unsaved are dropped.
    root.addHierarchyListener(e -> {
      // SHOWING_CHANGED also fires when the panel is hidden; the isShowing check limits the reload
      // to the moment the panel appears.
      if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && root.isShowing())
      {
        load();
      }
    });
    // Fills the widgets once here, so they hold the config values before the panel is first shown.
    load();
  }

  private static void addRow(JPanel form, String label, JComponent field)
  {
    form.add(new JLabel(label));
    form.add(field);
  }

  /** Two options of which exactly one is chosen. */
  private static JPanel pair(JRadioButton first, JRadioButton second)
  {
    ButtonGroup group = new ButtonGroup();
    group.add(first);
    group.add(second);
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(first);
    panel.add(second);
    return panel;
  }

  private void load()
  {
    // Every widget is overwritten from the config, which is why load also serves to discard edits.
    LoginConfigAdapter config = LoginConfigAdapter.getInstance();
    proxyEnabled.setSelected(config.getProxyEnabled());
    proxyHost.setText(config.getProxyHost());
    proxyPort.setText(config.getProxyPort());
    proxyUsername.setText(config.getProxyUsername());
    proxyPassword.setText(config.getProxyPassword());
    pdfInternalPreview.setSelected(config.isPdfInternalPreview());
    pdfSystemPreview.setSelected(config.isPdfSystemPreview());
    pdfChromiumPrintdialog.setSelected(config.isPdfChromiumPrintdialog());
    pdfAlternatePrintdialog.setSelected(config.isPdfAlternatePrintdialog());
    pdfDefaultPlugin.setSelected(config.isPdfDefaultPlugin());
    pdfApachePdfBoxPlugin.setSelected(config.isPdfApachePdfBoxPlugin());
  }

  private void save()
  {
    LoginConfigAdapter config = LoginConfigAdapter.getInstance();
    // The proxy setters return the adapter, so they chain.
    config.setProxyEnabled(proxyEnabled.isSelected()).setProxyHost(proxyHost.getText()).setProxyPort(proxyPort.getText())
        .setProxyUsername(proxyUsername.getText()).setProxyPassword(new String(proxyPassword.getPassword()));
    config.setPdfInternalPreview(pdfInternalPreview.isSelected());
    config.setPdfSystemPreview(pdfSystemPreview.isSelected());
    config.setPdfChromiumPrintdialog(pdfChromiumPrintdialog.isSelected());
    config.setPdfAlternatePrintdialog(pdfAlternatePrintdialog.isSelected());
    config.setPdfDefaultPlugin(pdfDefaultPlugin.isSelected());
    config.setPdfApachePdfBoxPlugin(pdfApachePdfBoxPlugin.isSelected());
    // Called last, so the written file includes every value copied above.
    config.saveConfig();
  }

  /**
   * Returns the root panel that a window embeds; its closeWindow property change signals that Save
   * or Cancel was pressed.
   */
  public JComponent $$$getRootComponent$$$()
  {
    return root;
  }
}
