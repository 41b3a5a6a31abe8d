package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.CharBuffer;

import org.junit.Test;

public class PdfStringTest {

	private static PdfString roundTrip(PdfString s) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.memoryWriter(out);
		writer.writeObject(s);
		writer.dispose();
		return new PdfString().parse(CharBuffer.wrap(out.toString("ISO-8859-1")));
	}

	@Test
	public void literalEscapesAreDecoded() throws Exception {
		PdfString s = new PdfString().parse(CharBuffer.wrap("(a\\(b\\)\\\\\\101\\7x\\n\\\r\nc)"));
		assertEquals("a(b)\\A\u0007x\nc", s.getString());
	}

	@Test
	public void literalAndHexStringsRoundTrip() throws Exception {
		String value = "x(y)\\z\r\u00ff\u0000";
		assertEquals(value, roundTrip(new PdfString(value)).getString());
		assertEquals(value, roundTrip(new PdfString(value, true)).getString());
		assertEquals("\u00ab\u00c0", new PdfString().parse(CharBuffer.wrap("<ab c>")).getString());
	}

	@Test
	public void textStringRoundTripsAsUtf16() throws Exception {
		PdfString s = roundTrip(new PdfTextString("Gr\u00fc\u00dfe \u20ac"));
		assertTrue(s instanceof PdfTextString);
		assertEquals(12, s.stringType);
		assertEquals("Gr\u00fc\u00dfe \u20ac", s.getString());
		assertEquals("\u00fe\u00ff\u0000G", ((PdfTextString) s).getAsNoramlString().substring(0, 4));
		assertEquals("\u00fe\u00ff\u0000A", new PdfString().parse(CharBuffer.wrap("<feff0041>"), true).getString());
	}

	@Test(expected = PdfBadFileException.class)
	public void tokenWithoutDelimitersIsRejected() throws Exception {
		new PdfString().parse(CharBuffer.wrap("abc"));
	}
}
