/*
 * Checks that a character without an outline is reported as having no contours.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.brinemex.xtremefontengine.IFont;

public class PDFViewerXFEFontTest {

	@Test
	public void charWithoutOutlineHasNoContours() {
		PDFViewerXFEFont font = new PDFViewerXFEFont();
		// a font that has an outline for no character
		font.font = (IFont) Proxy.newProxyInstance(IFont.class.getClassLoader(), new Class[] { IFont.class },
				(proxy, method, args) -> null);
		// The call asks for the contours of a space at size 12; the proxy's null outline has to
		// give a count of 0.
		assertEquals(0, font.getContoursCountForChar(12, ' ', false, true));
	}
}
