/*
 * Builds small PDF files in memory with cross-reference streams and loads them through PdfReader.
 * One file has an update whose Index subsections stop below Size; the other has stream data whose
 * first byte is a line feed. Each test finds startxref, loads the xref chain and then the file id,
 * and checks object offsets.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PdfReaderTest {

	/**
	 * getBytes uses the platform charset; the text written here is all ASCII.
	 */
	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes();
		out.write(b, 0, b.length);
	}

	/** A cross-reference stream entry with a two-byte offset (W [1 2 1]); offset 0 gives a free entry. */
	private static byte[] entry(int offset) {
		// A type byte, a big-endian two-byte offset and generation 0 make 4 bytes per entry, as
		// the Length in xrefStream assumes. For example, offset 300 gives 1, 1, 44, 0.
		return new byte[] {(byte) (offset == 0 ? 0 : 1), (byte) (offset >> 8), (byte) offset, 0};
	}

	private static void xrefStream(ByteArrayOutputStream out, String dict, int[] offsets) {
		// Length is 4 bytes times the entry count.
		write(out, dict + " /W [1 2 1] /Root 1 0 R /Length " + (offsets.length * 4) + " >>\nstream\n");
		for (int i = 0; i < offsets.length; i++)
			out.write(entry(offsets[i]), 0, 4);
		write(out, "\nendstream\nendobj\n");
	}

	@Test
	public void xrefStreamWhoseLastSubsectionEndsBelowSizeIsRead() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, "%PDF-1.5\n");
		int[] offsets = new int[5];
		offsets[1] = out.size();
		write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
		offsets[2] = out.size();
		write(out, "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 >>\nendobj\n");
		offsets[3] = out.size();
		write(out, "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 100 100] >>\nendobj\n");
		int firstXref = offsets[4] = out.size();
		// Object 0 keeps offset 0 and so becomes the free entry. With no Index, this first stream
		// covers objects 0 to 4.
		xrefStream(out, "4 0 obj\n<< /Type /XRef /Size 5", offsets);
		// an update of object 3 alone: Index [0 1 3 1] ends below Size minus one
		int updated = out.size();
		write(out, "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>\nendobj\n");
		int lastXref = out.size();
		xrefStream(out, "5 0 obj\n<< /Type /XRef /Size 6 /Index [0 1 3 1] /Prev " + firstXref,
				new int[] {0, updated});
		write(out, "startxref\n" + lastXref + "\n%%EOF\n");

		PdfReader reader = PdfReader.memoryReader(out.toByteArray());
		reader.loadXrefAt(reader.findStartXref());
		reader.loadFileId();
		// Object 3 comes from the newer section; object 2, absent there, comes from the older one
		// reached through Prev.
		assertEquals(updated, reader.xrefTable.offsets[3]);
		assertEquals(offsets[2], reader.xrefTable.offsets[2]);
	}

	@Test
	public void streamDataThatBeginsWithALineFeedKeepsIt() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// object 1 at offset 10, so that the one-byte offset in the xref stream is a line feed
		write(out, "%PDF-1.5\n\n");
		write(out, "1 0 obj\n<< /Type /Catalog >>\nendobj\n");
		int xref = out.size();
		write(out, "2 0 obj\n<< /Type /XRef /Size 3 /Index [1 1] /W [0 1 1] /Root 1 0 R /Length 2 >>\nstream\n");
		// W [0 1 1] has no type field, a one-byte offset and a one-byte generation. The offset
		// byte 10 is the line feed.
		out.write(new byte[] {10, 0}, 0, 2);
		write(out, "\nendstream\nendobj\nstartxref\n" + xref + "\n%%EOF\n");

		PdfReader reader = PdfReader.memoryReader(out.toByteArray());
		reader.loadXrefAt(reader.findStartXref());
		reader.loadFileId();
		assertEquals(10, reader.xrefTable.offsets[1]);
	}
}
