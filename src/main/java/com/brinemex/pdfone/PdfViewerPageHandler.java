package com.brinemex.pdfone;

import java.awt.Graphics;

/**
 * Lets an application draw on a page of a {@link PdfViewer} before and after the page content.
 */
public interface PdfViewerPageHandler {

    void beforeRenderingOnGraphics(Graphics g, int pageNum, PdfPage page, PdfDocument document);

    void afterRenderingOnGraphics(Graphics g, int pageNum, PdfPage page, PdfDocument document);
}
