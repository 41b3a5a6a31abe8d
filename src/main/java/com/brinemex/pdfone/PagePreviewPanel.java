/*
 * Shows a floating box over the viewer's page area while scrolling, holding an optional rendered
 * page thumbnail above a label built from the current page and the page count. setTrackingPageNum
 * records the new page, rewrites the label and, when enabled, calls updatePreview. updatePreview
 * renders the thumbnail and pins the box to the right side of the visible area, centred
 * vertically. hidePreview blanks and hides the box. The box is built once in the constructor and
 * added to the viewer's iA container, not to this panel.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PagePreviewPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    JLabel     pageNumberLabel;
    JLabel     previewLabel;
    JPanel     previewPanel;

    private PdfViewer viewer;

    /**
     * Replaces the thumbnail setting that the other constructor reads from the viewer.
     */
    public PagePreviewPanel(PdfViewer viewer, boolean display) {
        this(viewer);
        showPagePreviewImage = display;
    }

    public PagePreviewPanel(PdfViewer viewer) {

        this.viewer = viewer;

        GridBagLayout gbl = new GridBagLayout();
        previewPanel = new JPanel(gbl);
        previewPanel.setBackground(Color.black);
        previewPanel.setBorder(BorderFactory.createEtchedBorder());
        showPagePreviewImage = this.viewer.isShowPagePreviewOnScrolling();

        previewLabel = new JLabel();
        pageNumberLabel = new JLabel("");
        pageNumberLabel.setBackground(Color.black);
        pageNumberLabel.setForeground(Color.white);
        pageNumberLabel.setOpaque(true);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;

        previewPanel.add(previewLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;

        // Stays hidden until the first updatePreview call places and shows it.
        previewPanel.setVisible(false);
        previewPanel.add(pageNumberLabel, gbc);
        // Because the box lives in iA, its bounds are in iA's coordinates, the same space as the
        // iA.getVisibleRect() used for positioning.
        this.viewer.iA.add(previewPanel);

        // This calls this class's override, which reads the labels' current laid-out sizes; before
        // any layout those are zero.
        previewPanel.setSize(getPreferredSize().width,
                getPreferredSize().height);
    }

    synchronized void updatePreview(int newPage) {
        // layout 3: side-by-side view
        if ((viewer.document.getPageCount() ==2) && (viewer.getPageLayout() == 3) && (!viewer.isShowCoverPageDuringSideBySide())){
            return;
        }
        // A single-page document never shows the box.
        if (viewer.document.getPageCount() == 1) {
            return;
        }
        int x = 0;
        int y = 0;
        int capturePageNumber = 0;
        Rectangle rect = viewer.iA.getVisibleRect();
        // Example: a visible rect at x=0 with width 800 and a box 200 wide gives x=575; at y=100
        // with height 600 and a box 300 high, y=100+150=250.
        x = rect.x + rect.width - previewPanel.getSize().width - 25;
        y = rect.y + ((rect.height - previewPanel.getSize().height) / 2);

        if (showPagePreviewImage) {
            if (!previewLabel.isVisible()) {
                previewLabel.setVisible(true);
            }

            try {

                // Re-renders only when no icon is set yet or the given page differs from
                // currentPage. setTrackingPageNum passes the previous page, so each page change
                // forces a render, while repeated calls for the same page reuse the icon.
                if ((previewLabel.getIcon() == null)
                        || (newPage != currentPage)) {
                    capturePageNumber = currentPage;
                    ImageIcon icon = viewer.document
                            .getPageAsImageIcon(capturePageNumber, 150,
                                    viewer.getRotationAngle());
                    previewLabel.setIcon(icon);
                }

            } catch (Exception ex) {
                // Any rendering failure leaves only the page-number label in the box instead of
                // propagating.
                previewLabel.setIcon(null);
            }

        } else {
            previewLabel.setIcon(null);
            previewLabel.setVisible(false);
        }

        // Uses the panel's layout-computed preferred size, not the override below, so the box fits
        // a newly set icon.
        previewPanel.setBounds(x, y, previewPanel.getPreferredSize().width,
                previewPanel.getPreferredSize().height);
        previewPanel.setVisible(true);
        previewPanel.repaint();
    }

    synchronized void hidePreview() {
        previewLabel.setIcon(null);
        previewPanel.setVisible(false);
    }

    protected boolean showPagePreviewImage;
    int currentPage = 0;

    protected void setTrackingPageNum(int newPage) {

        // Zero or negative page numbers are ignored, leaving currentPage and the label unchanged.
        if (newPage <= 0)
            return;

        // The old value is kept so updatePreview sees a changed page and re-renders.
        int prevpage = currentPage;
        currentPage = newPage;
        String str1 = PdfMessages.getString(PdfGraphicsState.decodeString(""))
               + PdfRect.decodeString("");
        String str2 = PdfGraphicsState.decodeString("")
               + PdfMessages.getString(PdfRect.decodeString(""))
               + PdfGraphicsState.decodeString("");

        pageNumberLabel.setText(str1+currentPage+str2+viewer.document.getPageCount());

        // layouts 1 and 3: continuous layouts
        if (viewer.isShowPageNumberLabelOnScrolling()
                || (showPagePreviewImage
                && ((viewer.getPageLayout() == 1
                    || viewer.getPageLayout() == 3) ) ) ) {
            // Reached when the label option is on in any layout, or when thumbnails are on in
            // layout 1 or 3.
            updatePreview(prevpage);

        }

    }

    /**
     * Reports the page-number label's size when no icon is set, otherwise the image label's size;
     * both are current laid-out sizes, so the result is zero before the first layout.
     */
    public Dimension getPreferredSize() {

        int w = 0, h = 0;

        Icon icon = previewLabel.getIcon();

        if (icon == null) {
            w = pageNumberLabel.getWidth();
            h = pageNumberLabel.getHeight();
        } else {
            w = previewLabel.getWidth();
            h = previewLabel.getHeight();
        }

        return new Dimension(w, h);
    }
}
