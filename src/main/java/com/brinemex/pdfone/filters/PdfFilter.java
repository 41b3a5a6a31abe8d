package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decodes stream data through the stream's filters.
 */
public final class PdfFilter {
	private static final PdfName FILTER = new PdfName("Filter");
	private static final PdfName DECODE_PARMS = new PdfName("DecodeParms");

	/**
	 * Applies the stream's /Filter (with /DecodeParms) to its data in place, first filter
	 * first, and takes the applied filters off the stream. Decoding stops at the first filter
	 * that is not a general-purpose one (an image codec such as DCTDecode): that filter and
	 * the ones after it stay on the stream.
	 */
	public static void decompress(PdfStream stream) throws PdfException {
		PdfObject filter = stream.getFilters();
		if (filter == null)
			return;
		List names = filter instanceof PdfArray ? ((PdfArray) filter).getList() : Collections.singletonList(filter);
		PdfObject parms = stream.decodeParms != null ? stream.decodeParms : stream.getDictionary().getValue(DECODE_PARMS);
		List parmList = parms instanceof PdfArray ? ((PdfArray) parms).getList() : null;
		int i = 0;
		for (; i < names.size(); i++) {
			String name = ((PdfName) names.get(i)).getString();
			stream.decodeParms = parmList == null ? parms : i < parmList.size() ? (PdfObject) parmList.get(i) : null;
			if (name.equals("FlateDecode"))
				PdfFlateFilter.decompress(stream);
			else if (name.equals("LZWDecode"))
				new PdfLZWDecoder(stream).decompress();
			else if (name.equals("ASCIIHexDecode"))
				stream.setBuffer(PdfAsciiHexFilter.decode(stream.getBuffer()));
			else if (name.equals("ASCII85Decode"))
				stream.setBuffer(PdfAscii85Filter.decode(stream.getBuffer()));
			else if (name.equals("RunLengthDecode"))
				stream.setBuffer(PdfRunLengthFilter.decode(stream.getBuffer()));
			else
				break;
		}
		PdfDict dict = stream.getDictionary();
		if (i == names.size()) {
			stream.filters = stream.decodeParms = null;
			dict.getMap().remove(FILTER);
			dict.getMap().remove(DECODE_PARMS);
		} else if (i > 0) {
			stream.filters = new PdfArray(new ArrayList(names.subList(i, names.size())));
			stream.decodeParms = parmList == null ? parms : new PdfArray(new ArrayList(parmList.subList(Math.min(i, parmList.size()), parmList.size())));
			dict.setValue(FILTER, stream.filters);
			if (stream.decodeParms != null)
				dict.setValue(DECODE_PARMS, stream.decodeParms);
		} else
			stream.decodeParms = parms;
	}
}
