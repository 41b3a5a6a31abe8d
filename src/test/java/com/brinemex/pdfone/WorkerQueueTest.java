/*
 * Tests the worker pool and its bounded queue across threads. Tasks count their runs in a shared
 * AtomicInteger, and some tasks block on a worker's flag so that a stop request can be observed.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class WorkerQueueTest {

	/** Counts its runs; with a latch to wait on, runs until its worker is told to stop. */
	static class Task implements PoolTask {
		final AtomicInteger runs;
		final CountDownLatch started;
		ThreadPoolWorker worker;

		Task(AtomicInteger runs, CountDownLatch started) {
			this.runs = runs;
			this.started = started;
		}

		public void setThreadPoolWorker(ThreadPoolWorker worker) {
			this.worker = worker;
		}

		public void run() {
			if (started != null) {
				started.countDown();
				while (worker.canContinueTaskExecution) {
					Thread.yield();
				}
			}
			runs.incrementAndGet();
		}
	}

	@Test
	public void poolRunsMoreTasksThanWorkers() throws Exception {
		WorkerPool pool = new WorkerPool(2);
		pool.setCanProcessRequests(true);
		AtomicInteger runs = new AtomicInteger();
		for (int i = 0; i < 5; i++) {
			pool.execute(new Task(runs, null));
		}
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to five seconds, because the tasks finish on the pool's threads.
		while (runs.get() < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(5, runs.get());
		pool.stopRequestAllWorkers();
	}

	@Test(timeout = 5000)
	public void refusedTaskReturnsTheWorker() throws Exception {
		// setCanProcessRequests is never called here, so no task runs.
		WorkerPool pool = new WorkerPool(1);
		AtomicInteger runs = new AtomicInteger();
		// with one worker, a second execute would wait for ever if the first kept the worker
		pool.execute(new Task(runs, null));
		pool.execute(new Task(runs, null));
		Thread.sleep(100);
		assertEquals(0, runs.get());
		pool.stopRequestAllWorkers();
	}

	@Test(timeout = 5000)
	public void stopRunningWorkersWaitsForTheTasks() throws Exception {
		WorkerPool pool = new WorkerPool(1);
		pool.setCanProcessRequests(true);
		AtomicInteger runs = new AtomicInteger();
		CountDownLatch started = new CountDownLatch(1);
		pool.execute(new Task(runs, started));
		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertEquals(0, runs.get());
		// This call must block until the spinning task sees the cleared flag and counts its run;
		// otherwise the assertion right after it would still read 0.
		pool.stopRequestRunningWorkers();
		assertEquals(1, runs.get());
		pool.stopRequestAllWorkers();
	}

	@Test(timeout = 5000)
	public void queueBlocksWhenFull() throws Exception {
		// A capacity of 1 makes the second add block until the taker thread removes "a" about 100
		// ms later.
		final WorkerQueue queue = new WorkerQueue(1);
		queue.add("a");
		Thread taker = new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					queue.remove();
				} catch (InterruptedException e) {
				}
			}
		};
		taker.start();
		queue.add("b");
		assertEquals("b", queue.remove());
	}
}
