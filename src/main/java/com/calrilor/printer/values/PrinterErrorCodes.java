/*
 * Enumerates printer error constants; each constant's constructor stores its Integer code, which
 * getErrorCode returns.
 */
package com.calrilor.printer.values;

public enum PrinterErrorCodes implements HasErrorCode {

	PRINTER_MACOS_NO_CUPS_PRINTER(2000),
	PRINTER_MACOS_UNKNOWN_CUPS_PRINTER(2001),
	/**
	 * Constants prefixed ALL are numbered from 2100 onward; those prefixed MACOS are numbered from
	 * 2000.
	 */
	PRINTER_ALL_UNKNOWN_TESTFILE(2100),
	PRINTER_ALL_UNKNOWN_EXCEPTION(2101),
	PRINTER_ALL_UNKNOWN_PRINTER(2102);

	private Integer errorCode;

	PrinterErrorCodes(Integer code) {

		this.errorCode = code;
	}

	@Override
	public Integer getErrorCode() {
		return this.errorCode;
	}
}
