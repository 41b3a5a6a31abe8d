package com.brinemex.pdfone;

import java.awt.print.Paper;

/**
 * Paper of the size selected in a PdfPrinter's settings, in points.
 */
class PrinterPaper extends Paper
{
	/**
	 * Applies the paper size to the printer's settings and takes its width and height from them
	 * (custom size 8 uses the custom paper dimensions).
	 */
	PrinterPaper(int paperSize, PdfPrinter printer) throws PdfException
	{
		printer.applyPaperSize(paperSize);
		setSize(printer.printSettings.getPaperWidth(), printer.printSettings.getPaperHeight());
	}
}
