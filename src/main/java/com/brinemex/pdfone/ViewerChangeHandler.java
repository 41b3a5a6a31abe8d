/*
 * Handles document load by scheduling a viewer refresh on the Swing event thread, and handles
 * close by closing the viewer's document on the calling thread.
 */
package com.brinemex.pdfone;

import java.io.IOException;

import javax.swing.SwingUtilities;

class ViewerChangeHandler implements PdfDocumentChangeHandler {

	private PdfViewer viewer;


public ViewerChangeHandler(PdfViewer viewer) {

	this.viewer = viewer;
}


public void onLoad() throws PdfException, IOException {

	SwingUtilities.invokeLater(new Runnable() {

		public void run() {

			viewer.refresh();
		}
	});
}


public void onClose() throws PdfException, IOException {

	viewer.closeDocument();
}
}
