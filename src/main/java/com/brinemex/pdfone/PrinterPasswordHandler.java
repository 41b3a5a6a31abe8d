/*
 * Answers a document's password request with the password held by the given printer.
 */
package com.brinemex.pdfone;

class PrinterPasswordHandler implements PdfPasswordHandler
{
    private PdfPrinter printer;
    
    private PrinterPasswordHandler()
    {
    }
    
    public PrinterPasswordHandler(PdfPrinter printer)
    {
        this.printer = printer;
    }
    
    public String onPassword(PdfDocument d, boolean flags[])
    {
        // A null stored password becomes an empty string; the flags are not read.
        if (printer.internalPassword == null)
            return "";
        else
            return printer.internalPassword;
    }
}
