/*
 * Checks that an image stream with no colour space gets a colour space chosen from its size. A
 * renderer is built without running its constructor, and only the page and document that the
 * decoder reaches are attached to it.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.junit.Test;

import sun.misc.Unsafe;

public class ImageDecodeParamsTest {

	/** A renderer of a page of an empty document; the dictionary is read through its page. */
	private static AbstractPageContentRenderer renderer() throws Exception {
		// allocateInstance creates a PageContentRenderer without calling any constructor, so every
		// field stays at its default until it is set below.
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		AbstractPageContentRenderer renderer = (AbstractPageContentRenderer) ((Unsafe) f.get(null))
				.allocateInstance(PageContentRenderer.class);
		PdfDocument doc = new PdfDocument();
		// The reader works over an empty byte array, so nothing can be read from it through the
		// document.
		doc.reader = PdfReader.memoryReader(new byte[0]);
		renderer.page = new PdfPage();
		renderer.page.originDoc = doc;
		return renderer;
	}

	@Test
	public void imageXObjectWithoutColorSpaceGetsOneFromItsSize() throws Exception {
		// The dictionary gives Width 2, Height 1 and BitsPerComponent 8, and leaves out
		// ColorSpace.
		HashMap map = new HashMap();
		map.put(new PdfName("Width"), new PdfInteger(2));
		map.put(new PdfName("Height"), new PdfInteger(1));
		map.put(new PdfName("BitsPerComponent"), new PdfInteger(8));
		// Six bytes for 2 * 1 = 2 pixels at 8 bits each makes 3 components per pixel.
		PdfStream image = new PdfStream(new PdfDict(map), ByteBuffer.wrap(new byte[6]));

		ImageDecodeParams params = new ImageDecodeParams(image, false, renderer());
		assertEquals(2, params.colorSpace.colorSpaceCode);
		// The chosen colour space has to match the 3 components per pixel worked out from the data
		// size.
		assertEquals(3, params.colorSpace.componentCount);
	}
}
