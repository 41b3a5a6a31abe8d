package com.brinemex.pdfone;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Swing component that shows the pages of a {@link PdfDocument} in a scroll pane, one
 * {@link PdfPageView} per page, laid out as its {@link PdfViewerPageDisplaySettings} say. In the
 * single page (1) and side by side (3) layouts the scroll bar moves a page or a pair of pages at a
 * time (see {@link PageScrollModel}); the other layouts scroll freely. Zoom is in percent.
 */
public class PdfViewer extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The viewer layout for each document page layout (PdfPageLayout 0 to 5). */
	private static final int[] DOCUMENT_LAYOUTS = { 1, 2, 4, 4, 3, 3 };

	PdfDocument document;
	int currentPage;
	int layoutMode;
	/** In mode 0, dragging the mouse over a page selects a rectangle on it. */
	int mouseInteractivityMode;
	int selectionPageNo;
	Rectangle selectionRect = new Rectangle();
	boolean renderingCancelled;
	List pageList = new ArrayList();
	Hashtable pageObjectsCache = new Hashtable();
	JPanel pagePanel = new JPanel(new GridBagLayout());
	/** The scrolled view: the pages, with the page previews of PagePreviewPanel above them. */
	JLayeredPane iA;

	private final JScrollPane scrollPane;
	private final PdfViewerPageDisplaySettings displaySettings = new PdfViewerPageDisplaySettings();
	private final NavigationHistory history = new NavigationHistory();
	private final ViewerChangeHandler documentChangeHandler = new ViewerChangeHandler(this);
	private PdfViewerChangeHandler viewerChangeHandler;
	private PdfViewerPageHandler viewerPageHandler;
	private double zoom = 100;
	private int rotationAngle;
	private boolean showPageNumberLabelOnScrolling = true;
	private boolean showPagePreviewOnScrolling = true;

	private final MouseAdapter selectionMouse = new MouseAdapter() {
		private Point start;

		public void mousePressed(MouseEvent e) {
			if (mouseInteractivityMode == 0) {
				start = e.getPoint();
				selectionPageNo = ((PdfPageView) e.getComponent()).pageNo;
				selectionRect = new Rectangle(start);
				pagePanel.repaint();
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (mouseInteractivityMode == 0 && start != null) {
				selectionRect = new Rectangle(start);
				selectionRect.add(e.getPoint());
				e.getComponent().repaint();
			}
		}
	};

	public PdfViewer() {
		super(new BorderLayout());
		pagePanel.setBackground(Color.gray);
		iA = new JLayeredPane() {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				return pagePanel.getPreferredSize();
			}

			public void doLayout() {
				pagePanel.setBounds(0, 0, getWidth(), getHeight());
			}
		};
		iA.add(pagePanel, Integer.valueOf(-1));
		scrollPane = new JScrollPane(iA);
		JScrollBar bar = scrollPane.getVerticalScrollBar();
		bar.setModel(new PageScrollModel(this, bar, 0, 0, 0, 0));
		scrollPane.getViewport().addChangeListener(e -> {
			if (layoutMode != 1 && layoutMode != 3) {
				updateCurrentlyShowingPageNumber();
			}
		});
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Shows <code>doc</code> and follows its loading and closing.
	 */
	public void setDocument(PdfDocument doc) {
		if (document != null) {
			document.removePdfDocumentChangeHandler(documentChangeHandler);
		}
		document = doc;
		currentPage = 1;
		history.clear();
		if (doc != null) {
			doc.addPdfDocumentChangeHandler(documentChangeHandler);
		}
		refresh();
	}

	public PdfDocument getDocument() {
		return document;
	}

	/**
	 * Stops showing the document; the document itself stays open.
	 */
	public void closeDocument() {
		if (document != null) {
			document.removePdfDocumentChangeHandler(documentChangeHandler);
		}
		document = null;
		renderingCancelled = true;
		currentPage = 0;
		selectionPageNo = 0;
		history.clear();
		refresh();
	}

	/**
	 * Builds the page views anew from the document and the display settings.
	 */
	public void refresh() {
		pagePanel.removeAll();
		pageList.clear();
		pageObjectsCache.clear();
		if (document != null && document.isLoaded()) {
			int docLayout = document.getPageLayout();
			if (displaySettings.isPageLayoutInitAsPerDoc() && docLayout >= 0
					&& docLayout < DOCUMENT_LAYOUTS.length) {
				displaySettings.setPageLayout(DOCUMENT_LAYOUTS[docLayout]);
			}
			layoutMode = displaySettings.getPageLayout();
			int columns = layoutMode == 3 || layoutMode == 4 ? 2
					: layoutMode >= 5 ? Math.max(1, getPageColumnsCustomCount()) : 1;
			int first = columns == 2 && isShowCoverPageDuringSideBySide() ? 1 : 0;
			Insets gaps = isShowGapsBetweenPages() ? displaySettings.getGapsBetweenPages()
					: new Insets(0, 0, 0, 0);
			try {
				for (int pg = 1; pg <= document.getPageCount(); pg++) {
					PdfPageView view = new PdfPageView(pg, this);
					view.addMouseListener(selectionMouse);
					view.addMouseMotionListener(selectionMouse);
					int cell = pg - 1 + first;
					pagePanel.add(view, new GridBagConstraints(cell % columns, cell / columns, 1, 1, 0,
							0, GridBagConstraints.NORTH, GridBagConstraints.NONE, gaps, 0, 0));
					pageList.add(view);
				}
			} catch (Exception e) {
				sendErrorToRenderErrorHandler(e);
			}
			renderingCancelled = false;
		}
		relayout();
		if (!pageList.isEmpty()) {
			int view = getPageView();
			if (view > 1) {
				fitZoom(Math.max(1, Math.min(currentPage, pageList.size())), view != 4, view != 2);
			}
			showPage(currentPage);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int pageNo) {
		showPage(pageNo);
	}

	/**
	 * Shows a page fitted into the window: types 0 and 1 fit its width and scroll to the top
	 * given by <code>topLeft.y</code>, types 2 and 3 fit its height and scroll to
	 * <code>topLeft.x</code>; positions are in points from the top left of the page.
	 */
	public void setCurrentPage(int pageNo, int fitType, Point topLeft) {
		fitZoom(pageNo, fitType < 2, fitType >= 2);
		if (fitType < 2) {
			scrollTo(pageNo, 0, topLeft.y);
		} else {
			scrollTo(pageNo, topLeft.x, 0);
		}
	}

	/**
	 * Shows a whole page fitted into the window.
	 */
	public void setCurrentPage(int pageNo, int fitType) {
		fitZoom(pageNo, true, true);
		scrollTo(pageNo, 0, 0);
	}

	/**
	 * Shows the given rectangle of a page (points from its top left) fitted into the window.
	 */
	public void setCurrentPage(int pageNo, Rectangle2D rect) {
		Dimension extent = scrollPane.getViewport().getExtentSize();
		if (extent.width > 0 && rect.getWidth() > 0 && rect.getHeight() > 0) {
			zoom = Math.min(extent.width / rect.getWidth(), extent.height / rect.getHeight()) * 7200.0
					/ getDpi();
			relayout();
		}
		scrollTo(pageNo, rect.getX(), rect.getY());
	}

	/**
	 * Shows a page at the given zoom with <code>topLeft</code> (points from the top left of the
	 * page) at the top left of the window.
	 */
	public void setCurrentPage(int pageNo, Point topLeft, double zoom) {
		this.zoom = zoom;
		relayout();
		scrollTo(pageNo, topLeft.x, topLeft.y);
	}

	public void nextPage() {
		showPage(nextRowPage());
	}

	public void previousPage() {
		if (pageList.isEmpty()) {
			return;
		}
		int pg = currentPage;
		while (pg > 1 && view(pg).getY() >= view(currentPage).getY()) {
			pg--;
		}
		while (pg > 1 && view(pg - 1).getY() == view(pg).getY()) {
			pg--;
		}
		showPage(pg);
	}

	public void firstPage() {
		showPage(1);
	}

	public void lastPage() {
		showPage(pageList.size());
	}

	/**
	 * Returns the page shown at the vertical scroll position <code>val</code>; at the end of the
	 * scroll range, the last page.
	 */
	int getCurrentlyShowingPageNumber(int val) {
		if (maxScroll() > 0 && val >= maxScroll()) {
			return pageList.size();
		}
		for (int i = 0; i < pageList.size(); i++) {
			Component view = (Component) pageList.get(i);
			if (view.getY() + view.getHeight() > val) {
				return i + 1;
			}
		}
		return pageList.size();
	}

	void updateCurrentlyShowingPageNumber() {
		if (!pageList.isEmpty()) {
			pageChanged(getCurrentlyShowingPageNumber(scrollPane.getViewport().getViewPosition().y));
		}
	}

	/**
	 * Single page layout: after the scroll bar moved to <code>val</code>, goes on to the next or
	 * previous page unless the current page still fills the window.
	 */
	void adjustValForSingleLayout(int val) {
		snap(val);
	}

	void adjustValForSingleLayout(int val, int pageNo) {
		showPage(pageNo);
	}

	/**
	 * Side by side layout: as {@link #adjustValForSingleLayout(int)}, a pair of pages at a time.
	 */
	void adjustValForSBSNonConLayout(int val) {
		snap(val);
	}

	void adjustValForSBSNonConLayout(int val, int pageNo) {
		showPage(pageNo);
	}

	/**
	 * Records the current view in the navigation history; with <code>notify</code> the change
	 * handler learns whether the history can go back or forward.
	 */
	void addCurrentViewToHistoryManager(boolean notify) {
		if (pageList.isEmpty()) {
			return;
		}
		history.addView(new PageDestination(currentPage, scrollPane.getViewport().getViewPosition(),
				zoom));
		if (notify && viewerChangeHandler != null) {
			viewerChangeHandler.onViewHistoryChange(this, history.hasPreviousView(),
					history.hasNextView());
		}
	}

	void sendErrorToRenderErrorHandler(Exception e) {
		PdfRenderErrorHandler handler = getRenderErrorHandler();
		if (handler != null) {
			handler.onRenderError(this, e);
		}
	}

	public PdfRenderErrorHandler getRenderErrorHandler() {
		return document == null ? null : document.getRenderErrorHandler();
	}

	public PdfViewerChangeHandler getViewerChangeHandler() {
		return viewerChangeHandler;
	}

	public void setViewerChangeHandler(PdfViewerChangeHandler viewerChangeHandler) {
		this.viewerChangeHandler = viewerChangeHandler;
	}

	public PdfViewerPageHandler getViewerPageHandler() {
		return viewerPageHandler;
	}

	public void setViewerPageHandler(PdfViewerPageHandler viewerPageHandler) {
		this.viewerPageHandler = viewerPageHandler;
	}

	public double getZoom() {
		return zoom;
	}

	public int getRotationAngle() {
		return rotationAngle;
	}

	public int getDpi() {
		return displaySettings.getDpi();
	}

	public int getPageLayout() {
		return displaySettings.getPageLayout();
	}

	public int getPageView() {
		return displaySettings.getPageView();
	}

	public int getPageColumnsCustomCount() {
		return displaySettings.getPageColumnsCustomCount();
	}

	public boolean isShowGapsBetweenPages() {
		return displaySettings.isShowGapsBetweenPages();
	}

	public boolean isShowPageBordersWhenNoPageGaps() {
		return displaySettings.isShowPageBordersWhenNoPageGaps();
	}

	public boolean isShowCoverPageDuringSideBySide() {
		return displaySettings.isShowCoverPageDuringSideBySide();
	}

	public boolean isShowPageNumberLabelOnScrolling() {
		return showPageNumberLabelOnScrolling;
	}

	public boolean isShowPagePreviewOnScrolling() {
		return showPagePreviewOnScrolling;
	}

	/**
	 * Pages are not painted while no loaded document is shown.
	 */
	public boolean isRenderingDisabled() {
		return document == null || !document.isLoaded();
	}

	private PdfPageView view(int pageNo) {
		return (PdfPageView) pageList.get(pageNo - 1);
	}

	private void snap(int val) {
		PdfPageView view = view(currentPage);
		int top = Math.min(view.getY(), maxScroll());
		if (val == top || (val > top
				&& val + pagePanel.getVisibleRect().height <= view.getY() + view.getHeight())) {
			return;
		}
		if (val < top) {
			previousPage();
		} else if (view(nextRowPage()).getY() > view.getY()) {
			nextPage();
		}
	}

	private int maxScroll() {
		JScrollBar bar = scrollPane.getVerticalScrollBar();
		return bar.getMaximum() - bar.getModel().getExtent();
	}

	/** The first page of the row below the current page, or the last page. */
	private int nextRowPage() {
		int pg = currentPage;
		while (pg < pageList.size() && view(pg).getY() <= view(currentPage).getY()) {
			pg++;
		}
		return pg;
	}

	private void showPage(int pageNo) {
		scrollTo(pageNo, 0, 0);
	}

	/**
	 * Scrolls to a point, in points from the top left of a page. The page-by-page layouts scroll
	 * to the top of the page.
	 */
	private void scrollTo(int pageNo, double x, double y) {
		if (pageList.isEmpty()) {
			return;
		}
		pageNo = Math.max(1, Math.min(pageNo, pageList.size()));
		pageChanged(pageNo);
		double scale = zoom / 100 * getDpi() / 72;
		PdfPageView view = view(pageNo);
		scrollPane.getHorizontalScrollBar().setValue(view.getX() + (int) (x * scale));
		scrollPane.getVerticalScrollBar().setValue(view.getY()
				+ (layoutMode == 1 || layoutMode == 3 ? 0 : (int) (y * scale)));
	}

	private void pageChanged(int pageNo) {
		if (pageNo != currentPage) {
			currentPage = pageNo;
			if (viewerChangeHandler != null) {
				viewerChangeHandler.onPageChange(this, pageNo);
			}
		}
	}

	/** Sets the zoom that fits the width and/or height of a page into the window. */
	private void fitZoom(int pageNo, boolean width, boolean height) {
		Dimension extent = scrollPane.getViewport().getExtentSize();
		if (pageList.isEmpty() || extent.width <= 0) {
			return;
		}
		PdfPageView view = view(Math.max(1, Math.min(pageNo, pageList.size())));
		double zoomX = extent.width * 7200.0 / getDpi() / view.getPageWidth();
		double zoomY = extent.height * 7200.0 / getDpi() / view.getPageHeight();
		zoom = width && height ? Math.min(zoomX, zoomY) : width ? zoomX : zoomY;
		relayout();
	}

	private void relayout() {
		pagePanel.invalidate();
		scrollPane.validate();
		pagePanel.repaint();
	}
}
