package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.filters.PdfFlateFilter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.zip.Deflater;

/**
 * A PDF stream: a dictionary and the bytes it describes.
 */
public class PdfStream extends PdfObject {
	private static final PdfName FILTER = new PdfName("Filter");
	private static final PdfName DECODE_PARMS = new PdfName("DecodeParms");
	private static final PdfName LENGTH = new PdfName("Length");

	PdfDict streamDict;
	/** The stream data, from index 0 to the limit */
	ByteBuffer streamBuffer;
	/** /Filter and /DecodeParms with indirect references resolved (set by the reader and the filters) */
	public PdfObject filters, decodeParms;

	public PdfStream() {
		this(new PdfDict(new HashMap()), ByteBuffer.allocate(0));
	}

	public PdfStream(PdfDict streamDict, ByteBuffer streamBuffer) {
		this.streamDict = streamDict;
		this.streamBuffer = streamBuffer;
	}

	public ByteBuffer getBuffer() {
		return streamBuffer;
	}

	public void setBuffer(ByteBuffer buffer) {
		streamBuffer = buffer;
	}

	public PdfDict getDictionary() {
		return streamDict;
	}

	/** The filters of the stream: a name, an array of names or null */
	public PdfObject getFilters() {
		return filters != null ? filters : streamDict.getValue(FILTER);
	}

	/** The decode parameters of the (current) filter, or null */
	public PdfDict getDecodeParms() {
		PdfObject parms = decodeParms != null ? decodeParms : streamDict.getValue(DECODE_PARMS);
		return parms instanceof PdfDict ? (PdfDict) parms : null;
	}

	/** Decodes the data in place through the stream's filters. */
	public void decompress() throws IOException, PdfException {
		PdfFilter.decompress(this);
	}

	/**
	 * Writes dictionary, "stream", data and "endstream". A stream without filter is written
	 * Flate-compressed unless the writer's <code>uncompressedStream</code> is set.
	 */
	protected int write(PdfWriter writer) throws IOException, PdfException {
		PdfStream out = this;
		if (!writer.uncompressedStream && getFilters() == null) {
			out = new PdfStream(new PdfDict(new HashMap(streamDict.dictMap)), streamBuffer);
			PdfFlateFilter.encode(out, Deflater.DEFAULT_COMPRESSION);
		}
		byte[] bytes = out.bytes();
		out.streamDict.dictMap.put(LENGTH, new PdfInteger(bytes.length));
		int count = out.streamDict.write(writer);
		DataOutputStream dos = writer.getDataOutputStream();
		dos.writeBytes("stream\r\n");
		dos.write(bytes);
		dos.writeBytes("\r\nendstream");
		return count + 8 + bytes.length + 11;
	}

	/**
	 * Copies dictionary and data.
	 */
	public Object clone() {
		PdfStream copy = (PdfStream) super.clone();
		copy.streamDict = (PdfDict) streamDict.clone();
		copy.streamBuffer = ByteBuffer.wrap(bytes());
		return copy;
	}

	/** The data from index 0 to the limit */
	public byte[] bytes() {
		ByteBuffer data = streamBuffer.duplicate();
		data.rewind();
		byte[] bytes = new byte[data.limit()];
		data.get(bytes);
		return bytes;
	}
}
