/*
 * Checks that a page image element reports the mask color held in its image's decode parameters.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PdfPageImageElementTest {

	@Test
	public void maskColorIsTheImagesMaskColor() throws Exception {
		ImageDecodeParams params = new ImageDecodeParams(null, false, null);
		params.maskColor = Color.RED;
		// decode returns null; the test never decodes any pixels.
		DecodedImage image = new DecodedImage(params) {
			BufferedImage decode(byte[] data, Color paint) {
				return null;
			}
		};
		PdfPageImageElement element = new PdfPageImageElement(1, image, new Rectangle2D.Double(0, 0, 1, 1));
		assertEquals(Color.RED, element.getMaskColor());
	}
}
