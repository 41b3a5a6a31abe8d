/*
 * Builds a Swing dialog that edits a PdfViewerPageDisplaySettings object in place: DPI, page
 * layout, page view, custom column count, four gaps between pages, and four on/off options. The
 * constructor creates every control and arranges them into titled panels through createMainPanel,
 * then sizes and centres the window. Each showDialog call first copies the current settings into
 * the controls, so the dialog always opens on the object's present state. On OK, actionPerformed
 * checks the five text fields in a fixed order, keeps the parsed numbers in int fields, and
 * applyToSettings then pushes every control's value into the settings object. Cancel, Escape and
 * the window close button dispose the dialog without writing anything.
 */
package com.brinemex.pdfone;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * A dialog box to select, set and modify an instance of
 * {@link com.brinemex.pdfone.PdfViewerPageDisplaySettings
 * PdfViewerPageDisplaySettings}.
 */
class PageDisplayDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Holds three entries; indexes 0, 1 and 2 stand for 72, 96 and 110 DPI in both
     * loadSettingsIntoControls and applyToSettings, so the item count and both switches must
     * change together.
     */
    JComboBox dpiCombo;
    /**
     * Holds six entries; index i stands for page layout value i + 1 in both directions, so index 3
     * maps to layout 4.
     */
    JComboBox pageLayoutCombo;
    /**
     * Holds four entries; index i stands for page view value i + 1 in both directions.
     */
    JComboBox pageViewCombo;
    /**
     * Only typed digits reach this field and the four gap fields, because of the key filters added
     * in createComponents; the text is parsed only when OK is pressed.
     */
    JTextField columnsField;
    JTextField topGapField;
    JTextField leftGapField;
    JTextField bottomGapField;
    JTextField rightGapField;
    JCheckBox showGapsCheckBox;
    JCheckBox showPageBordersCheckBox;
    JCheckBox coverPageCheckBox;
    JCheckBox layoutInitCheckBox;
    JButton okButton;
    JButton cancelButton;

    /**
     * The dialog writes straight into this object through its setters on OK, so any change the
     * setters accept takes effect immediately, with no separate commit step.
     */
    PdfViewerPageDisplaySettings displaySettings;
    /**
     * Carry the parsed numbers from validation in actionPerformed to applyToSettings; before each
     * parse and after each failure they are set back to 1 for the column count and 4 for each gap.
     */
    int pageColumnsCount, topGap, leftGap, bottomGap, rightGap;

    /**
     * Create an instance of <code>PageDisplayDialog</code> class.
     */
    public PageDisplayDialog(PdfViewerPageDisplaySettings pageDisplaySettings) {
        // The settings are only stored here; the controls are filled from them later, in
        // showDialog.
        displaySettings = pageDisplaySettings;

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // createMainPanel also creates all the fields and buttons, so it must run before anything
        // uses them, including the Escape action below that clicks cancelButton.
        JPanel mainPanel = createMainPanel();
        contentPane.add(mainPanel, "");

        //escape dismisses the dialog
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0, false);
        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
        // whichever control inside the dialog has focus.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                escapeKeyStroke, "");
        getRootPane().getActionMap().put("",
        new AbstractAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Clicking the button sends the key press through the cancel branch of
                // actionPerformed, so Escape and Cancel always do the same thing.
                PageDisplayDialog.this.cancelButton.doClick();
            }
        });

        // The window has no size until pack runs, so it must come before the centring maths; for a
        // 1920 by 1080 screen and a 400 by 300 dialog the location is (760, 390).
        pack();
        Dimension screenSize = getToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height -
                getHeight()) / 2);
        setResizable(false);
        setTitle("");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // This is only the starting value; showDialog sets modality again before every show.
        setModal(true);
    }

    /**
     * Any value a switch does not list leaves that combo on its current selection, so a DPI of 120
     * keeps whatever entry was chosen last, or index 0 on a new combo.
     */
    private void loadSettingsIntoControls() {
        switch (displaySettings.getDpi()) {
            case 72: dpiCombo.setSelectedIndex(0);
                break;
            case 96: dpiCombo.setSelectedIndex(1);
                break;
            case 110: dpiCombo.setSelectedIndex(2);
                break;
            default: break;
        }

        // Layout values 1 to 6 select indexes 0 to 5.
        switch (displaySettings.getPageLayout()) {
            case 1: pageLayoutCombo.
                setSelectedIndex(0);
                break;
            case 2: pageLayoutCombo.
                setSelectedIndex(1);
                break;
            case 3: pageLayoutCombo.
                setSelectedIndex(2);
                break;
            case 4: pageLayoutCombo.
                setSelectedIndex(3);
                break;
            case 5: pageLayoutCombo.
                setSelectedIndex(4);
                break;
            case 6: pageLayoutCombo.
                setSelectedIndex(5);
                break;
            default: break;
        }

        // View values 1 to 4 select indexes 0 to 3.
        switch (displaySettings.getPageView()) {
            case 1: pageViewCombo.
                setSelectedIndex(0);
                break;
            case 2: pageViewCombo.
                setSelectedIndex(1);
                break;
            case 3: pageViewCombo.
                setSelectedIndex(2);
                break;
            case 4: pageViewCombo.
                setSelectedIndex(3);
                break;
            default: break;
        }

        // Numbers are written as plain decimal text, and their ranges are not checked here;
        // checking happens only on OK.
        columnsField.setText(String.valueOf(displaySettings.
                getPageColumnsCustomCount()));
        topGapField.setText(String.valueOf(displaySettings.
                getGapsBetweenPages().top));
        leftGapField.setText(String.valueOf(displaySettings.
                getGapsBetweenPages().left));
        bottomGapField.setText(String.valueOf(displaySettings.
                getGapsBetweenPages().bottom));
        rightGapField.setText(String.valueOf(displaySettings.
                getGapsBetweenPages().right));
        layoutInitCheckBox.setSelected(displaySettings.
                isPageLayoutInitAsPerDoc());
        showGapsCheckBox.setSelected(displaySettings.isShowGapsBetweenPages());
        showPageBordersCheckBox.setSelected(displaySettings.
                isShowPageBordersWhenNoPageGaps());
        coverPageCheckBox.setSelected(displaySettings.
                isShowCoverPageDuringSideBySide());
    }

    /**
     * Must run after createComponents, because it adds dpiCombo, which is created there.
     */
    private JPanel createDpiPanel() {
        JPanel dpiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        dpiPanel.add(new JLabel(""));
        dpiPanel.add(dpiCombo);
        dpiPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createLineBorder(Color.lightGray), "",
                TitledBorder.LEFT, TitledBorder.TOP));
        return dpiPanel;
    }

    /**
     * Show the <code>PageDisplayDialog</code> instance to select, set and modify
     * page layout and related properties.
     *
     * @param isModal <code>true</code> to display this dialog box as a modal
     *                dialog box, <code>false</code> to display as a non-modal
     *                dialog box.
     */
    public void showDialog(boolean isModal) {
        // For a modal dialog, the setVisible call below blocks the caller until dispose runs, so
        // the settings are already updated when showDialog returns after OK.
        setModal(isModal);
        // Reloading on every show throws away edits from a session that ended with Cancel, because
        // the controls return to the object's values.
        loadSettingsIntoControls();

        /*
         * Refreshing the GUI after initialization.
         */
        SwingUtilities.updateComponentTreeUI(this);
        setVisible(true);
    }

    /**
     * Row 0 holds four label and field pairs for top, left, bottom and right in grid columns 0 to
     * 7. Row 1 holds the two option boxes, each spanning four columns. One GridBagConstraints
     * object is reused for every add, so each value set stays in force until it is changed again.
     */
    private JPanel createGapsPanel() {
        JPanel gapsPanel = new JPanel(new GridBagLayout());
        gapsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createLineBorder(Color.lightGray), "",
                TitledBorder.LEFT, TitledBorder.TOP));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gapsPanel.add(new JLabel(""), gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gapsPanel.add(topGapField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        // The wider left inset separates each new label from the field before it; the fields use a
        // wider right inset for the same reason.
        gbc.insets = new Insets(3, 10, 3, 3);
        gapsPanel.add(new JLabel(""), gbc);

        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets(3, 3, 3, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gapsPanel.add(leftGapField, gbc);

        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(3, 10, 3, 3);
        gapsPanel.add(new JLabel(""), gbc);

        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.insets = new Insets(3, 3, 3, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gapsPanel.add(bottomGapField, gbc);

        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(3, 10, 3, 3);
        gapsPanel.add(new JLabel(""), gbc);

        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.insets = new Insets(3, 3, 3, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gapsPanel.add(rightGapField, gbc);

        // gridwidth and fill set here also carry over to the second checkbox below.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 4;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gapsPanel.add(showGapsCheckBox, gbc);

        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.gridwidth = 4;
        gapsPanel.add(showPageBordersCheckBox, gbc);

        return gapsPanel;
    }

    /**
     * The fields are checked in the order columns, top, left, bottom, right. The first bad value
     * shows an error, resets its int field, moves focus to the text field and returns, which keeps
     * the dialog open and leaves the settings untouched. For example, columns "3" with top "0"
     * stops at the top gap check.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            // Setting the default before parsing means a failed parse leaves a known value in the
            // field.
            pageColumnsCount = 1;
            try {
                // parseInt throws NumberFormatException for empty text or for digit strings too
                // large for an int, such as "99999999999"; the catch below handles both.
                pageColumnsCount = Integer.parseInt(columnsField.getText());
                // The digit-only filter blocks a typed minus sign, so this check rejects values
                // such as "0" or "00".
                if (pageColumnsCount <= 0) {
                    JOptionPane.showMessageDialog(this, "",
                            "", JOptionPane.ERROR_MESSAGE);
                    pageColumnsCount = 1;
                    columnsField.requestFocusInWindow();
                    return;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "",
                        "", JOptionPane.ERROR_MESSAGE);
                pageColumnsCount = 1;
                columnsField.requestFocusInWindow();
                return;
            }

            topGap = 4;
            try {
                topGap = Integer.parseInt(topGapField.getText());
                // Accepted gaps run from 1 to 100 inclusive, so "100" passes and "101" or "0"
                // fails.
                if (topGap <= 0 || topGap > 100) {
                    JOptionPane.showMessageDialog(this, "",
                            "", JOptionPane.ERROR_MESSAGE);
                    topGap = 4;
                    topGapField.requestFocusInWindow();
                    return;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "",
                        "", JOptionPane.ERROR_MESSAGE);
                topGap = 4;
                topGapField.requestFocusInWindow();
                return;
            }

            leftGap = 4;
            try {
                leftGap = Integer.parseInt(leftGapField.getText());
                if (leftGap <= 0 || leftGap > 100) {
                    JOptionPane.showMessageDialog(this, "",
                            "", JOptionPane.ERROR_MESSAGE);
                    leftGap = 4;
                    leftGapField.requestFocusInWindow();
                    return;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "",
                        "", JOptionPane.ERROR_MESSAGE);
                leftGap = 4;
                leftGapField.requestFocusInWindow();
                return;
            }

            bottomGap = 4;
            try {
                bottomGap = Integer.parseInt(bottomGapField.getText());
                if (bottomGap <= 0 || bottomGap > 100) {
                    JOptionPane.showMessageDialog(this, "",
                            "", JOptionPane.ERROR_MESSAGE);
                    bottomGap = 4;
                    bottomGapField.requestFocusInWindow();
                    return;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "",
                        "", JOptionPane.ERROR_MESSAGE);
                bottomGap = 4;
                bottomGapField.requestFocusInWindow();
                return;
            }

            rightGap = 4;
            try {
                rightGap = Integer.parseInt(rightGapField.getText());
                if (rightGap <= 0 || rightGap > 100) {
                    JOptionPane.showMessageDialog(this, "",
                            "", JOptionPane.ERROR_MESSAGE);
                    rightGap = 4;
                    rightGapField.requestFocusInWindow();
                    return;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "",
                        "", JOptionPane.ERROR_MESSAGE);
                rightGap = 4;
                rightGapField.requestFocusInWindow();
                return;
            }

            // Runs only after all five fields pass. Its setters run in order, so if one throws
            // PdfException, the ones before it have already taken effect and the rest are skipped;
            // the dialog still closes.
            try {
                applyToSettings();
            } catch (PdfException pe) {
                // settings that cannot be applied are ignored
            }

            // This notice appears after the settings are written and before the dialog closes,
            // only when the layout-init option is ticked.
            if (layoutInitCheckBox.isSelected()) {
                JOptionPane.showMessageDialog(this, "",
                        "", JOptionPane.INFORMATION_MESSAGE);
            }

            // dispose ends the blocking setVisible call in showDialog when the dialog is modal.
            dispose();

        } else if (event.getSource() == cancelButton) {
            dispose();
        }
    }

    /**
     * The reverse of loadSettingsIntoControls. It reads the int fields rather than the text, so it
     * is only correct after actionPerformed has validated them.
     */
    private void applyToSettings() throws PdfException {

        switch (dpiCombo.getSelectedIndex()) {
            case 0: displaySettings.setDpi(72);
                break;
            case 1: displaySettings.setDpi(96);
                break;
            case 2: displaySettings.setDpi(110);
                break;
            default: break;
        }

        // An index of -1, meaning no selection, falls to the default branch and leaves that
        // setting as it was.
        switch (pageLayoutCombo.getSelectedIndex()) {
            case 0: displaySettings.setPageLayout(1);
                break;
            case 1: displaySettings.setPageLayout(2);
                break;
            case 2:
                displaySettings.setPageLayout(3);
                break;
            case 3:
                displaySettings.setPageLayout(4);
                break;
            case 4:
                displaySettings.setPageLayout(5);
                break;
            case 5:
                displaySettings.setPageLayout(6);
                break;
            default:
                break;
        }

        switch (pageViewCombo.getSelectedIndex()) {
            case 0: displaySettings.setPageView(1);
                break;
            case 1: displaySettings.setPageView(2);
                break;
            case 2:
                displaySettings.setPageView(3);
                break;
            case 3: displaySettings.setPageView(4);
                break;
            default:
                break;
        }

        displaySettings.setPageColumnsCustomCount(pageColumnsCount);
        // The Insets constructor takes top, left, bottom, right, which matches the order of the
        // four gap fields.
        displaySettings.setGapsBetweenPages(
                new Insets(topGap, leftGap, bottomGap, rightGap));
        displaySettings.setPageLayoutInitAsPerDoc(layoutInitCheckBox.isSelected());
        displaySettings.setShowGapsBetweenPages(showGapsCheckBox.isSelected());
        displaySettings.setShowPageBordersWhenNoPageGaps(showPageBordersCheckBox.isSelected());
        displaySettings.setShowCoverPageDuringSideBySide(coverPageCheckBox.isSelected());
    }

    /**
     * createComponents must run first, because each panel builder adds fields that it creates.
     */
    private JPanel createMainPanel() {
        createComponents();

        JPanel layoutPanel = createLayoutPanel();
        JPanel dpiPanel = createDpiPanel();
        JPanel gapsPanel = createGapsPanel();
        JPanel buttonPanel = createButtonPanel();

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // The panels stack in one column, rows 0 to 4. Horizontal fill makes the three bordered
        // panels equal in width; from row 3 on, fill is NONE, so the option box keeps its
        // preferred size on the left and the buttons on the right.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(3, 3, 3, 3);
        mainPanel.add(layoutPanel, gbc);

        gbc.gridy = 1;
        mainPanel.add(dpiPanel, gbc);

        gbc.gridy = 2;
        mainPanel.add(gapsPanel, gbc);

        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        mainPanel.add(layoutInitCheckBox, gbc);

        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.EAST;
        mainPanel.add(buttonPanel, gbc);

        return mainPanel;
    }

    /**
     * The number of items added to each combo must match the cases in the two mapping switches.
     */
    private void createComponents() {
        pageLayoutCombo = new JComboBox();
        pageLayoutCombo.addItem("");
        pageLayoutCombo.addItem("");
        pageLayoutCombo.addItem("");
        pageLayoutCombo.addItem("");
        pageLayoutCombo.addItem("");
        pageLayoutCombo.addItem("");

        pageViewCombo = new JComboBox();
        pageViewCombo.addItem("");
        pageViewCombo.addItem("");
        pageViewCombo.addItem("");
        pageViewCombo.addItem("");

        dpiCombo = new JComboBox();
        dpiCombo.addItem("");
        dpiCombo.addItem("");
        dpiCombo.addItem("");

        columnsField = new JTextField(5);
        // Consuming a typed character that is not a digit keeps it out of the field, so letters,
        // spaces and '-' cannot be typed.
        columnsField.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent event) {
                if (!Character.isDigit(event.getKeyChar())) {
                    event.consume();
                }
            }
        });

        // The argument 3 sets only the field's display width in columns; it does not limit how
        // many digits can be entered.
        topGapField = new JTextField(3);
        topGapField.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent event) {
                if (!Character.isDigit(event.getKeyChar())) {
                    event.consume();
                }
            }
        });

        leftGapField = new JTextField(3);
        leftGapField.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent event) {
                if (!Character.isDigit(event.getKeyChar())) {
                    event.consume();
                }
            }
        });

        bottomGapField = new JTextField(3);
        bottomGapField.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent event) {
                if (!Character.isDigit(event.getKeyChar())) {
                    event.consume();
                }
            }
        });

        rightGapField = new JTextField(3);
        rightGapField.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent event) {
                if (!Character.isDigit(event.getKeyChar())) {
                    event.consume();
                }
            }
        });

        showGapsCheckBox = new JCheckBox("");
        showPageBordersCheckBox = new JCheckBox("");
        coverPageCheckBox = new JCheckBox("");
        layoutInitCheckBox = new JCheckBox("");

        okButton = new JButton("");
        // Mnemonics give keyboard access to OK and Cancel alongside Escape.
        okButton.setMnemonic('O');
        // Both buttons share this dialog as their listener; actionPerformed tells them apart by
        // event source.
        okButton.addActionListener(this);

        cancelButton = new JButton("");
        cancelButton.setMnemonic('C');
        cancelButton.addActionListener(this);
    }

    /**
     * Row 0 holds a label, the layout combo, a label and the columns field; row 1 holds a label,
     * the view combo and the cover-page box spanning two columns. Insets of 3 set once apply to
     * every cell.
     */
    private JPanel createLayoutPanel() {
        JPanel layoutPanel = new JPanel(new GridBagLayout());
        layoutPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createLineBorder(Color.lightGray), "",
                TitledBorder.LEFT, TitledBorder.TOP));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(3, 3, 3, 3);
        layoutPanel.add(new JLabel(""), gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        layoutPanel.add(pageLayoutCombo, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        layoutPanel.add(new JLabel(""), gbc);

        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        layoutPanel.add(columnsField, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        layoutPanel.add(new JLabel(""), gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        layoutPanel.add(pageViewCombo, gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        layoutPanel.add(coverPageCheckBox, gbc);

        return layoutPanel;
    }

    /**
     * OK goes in column 0 and Cancel in column 1, with the same 10 by 5 spacing around each.
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(10, 5, 10, 5);
        buttonPanel.add(okButton, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 5, 10, 5);
        buttonPanel.add(cancelButton, gbc);

        return buttonPanel;
    }
}
