/*
 * Lists the printer communicator implementations under display keys and builds one on demand.
 * getTypeByKey turns a configured plugin name such as "PDFBox" into its constant with an exact,
 * case-sensitive match, and returns null for null or unknown names. createPrinterCommunicator then
 * creates a new object on each call.
 */
package com.calrilor.printer.lib.printing.adapter.values;

import com.calrilor.printer.lib.printing.adapter.IPrinterCommunicator;
import com.calrilor.printer.lib.printing.adapter.PrinterCommunicatorForCups;
import com.calrilor.printer.lib.printing.adapter.PrinterCommunicatorForJavaX;
import com.calrilor.printer.lib.printing.adapter.PrinterCommunicatorForPdfBox;
import com.calrilor.printer.lib.printing.adapter.PrinterCommunicatorForPdfOne;
import com.calrilor.printer.lib.printing.adapter.PrinterCommunicatorForZPL;

public enum PrinterPluginType {
	CUPS("Cups", PrinterCommunicatorForCups.class),
	PDFONE("PDFOne", PrinterCommunicatorForPdfOne.class),
	PDFBOX("PDFBox", PrinterCommunicatorForPdfBox.class),
	JAVAX("Javax", PrinterCommunicatorForJavaX.class),
	ZPL("ZPL", PrinterCommunicatorForZPL.class);
	
	private String key;
	private Class<? extends IPrinterCommunicator> impl;
	
	PrinterPluginType(String key, Class<? extends IPrinterCommunicator> clazz) {
		this.key = key;
		this.impl = clazz;
	}
	
	public IPrinterCommunicator createPrinterCommunicator() throws Exception {
		// Class.newInstance needs an accessible no-argument constructor, and any exception that
		// constructor throws reaches the caller.
		return impl.newInstance();
	}
	
	public String getKey(){
		return key;
	}
	
	public static PrinterPluginType getTypeByKey(String key) {
		if (key != null) {
			for (PrinterPluginType type : PrinterPluginType.values()) {
				if (type.getKey().equals(key)) {
					return type;
				}
			}
		}
		return null;
	}
}
