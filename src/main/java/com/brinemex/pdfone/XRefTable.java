/*
 * Holds the object offsets and trailer dictionary for a cross-reference section and writes them as
 * text. Offsets come from a list, a vector or an array, and set builds the trailer. set must run
 * before write, because write calls trailer.write. write emits a header, a count line, one 20-byte
 * entry per offset, the trailer, then the start offset and end marker, and returns a byte count it
 * keeps by hand. toString runs write into memory.
 */
package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

class XRefTable implements Cloneable {

	long[] offsets;
	long[] sortedOffsets;
	PdfDict trailer;

/**
 * Object.clone is shallow, so the copy shares the offsets arrays and the trailer.
 */
public Object clone() throws CloneNotSupportedException {

	return super.clone();
}

/**
 * Every element must be a Long; offsets keeps the list order and sortedOffsets holds an ascending
 * copy.
 */
XRefTable(ArrayList offsetList) {

	Object[] list = offsetList.toArray();
	offsets = new long[offsetList.size()];
	sortedOffsets = new long[offsetList.size()];

	for(int i = 0; i < offsets.length; i++) {

		offsets[i] = ((Long)list[i]).longValue();
		sortedOffsets[i] = offsets[i];
	}

	Arrays.sort(sortedOffsets);
}


XRefTable(Vector offsetList) {

	Object[] list = offsetList.toArray();
	offsets = new long[offsetList.size()];
	sortedOffsets = new long[offsetList.size()];

	for(int i = 0; i < offsets.length; i++) {

		offsets[i] = ((Long)list[i]).longValue();
		sortedOffsets[i] = offsets[i];
	}

	Arrays.sort(sortedOffsets);
}


/**
 * Stores the caller's array without copying it and leaves sortedOffsets null.
 */
XRefTable(long[] offsets) {

	this.offsets = offsets;
}


/**
 * Info is always added, while Root and Encrypt are added only when their offset is not -1; every
 * reference uses generation 0, and id goes under one more key.
 */
protected void set(int size, int rootOffset, int infoOffset,
						 int encryptOffset, PdfArray id) {

	HashMap map = new HashMap();

	map.put(new PdfName("Size"), new PdfInteger(size));
	map.put(new PdfName("Info"), new PdfIndirectReference(infoOffset, 0));

	if(rootOffset != -1)
		map.put(new PdfName("Root"), new PdfIndirectReference(rootOffset, 0));

	if(encryptOffset != -1)
		map.put(new PdfName("Encrypt"), new PdfIndirectReference(encryptOffset, 0));

	map.put(new PdfName(""), id);

	trailer = new PdfDict(map);
}


/**
 * Writes with start offset 0 and no flush; any exception yields null instead of text.
 */
public String toString() {

	String string = null;
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	try {
		PdfWriter writer = PdfWriter.memoryWriter(buffer);

		write(writer, 0, false);
		writer.dispose();
		buffer.close();
	}
	catch(Exception e) {

		return null;
	}

	string = buffer.toString();
	return string;
}


protected synchronized int write(
	PdfWriter pdfWriter, long documentOffset, boolean isForPrinter)
	throws IOException, PdfException {

	int written = 0, length = 0;
	boolean encryptState = false;
	String string = null;

	DataOutputStream writer = pdfWriter.getDataOutputStream();

	writer.writeBytes(PdfRect.decodeString("")); 

	// written grows by fixed amounts beside each write, so any change to the written text must
	// also change these counts.
	written += 6;
	encryptState = pdfWriter.encryptDocument;
    string = Integer.toString(offsets.length);
	writer.writeBytes(PdfSearchItem.decode("") + string + "\r\n");
	// The count line adds 4 plus the digits of the count, so 12 offsets add 6.
	written += 4 + string.length();

	for(int i = 0; i < offsets.length; i++) {

		// an object without offset is written as a free entry, to keep the count
		if(offsets[i] == -1) {
			// Each entry is exactly 20 bytes: 10 offset digits, a space, 5 generation digits, a
			// space, a flag, and CR LF.
			writer.writeBytes("0000000000 65535 f\r\n");
			written += 20;
			continue;
		}

		string = Long.toString(offsets[i]);
		length = string.length();

		// zero-pad the offset to 10 digits
		while(length < 10) {

			length++;
			writer.write('0');
		}

		writer.writeBytes(string + ' ');

		// Entry 0 gets generation 65535 and flag f, and every other entry gets 0 and n, so offset
		// 1234 at index 3 is written as "0000001234 00000 n".
		string = Integer.toString((i == 0) ? 65535 : 0);

		length = string.length();

		// zero-pad the generation number to 5 digits
		while (length < 5) {

			length++;
			writer.write('0');
		}

		writer.writeBytes(string + ' ');
		writer.write((i == 0) ? 'f' : 'n'); 
		written += 20;
		writer.writeBytes("\r\n");
	}

	string = PdfRect.decodeString("");
	writer.writeBytes(string);
	written += 9;

	// Encryption is switched off while the trailer is written and turned back on afterwards, so
	// the trailer goes out unencrypted.
	if (encryptState)
		pdfWriter.encryptDocument = false;

	written += trailer.write(pdfWriter);

	if (encryptState)
		pdfWriter.encryptDocument = true;

	// Ends with the given document offset line and the %%EOF line, each followed by CR LF.
	string = PdfSearchItem.decode("") + Long.toString(documentOffset) + "\r\n" + "%%EOF" + "\r\n";
	writer.writeBytes(string);
	written += string.length();

	// Output is flushed only when writing for the printer.
	if(isForPrinter)
		writer.flush();

	return written;
}
}
