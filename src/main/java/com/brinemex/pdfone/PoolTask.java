package com.brinemex.pdfone;

/**
 * A task run by a ThreadPoolWorker. The worker hands itself to the task before running it, so
 * that the task can ask whether it may go on.
 */
interface PoolTask extends Runnable {

	void setThreadPoolWorker(ThreadPoolWorker worker);
}
