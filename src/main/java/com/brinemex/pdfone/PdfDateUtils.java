/*
 * Static helpers that move between PDF-style date text, other date text and Date values.
 * Formatting and parsing go through SimpleDateFormat, while toIsoDate rebuilds the text by cutting
 * it at fixed positions.
 */
package com.brinemex.pdfone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class PdfDateUtils {

	/**
	 * Cuts fixed-width fields: year 0-4, month 4-6, day 6-8, hour 8-10, minute 10-12 and second
	 * 12-14, with the rest taken as the time zone, then joins them with separators; null gives an
	 * empty string.
	 */
	static String toIsoDate(String pdfDate) {

		if(pdfDate == null)
			return "";

		// Apostrophes are removed before cutting, so they do not shift the fixed positions.
		pdfDate = pdfDate.replace("'", "");
		pdfDate = pdfDate.replace("", "");
		// Short input is padded from a default tail up to 14 characters: "2020" gets "0101000000"
		// to become January 1 at 00:00:00, and "20200315" gets "000000".
		if(pdfDate.length() < 14)
			pdfDate += "0101000000".substring(pdfDate.length() - 4);
		String year = pdfDate.substring(0, 4);
		String month = pdfDate.substring(4, 6);
		String day = pdfDate.substring(6, 8);
		String hour = pdfDate.substring(8, 10);
		String minute = pdfDate.substring(10, 12);
		String second = pdfDate.substring(12, 14);
		String rest = pdfDate.substring(14);
		// Zone text longer than three characters gets a separator after its first three, so
		// "+0530" becomes "+05", separator, "30".
		String timezoneOffset = rest.length() <= 3 ? rest : rest.substring(0, 3) + PdfPageTextCache.decodeString("") +
										   rest.substring(3);

		StringBuffer buffer = new StringBuffer();
		buffer.append(year);
		buffer.append(PdfExtGraphicState.decryptString(""));
		buffer.append(month);
		buffer.append(PdfPageTextCache.decodeString(""));
		buffer.append(day);
		buffer.append("");
		buffer.append(hour);
		buffer.append(PdfExtGraphicState.decryptString(""));
		buffer.append(minute);
		buffer.append(PdfPageTextCache.decodeString(""));
		buffer.append(second);
		buffer.append(timezoneOffset);

		return buffer.toString();
	}


	static String currentPdfDate() {

		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String pdfDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("");
		pdfDate = sdf.format(date);

		// An apostrophe goes before the last two characters and another at the end, so text ending
		// "+0530" ends "+05'30'".
		StringBuffer buffer = new StringBuffer("" + pdfDate);
		buffer.insert(buffer.length() - 2,'\'');
		buffer.append('\'');

		return buffer.toString();
	}


	/**
	 * Does the same as currentPdfDate, but for the given date instead of the current time.
	 */
	static String formatPdfDate(Date date) {

		String pdfDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("");
		pdfDate = sdf.format(date);

		StringBuffer buffer = new StringBuffer("" + pdfDate);
		buffer.insert(buffer.length() - 2,'\'');
		buffer.append('\'');

		return buffer.toString();
	}


	static String currentDateText() {

		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		// The first character of the formatted text is dropped.
		String pdfDate = new SimpleDateFormat(PdfExtGraphicState.decryptString("")).
			format(date).substring(1);

		return pdfDate;
	}


	static Date parsePdfDate(String pdfDate) throws ParseException {

		SimpleDateFormat sdf = new SimpleDateFormat("");

		// Throws ParseException when the text does not match the pattern.
		return sdf.parse(pdfDate);
	}
}
