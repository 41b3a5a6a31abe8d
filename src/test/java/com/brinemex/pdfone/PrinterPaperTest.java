package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import sun.misc.Unsafe;

public class PrinterPaperTest {

	/**
	 * PdfPrinter's constructors look up the print services, which stops at a hidden class name
	 * when a printer exists; the paper needs only the printer's settings.
	 */
	private static PdfPrinter printer() throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		PdfPrinter printer = (PdfPrinter) ((Unsafe) f.get(null)).allocateInstance(PdfPrinter.class);
		printer.printSettings = new PrintSettings();
		return printer;
	}

	@Test
	public void namedPaperTakesItsSizeFromThePaperTable() throws Exception {
		PrinterPaper a4 = new PrinterPaper(2, printer());
		assertEquals(8.27 * 72, a4.getWidth(), 0.01);
		assertEquals(11.69 * 72, a4.getHeight(), 0.01);
	}

	@Test
	public void customPaperTakesTheCustomSize() throws Exception {
		PdfPrinter printer = printer();
		printer.setPageSize(8);
		printer.setCustomPageDimension(100, 150, PdfPrinter.MU_MM);
		PrinterPaper paper = new PrinterPaper(8, printer);
		assertEquals(283.46, paper.getWidth(), 0.01);
		assertEquals(425.2, paper.getHeight(), 0.01);
	}
}
