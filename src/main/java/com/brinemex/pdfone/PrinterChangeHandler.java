/*
 * On document load, sets the printer's job name to the input file name, or to an empty name if
 * nothing is loaded; on close, closes the printer's document.
 */
package com.brinemex.pdfone;


import java.io.IOException;

class PrinterChangeHandler implements PdfDocumentChangeHandler {

	private PdfPrinter printer;


public PrinterChangeHandler(PdfPrinter printer) {

	this.printer = printer;
}


private PrinterChangeHandler() {}


public void onLoad() throws PdfException, IOException {

	if(printer.document.isLoaded())
		printer.printSettings.setPrintJobName(printer.document.reader.getInputFileName());
	else
		printer.printSettings.setPrintJobName("");
}


public void onClose() throws PdfException, IOException {

	printer.closeDocument();
}
}
