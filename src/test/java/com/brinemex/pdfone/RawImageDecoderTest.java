/*
 * Tests that raw samples become ARGB pixels. The params helper supplies width, height and bits per
 * component; each test then sets a colour space or the image-mask flag before decoding.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class RawImageDecoderTest {

	private static ImageDecodeParams params(int width, int height, int bitsPerComponent) throws Exception {
		ImageDecodeParams params = new ImageDecodeParams(null, true, null);
		params.width = width;
		params.height = height;
		params.bitsPerComponent = bitsPerComponent;
		return params;
	}

	@Test
	public void rgbSamplesBecomePixels() throws Exception {
		ImageDecodeParams params = params(2, 2, 8);
		params.colorSpace = new BaseColorSpace(2);
		// There are three bytes per pixel, in row order: red, blue, then green and black on the
		// second row.
		byte[] samples = { (byte) 255, 0, 0, 0, 0, (byte) 255, 0, (byte) 255, 0, 0, 0, 0 };
		BufferedImage image = new RawImageDecoder(params).decode(samples, null);
		assertEquals(0xffff0000, image.getRGB(0, 0));
		assertEquals(0xff0000ff, image.getRGB(1, 0));
		assertEquals(0xff00ff00, image.getRGB(0, 1));
		assertEquals(0xff000000, image.getRGB(1, 1));
	}

	@Test
	public void imageMaskPaintsWhereTheSampleIsZero() throws Exception {
		ImageDecodeParams params = params(3, 1, 1);
		params.imageMask = true;
		// 0x40 is 0100 0000, so pixels 0 and 2 read bit 0 and are painted red, while pixel 1 reads
		// bit 1 and stays fully transparent (0).
		BufferedImage image = new RawImageDecoder(params).decode(new byte[] { 0x40 }, Color.red);
		assertEquals(0xffff0000, image.getRGB(0, 0));
		assertEquals(0, image.getRGB(1, 0));
		assertEquals(0xffff0000, image.getRGB(2, 0));
	}
}
