/*
 * Keeps a bounded back/forward list of visited views with a cursor. addView inserts after the
 * cursor and drops the forward entries, or drops the oldest entry once the limit is reached.
 * getPreviousView and getNextView move the cursor and return that entry, or null at either end.
 */
package com.brinemex.pdfone;


import java.util.Vector;

class NavigationHistory {

	private Vector views;

	/**
	 * Index of the current view, -1 when the list is empty.
	 */
	private int currentIndex;

	private int historyLimit;

	public synchronized boolean hasPreviousView() {
		if (currentIndex - 1 >= 0 && currentIndex - 1 < views.size() )
			return true;
		else
			return false;
	}

	public synchronized boolean isEmpty() {
		return views.isEmpty();
	}

	public synchronized int getHistoryItemsLimit() {
		return historyLimit;
	}

	/**
	 * Entries are cast to PageDestination, so only PageDestination views may be stored; adding a
	 * view equal to the current one does nothing.
	 */
	public synchronized void addView(Object view) {
		if (!isEmpty()) {
			PageDestination assumedCurrentView = (PageDestination) views
					.get(currentIndex);
			if (assumedCurrentView.equals(view)) {
				return;
			}
		}
		++currentIndex; 
		// E.g. limit 20 at index 19: the index becomes 20, the oldest entry goes, and the view is
		// put at 19, keeping 20 entries.
		if (currentIndex >= historyLimit) {
			views.remove(0);
			--currentIndex; 
			views.add(currentIndex, view);
		} else {
			// E.g. [A,B,C] at index 0: D goes in at index 1, giving [A,D,B,C], and the loop then
			// removes C and B.
			views.add(currentIndex, view);
			// Drop any forward entries beyond the newly added view
			for (int idx = views.size() - 1; idx >= currentIndex + 1; --idx)
				views.remove(idx);
		}
	}

	public synchronized boolean hasNextView() {
		if (currentIndex + 1 < views.size())
			return true;
		else
			return false;
	}

	public synchronized Object getNextView() {
		if (hasNextView()) {
			++currentIndex; 
			return views.get(currentIndex);
		}
		return null;
	}

	public synchronized Object getPreviousView() {
		if (hasPreviousView()) {
			--currentIndex;
			return views.get(currentIndex);
		}
		return null;
	}

	public synchronized void clear() {
		views.clear();
		currentIndex = -1;
	}

	public NavigationHistory() {
		historyLimit = 20;
		views = new Vector();
		currentIndex = -1;
	}

	public NavigationHistory(int historyLimit) {
		this.historyLimit = historyLimit;
		views = new Vector();
		currentIndex = -1;
	}

	public synchronized int getCurrentHistoryItemIndex() {
		return currentIndex;
	}

	public synchronized void setHistoryItemsLimit(int limit) {
		historyLimit = limit;
	}

	public synchronized boolean isFull() {
		if (views.size() == historyLimit )
				return true;
		return false;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		if (views.size() > 0) {
			buf.append("");
			for (int pageIdx = 0; pageIdx < views.size(); pageIdx++) {
				int pageIndex = ((PageDestination)views.get(pageIdx)).getPageNum();
				buf.append(pageIndex + "");
			}
			buf.append("]");
			return buf.toString();
		} else
			return super.toString();
	}
}
