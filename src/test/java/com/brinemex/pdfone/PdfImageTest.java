/*
 * Loads images written to temporary files through PdfImage.create and checks the stored samples,
 * masks and stream entries. A PNG becomes raw RGB, an indexed GIF with a transparent index gets a
 * soft mask, and a JPEG keeps its file bytes under DCTDecode. Unreadable input throws
 * PdfException, and one test runs the PNG path under a changed java.version property.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PdfImageTest {

	/**
	 * The temporary file is deleted when the JVM exits.
	 */
	private static File write(BufferedImage image, String format) throws Exception {
		File file = File.createTempFile("pdfimage", "." + format);
		file.deleteOnExit();
		ImageIO.write(image, format, file);
		return file;
	}

	private static byte[] bytes(ByteBuffer buffer) {
		byte[] b = new byte[buffer.remaining()];
		// Reading from a duplicate leaves the original buffer's position untouched, so the buffer
		// can be read again.
		buffer.duplicate().get(b);
		return b;
	}

	@Test
	public void pngIsStoredAsRgbSamples() throws Exception {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff0000);
		image.setRGB(1, 0, 0x0000ff);
		PdfImage pdfImage = PdfImage.create(write(image, "png").getPath());

		assertEquals(2, pdfImage.width);
		assertEquals(8, pdfImage.bitsPerComp);
		assertEquals(new PdfName("DeviceRGB"), pdfImage.streamDict.getValue(new PdfName("ColorSpace")));
		assertEquals(new PdfName("Image"), pdfImage.streamDict.getValue(new PdfName("Subtype")));
		// Red then blue, one byte per channel: 255 0 0, then 0 0 255.
		assertArrayEquals(new byte[] { (byte) 255, 0, 0, 0, 0, (byte) 255 }, bytes(pdfImage.getBuffer()));
	}

	@Test
	public void indexedImageWithATransparentIndexAbove127MasksThatIndex() throws Exception {
		byte[] up = new byte[256], down = new byte[256];
		for (int i = 0; i < 256; i++) {
			up[i] = (byte) i;
			down[i] = (byte) (255 - i);
		}
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(8, 256, up, down, down, 200));
		image.getRaster().setSample(0, 0, 0, 200);
		image.getRaster().setSample(1, 0, 0, 5);
		PdfImage pdfImage = PdfImage.create(write(image, "gif").getPath());

		// The pixel at transparent index 200 gets mask 0; the one at index 5 gets 255.
		assertArrayEquals(new byte[] { 0, (byte) 255 }, bytes(pdfImage.sMask.getBuffer()));
	}

	@Test
	public void pngLoadsOnARuntimeWithABareMajorVersion() throws Exception {
		File file = write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png");
		String version = System.getProperty("java.version");
		// The property is restored in finally, so later tests see the real version even if the
		// assertion fails.
		System.setProperty("java.version", "21");
		try {
			assertEquals(3, PdfImage.create(file.getPath()).width);
		} finally {
			System.setProperty("java.version", version);
		}
	}

	@Test(expected = PdfException.class)
	public void aFileThatNoImageReaderReadsIsRefused() throws Exception {
		File file = File.createTempFile("pdfimage", ".png");
		file.deleteOnExit();
		// Writes plain text under a .png name, which no image reader decodes.
		java.nio.file.Files.write(file.toPath(), "no image".getBytes());
		PdfImage.create(file.getPath());
	}

	@Test
	public void jpegKeepsItsCompressedData() throws Exception {
		File file = write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg");
		PdfImage pdfImage = PdfImage.create(file.getPath());

		assertTrue(pdfImage instanceof JpegImage);
		assertEquals(3, pdfImage.height);
		assertEquals(new PdfName("DCTDecode"), pdfImage.streamDict.getValue(new PdfName("Filter")));
		// Image data equal to the file's bytes shows the JPEG was stored without being re-encoded.
		assertArrayEquals(Files.readAllBytes(file.toPath()), bytes(pdfImage.getBuffer()));
	}
}
