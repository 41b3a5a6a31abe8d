/*
 * Callbacks for viewer state changes. Each single-value method passes the viewer and one new
 * value. The two onChange overloads pass a snapshot of several values, and the shorter one covers
 * only page, zoom, rotation and dpi. Implementers must supply all nine methods.
 */
package com.brinemex.pdfone;

public interface PdfViewerChangeHandler {
	public void onPageLayoutChange(PdfViewer pdfViewer, int pageLayout);
	public void onViewHistoryChange(PdfViewer pdfViewer, boolean canGoBack, boolean canGoForward);
	public void onDpiChange(PdfViewer pdfViewer, int dpi);
	public void onRotationChange(PdfViewer pdfViewer, int rotation);
	public void onPageChange(PdfViewer pdfViewer, int pageNo);
	public void onPageViewChange(PdfViewer pdfViewer, int pageViewId);
	public void onZoomChange(PdfViewer pdfViewer, double zoomPercentage);
	
	public void onChange(
		PdfViewer pdfViewer,
		int pageNo, double zoomPercentage, int rotation, int dpi, 
		int pageLayout, int pdfPageFitId, 
		boolean canGoViewHistoryBack, boolean canGoViewHistoryForward, boolean isFullScreenMode
	);
	
	public void onChange(PdfViewer pdfViewer, int pageNo, double zoomPercentage, int rotation, int dpi);
}
