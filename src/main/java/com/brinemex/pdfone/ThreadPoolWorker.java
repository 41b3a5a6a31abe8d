/*
 * Runs pool tasks one at a time on its own daemon thread. Each loop pass puts the worker into the
 * shared idle queue and blocks until process supplies a task. The worker is listed in
 * runningWorkers while that task runs. stopRequest ends the loop by clearing the flag and
 * interrupting the blocked thread.
 */
package com.brinemex.pdfone;

import java.util.Vector;

class ThreadPoolWorker {
	private volatile boolean running;

	private Thread thread;

	private WorkerQueue idleWorkers;

	private WorkerQueue taskQueue;

	private PoolTask currentTask;

	private int workerID;

	private static int nextWorkerID = 0;

	private Vector runningWorkers;

	/**
	 * Reset to true before each task starts; stopTaskExecution sets it to false.
	 */
	protected boolean canContinueTaskExecution = true;

	public void process(Runnable task) throws InterruptedException {
		taskQueue.add(task);
	}

	/**
	 * IDs start at 0 and stay unique across workers, because the counter is static and the method
	 * is synchronized.
	 */
	public static synchronized int getNextWorkerID() {
		int ctr = nextWorkerID;
		++nextWorkerID;
		return ctr;
	}

	private void runTask(Runnable task) {
		try {
			// Exceptions thrown by the task are swallowed, so the worker loop keeps serving.
			task.run();
		} catch (Exception e) {
		} finally {
			// Clear any interrupt status left by the task
			Thread.interrupted();
		}
	}

	public void stopTaskExecution() {
		canContinueTaskExecution = false;
	}

	public String toString() {
		return new StringBuffer().insert(0,
				PdfTextFontInfo.decryptString("")).append(workerID).append(
				PdfBoundingRect.decode("")).append(this.isAlive())
				.toString();
	}

	public ThreadPoolWorker(WorkerQueue idleWorkers, Vector runningWorkers) {
		this.idleWorkers = idleWorkers;
		this.runningWorkers = runningWorkers;
		workerID = getNextWorkerID();
		// With a capacity of one, the worker holds at most a single pending task.
		taskQueue = new WorkerQueue(1);
		running = true;

		Runnable r = new Runnable() {
			public void run() {
				try {
					workLoop();
				} catch (Exception e) {
				}
			}
		};
		thread = new Thread(r, PdfTextFontInfo.decryptString(""));
		thread.setDaemon(true);
		thread.start();
	}

	public void stopRequest() {
		running = false;
		thread.interrupt();
	}

	private void workLoop() {
		while (running) {
			try {
				idleWorkers.add(this);
				// The task is cast to PoolTask, so process must be given PoolTask instances.
				currentTask = (PoolTask) taskQueue.remove();
				canContinueTaskExecution = true;
				currentTask.setThreadPoolWorker(this);
				runningWorkers.add(this);
				runTask(currentTask);
				runningWorkers.remove(this);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public boolean isAlive() {
		return thread.isAlive();
	}
}
