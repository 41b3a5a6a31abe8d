package com.brinemex.pdfone;

import com.levigo.jbig2.Bitmap;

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
		printer.printSettings.setPrintJobName(Bitmap.H(""));
}


public void onClose() throws PdfException, IOException {

	printer.closeDocument();
}
}
