package com.brinemex.pdfone;

import java.util.LinkedList;

/**
 * A bounded blocking queue of idle workers or pending tasks: add waits while the queue is
 * full, remove waits while it is empty.
 */
class WorkerQueue {

	private final LinkedList items = new LinkedList();

	private final int capacity;

	WorkerQueue(int capacity) {
		this.capacity = capacity;
	}

	synchronized void add(Object item) throws InterruptedException {
		while (items.size() >= capacity) {
			wait();
		}
		items.addLast(item);
		notifyAll();
	}

	synchronized Object remove() throws InterruptedException {
		while (items.isEmpty()) {
			wait();
		}
		Object item = items.removeFirst();
		notifyAll();
		return item;
	}

	/**
	 * Takes every queued item at once.
	 */
	synchronized Object[] removeAll() throws InterruptedException {
		Object[] all = items.toArray();
		items.clear();
		notifyAll();
		return all;
	}

	/**
	 * Waits until the queue holds as many items as it can take, e.g. until every worker of a
	 * pool is idle again.
	 */
	synchronized void waitUntilFull() throws InterruptedException {
		while (items.size() < capacity) {
			wait();
		}
	}
}
