package com.brinemex.pdfone;

import java.awt.Graphics2D;

/**
 * Notified by a PdfPrinter for every page it prints. Page numbers are 1-based.
 */
public interface PdfPrintPageHandler
{
	/**
	 * @return true to cancel the print job before the given page
	 */
	public boolean cancelPrinting(int pageNum, int pageCount);

	public void beforePrintingOnGraphics(Graphics2D g2d, int pageNum, PdfPage page);

	public void printingOnGraphics(int pageNum, int pageCount);

	public void afterPrintingOnGraphics(Graphics2D g2d, int pageNum, PdfPage page);
}
