package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNumber;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The Flate (zlib) filter, with the predictors of its decode parameters.
 */
public final class PdfFlateFilter {
	private static final PdfName FILTER = new PdfName("Filter");
	private static final PdfName FLATE = new PdfName("FlateDecode");
	private static final PdfName PREDICTOR = new PdfName("Predictor");

	/**
	 * Inflates the stream data in place, then undoes a predictor (2 or 10 and up). Data cut
	 * short keeps what could be inflated.
	 */
	public static void decompress(PdfStream stream) throws PdfBadFileException {
		byte[] data = stream.bytes();
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
		byte[] buf = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					break;
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new PdfBadFileException(e.getMessage());
		} finally {
			inflater.end();
		}
		final ByteBuffer inflated = ByteBuffer.wrap(out.toByteArray());
		stream.setBuffer(inflated);
		PdfDict parms = stream.getDecodeParms();
		PdfObject predictor = parms == null ? null : parms.getValue(PREDICTOR);
		if (predictor instanceof PdfNumber && ((PdfNumber) predictor).getInt() > 1) {
			// the LZW decoder reads the predictor parameters; fed with the inflated bytes, it
			// runs them through PredictorReader
			new PdfLZWDecoder(stream) {
				protected int readRawChar() {
					return inflated.hasRemaining() ? inflated.get() & 0xff : -1;
				}
			}.decompress();
		}
	}

	/**
	 * Deflates the stream data in place at the given level (java.util.zip.Deflater) and puts
	 * FlateDecode first in its /Filter.
	 */
	public static void encode(PdfStream stream, int level) {
		byte[] data = stream.bytes();
		Deflater deflater = new Deflater(level);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
		byte[] buf = new byte[8192];
		while (!deflater.finished())
			out.write(buf, 0, deflater.deflate(buf));
		deflater.end();
		stream.setBuffer(ByteBuffer.wrap(out.toByteArray()));
		PdfObject filter = stream.getDictionary().getValue(FILTER);
		if (filter == null)
			stream.getDictionary().setValue(FILTER, FLATE);
		else if (filter instanceof PdfArray)
			((PdfArray) filter).getList().add(0, FLATE);
		else {
			ArrayList list = new ArrayList();
			list.add(FLATE);
			list.add(filter);
			stream.getDictionary().setValue(FILTER, new PdfArray(list));
		}
		stream.filters = null;
	}
}
