/*
 * Scroll model for the page viewer that does its work inside getValue. In layout modes 1 and 3 it
 * compares the current value with lastValue to classify a finished move and asks the viewer to
 * snap the view. While the thumb is dragged, it picks a page for the preview panels instead.
 * canChangeValue is cleared around each viewer adjustment, so nested getValue calls return the raw
 * value rather than adjusting again.
 */
package com.brinemex.pdfone;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JScrollBar;

class PageScrollModel extends DefaultBoundedRangeModel {

	private static final long serialVersionUID = 1L;

	boolean canChangeValue = true;
	int lastValue;
	/**
	 * Page shown in the drag preview; 0 until a drag sets it.
	 */
	int trackingPageNum = 0;
	protected int getTrackingPageNum() {
		return trackingPageNum;
	}
	
	private JScrollBar scrollBar;
	
	public int getValue() {
		// With no pages there is nothing to snap, so the plain value is returned.
		if(viewer.pageList.isEmpty()) {
			return super.getValue();
		}
		if(!canChangeValue) {
			return lastValue = super.getValue();
		}
		if(!getValueIsAdjusting()) {
			tracker.hidePreview();
			secondaryTracker.hidePreview();
			// side-by-side layout
			if(viewer.layoutMode == 3) {
				// lastValue is set before fireStateChanged, so a listener that reads the value
				// sees no change and does not start another adjustment.
				if(lastValue != super.getValue()) {
					int val = super.getValue();
					// A positive diff means the value fell, so the view moved up; for example,
					// lastValue 500 and value 480 give diff 20, which matches a unit increment of
					// 20.
					int diff = lastValue - val;
					int pg = viewer.getCurrentlyShowingPageNumber(val);
					lastValue = val;
					fireStateChanged();
					// Upward moves of one unit, one block or less than a block snap from the value
					// alone. Larger jumps also pass a page, which becomes the last page when the
					// value is within one visible height of the maximum: with maximum 10000 and
					// visible height 800, any value from 9200 up.
					if(diff > 0) {
						if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
							canChangeValue = false;
							viewer.adjustValForSBSNonConLayout(val);
							canChangeValue = true;
						} else if(scrollBar.getBlockIncrement() == Math.abs(diff)) {
							canChangeValue = false;
							viewer.adjustValForSBSNonConLayout(val);
							canChangeValue = true;
						} else if(Math.abs(diff) < scrollBar.getBlockIncrement()) {
							canChangeValue = false;
							viewer.adjustValForSBSNonConLayout(val);
							canChangeValue = true;
						} else if(Math.abs(diff) > 0) {
							if(val >= scrollBar.getMaximum() - viewer.pagePanel.getVisibleRect().height) {
								pg = viewer.document.getPageCount();
							}
							canChangeValue = false;
							viewer.adjustValForSBSNonConLayout(val, pg);
							canChangeValue = true;
						}
					} else {
						if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
								canChangeValue = false;
								viewer.adjustValForSBSNonConLayout(val);
								canChangeValue = true;
						} else if(scrollBar.getBlockIncrement() == Math.abs(diff)) {
								canChangeValue = false;
								viewer.adjustValForSBSNonConLayout(val);
								canChangeValue = true;
						} else if(Math.abs(diff) < scrollBar.getBlockIncrement() && (val + Math.abs(diff)) > (scrollBar.getMaximum() - scrollBar.getBlockIncrement())) {
								canChangeValue = false;
								viewer.adjustValForSBSNonConLayout(val);
								canChangeValue = true;
						} else if(Math.abs(diff) > 0) {
							if(val >= scrollBar.getMaximum() - viewer.pagePanel.getVisibleRect().height) {
								pg = viewer.document.getPageCount();
							}
							canChangeValue = false;
							viewer.adjustValForSBSNonConLayout(val, pg);
							canChangeValue = true;
						}
					}
					viewer.updateCurrentlyShowingPageNumber();
				}
			// single-page layout
			} else if(viewer.layoutMode == 1) {
				if(lastValue != super.getValue()) {
					int val = super.getValue();
					int diff = lastValue - val;
					int pg = viewer.getCurrentlyShowingPageNumber(val);
					lastValue = val;
					fireStateChanged();
					if(diff > 0) {
						if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
							canChangeValue = false;
							viewer.adjustValForSingleLayout(val);
							canChangeValue = true;
						} else if(scrollBar.getBlockIncrement() == Math.abs(diff)) {
							canChangeValue = false;
							viewer.adjustValForSingleLayout(val);
							canChangeValue = true;
						} else if(Math.abs(diff) < scrollBar.getBlockIncrement()) {
							canChangeValue = false;
							viewer.adjustValForSingleLayout(val);
							canChangeValue = true;
						} else if(Math.abs(diff) > 0) {
							// In single-page layout an upward jump keeps the page found for the
							// value and is never forced to the last page.
							canChangeValue = false;
							viewer.adjustValForSingleLayout(val, pg);
							canChangeValue = true;
						}
					} else {
						if(scrollBar.getUnitIncrement() == Math.abs(diff)) {
								canChangeValue = false;
								viewer.adjustValForSingleLayout(val);
								canChangeValue = true;
						} else if(scrollBar.getBlockIncrement() == Math.abs(diff)) {
								canChangeValue = false;
								viewer.adjustValForSingleLayout(val);
								canChangeValue = true;
						} else if(Math.abs(diff) < scrollBar.getBlockIncrement() && (val + Math.abs(diff)) > (scrollBar.getMaximum() - scrollBar.getBlockIncrement())) {
								canChangeValue = false;
								viewer.adjustValForSingleLayout(val);
								canChangeValue = true;
						} else if(Math.abs(diff) > 0) {
							if(val >= scrollBar.getMaximum() - viewer.pagePanel.getVisibleRect().height) {
								pg = viewer.document.getPageCount();
							}
							canChangeValue = false;
							viewer.adjustValForSingleLayout(val, pg);
							canChangeValue = true;
						}
					}
					viewer.updateCurrentlyShowingPageNumber();
				}
			} else {
				// Other layouts are not snapped; only the value is recorded.
				lastValue = super.getValue();
			}
		} else {
			// While dragging, lastValue is not updated, so the value from before the drag is
			// returned and the move is handled once the drag ends. The preview page is 1 within
			// the first visible height, the last page within the last visible height, else the
			// page at the value; visible height 800 and value 300 give page 1.
			if(viewer.layoutMode == 3) {
				if(lastValue != super.getValue()) {
					int val = super.getValue();
					int pg = viewer.getCurrentlyShowingPageNumber(val);
					trackingPageNum = 0;
					if(val < viewer.pagePanel.getVisibleRect().height) {
						trackingPageNum = 1;
					} else if(val >= scrollBar.getMaximum() - viewer.pagePanel.getVisibleRect().height) {
						pg = viewer.document.getPageCount();
						trackingPageNum = pg;
					} else {
						trackingPageNum = pg;
					}
					tracker.setTrackingPageNum(trackingPageNum);
				}
			} else if(viewer.layoutMode == 1) {
				if(lastValue != super.getValue()) {
					int val = super.getValue();
					int pg = viewer.getCurrentlyShowingPageNumber(val);
					trackingPageNum = 0;
					if(val < viewer.pagePanel.getVisibleRect().height) {
						trackingPageNum = 1;
					} else if(val >= scrollBar.getMaximum() - viewer.pagePanel.getVisibleRect().height) {
						pg = viewer.document.getPageCount();
						trackingPageNum = pg;
					} else {
						trackingPageNum = pg;
					}
					tracker.setTrackingPageNum(trackingPageNum);
				}
			} else {
				// Other layouts preview the viewer's current page on the secondary panel.
				lastValue = super.getValue();
				trackingPageNum = viewer.currentPage;
				secondaryTracker.setTrackingPageNum(trackingPageNum);
			}
		}
		
		return lastValue;
	}

	public void setCanDoValueChange(boolean canDoValueChange) {
		canChangeValue = canDoValueChange;
	}

	public PageScrollModel(PdfViewer viewer, JScrollBar scrollBar, int value, int extent, int min, int max) {
		super(value, extent, min, max);
		this.viewer = viewer;
		this.scrollBar = scrollBar;
		tracker = new PagePreviewPanel(this.viewer);
		secondaryTracker = new PagePreviewPanel(this.viewer, false);
	}

	PdfViewer viewer;
	PagePreviewPanel tracker;
	PagePreviewPanel secondaryTracker;
}
