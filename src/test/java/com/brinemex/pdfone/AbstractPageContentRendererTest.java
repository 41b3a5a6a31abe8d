/*
 * Tests the abstract page renderer through an anonymous subclass whose callbacks do nothing. One
 * test checks that setting up the graphics state does not throw. The other checks that a flatness
 * update leaves the current path with the same three segments.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Map;

import org.junit.Test;

public class AbstractPageContentRendererTest {

	/**
	 * The helper reads a page with a 0,0,595,842 box, a null second array and rotation 0, and
	 * builds the renderer on that page's document.
	 */
	private static AbstractPageContentRenderer renderer() throws Exception {
		PdfPage page = PdfPageTest.readPage(new double[] { 0, 0, 595, 842 }, null, 0);
		return new AbstractPageContentRenderer(page, (PdfDocument) page.originDoc) {
			public void dispose() {}
			public void sendRenderError(Throwable e) {}
			public void drawFormXObject(PdfStream form, String name, Map resources) {}
			public void drawImageXObject(PdfStream image, boolean mask) {}
			public void showText(String text, String operator) {}
			public void startProcessing() {}
			public void drawInlineImage(byte[] image) {}
			public void endOfPage() {}
		};
	}

	@Test
	public void aRendererForAPageObjectSetsUpItsGraphicsState() throws Exception {
		// The test passes as long as initGraphicsState throws nothing.
		renderer().initGraphicsState();
	}

	/**
	 * The timeout makes a looping flatness update fail the test after ten seconds instead of
	 * hanging the build.
	 */
	@Test(timeout = 10000)
	public void flatnessKeepsThePathUnderConstructionOnce() throws Exception {
		AbstractPageContentRenderer renderer = renderer();
		// One moveTo and two lineTo calls give a path whose iterator yields exactly three
		// segments.
		renderer.generalPath = new GeneralPath();
		renderer.generalPath.moveTo(0, 0);
		renderer.generalPath.lineTo(100, 0);
		renderer.generalPath.lineTo(100, 100);
		renderer.updateFlatness(1);
		int segments = 0;
		for (PathIterator it = renderer.generalPath.getPathIterator(null); !it.isDone(); it.next())
			segments++;
		// Three segments afterwards means updateFlatness kept the path as it was, without adding a
		// second copy to it.
		assertEquals(3, segments);
	}
}
