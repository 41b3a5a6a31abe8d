/*
 * Checks TtfReader on the Liberation Sans file copied out of PDFBox's resources: the base name,
 * metrics scaled from 2048 font units to thousandths of an em, the width table and the
 * per-character glyph lookup. The last test writes a bare collection header to show that a font
 * index past the collection's count ends in PdfException.
 */
package com.brinemex.pdfone.readers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinemex.pdfone.PdfException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TtfReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Liberation Sans, the TrueType font that PDFBox ships */
	public static String liberationSans(TemporaryFolder folder) throws Exception {
		File file = folder.newFile("LiberationSans-Regular.ttf");
		InputStream in = TtfReaderTest.class.getClassLoader()
				.getResourceAsStream("org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf");
		// getResourceAsStream gives null when PDFBox's font is not on the test classpath, and
		// Files.copy then fails; the file is written out because fileReader takes a path.
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		return file.getPath();
	}

	@Test
	public void readsMetricsInThousandthsOfAnEm() throws Exception {
		TtfReader reader = TtfReader.fileReader(liberationSans(folder), 0);
		assertEquals("LiberationSans", reader.getFontBaseName());
		assertEquals(2048, reader.getUnitsPerEm());
		assertEquals(667, reader.getGlyphWidthFromCMAP('A'));
		assertEquals(905, reader.getFontAscent());
		assertEquals(-212, reader.getFontDescent());
		assertEquals(688, reader.getFontCapHeight());
		// Masking with 36 keeps only the bits worth 32 and 4, so 32 means the first is set and the
		// second clear.
		assertEquals(32, reader.getFontFlags() & 36);
		assertEquals(1.1499, reader.getFontHeight(), 0.0001);
		// The array begins at the first code asked for: index 0 is code 32, the space (278), and
		// index 65 - 32 = 33 is 'A', matching the 667 of the cmap lookup.
		assertArrayEquals(new int[] {278, 667}, new int[] {reader.getFontWidths(32, 65)[0], reader.getFontWidths(32, 65)[33]});
	}

	@Test
	public void charMetricsGiveGlyphAndWidthOrNull() throws Exception {
		TtfReader reader = TtfReader.fileReader(liberationSans(folder), 0);
		assertArrayEquals(new int[] {36, 667}, reader.getMacOrWinCharMetrics('A'));
		// Code 0xE000 has no glyph here, so null comes back instead of the {glyph index, width}
		// pair seen for 'A'.
		assertNull(reader.getMacOrWinCharMetrics(0xE000));
	}

	@Test(expected = PdfException.class)
	public void collectionIndexMustExist() throws Exception {
		File file = folder.newFile("one.ttc");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		// Four four-byte fields: the tag, the version, a font count of 1 and one font offset, 16,
		// which is the end of the file; index 1 asks for a second font the header never lists.
		out.writeBytes("ttcf");
		out.writeInt(0x00010000);
		out.writeInt(1);
		out.writeInt(16);
		out.close();
		TtfReader.fileReader(file.getPath(), 1);
	}
}
