/*
 * Keeps a fixed set of ThreadPoolWorker threads that share one idle queue and one running list.
 * execute takes an idle worker, waiting on the queue if none is free, and gives it the task only
 * while canProcessRequests is true. If the flag is false, the worker is put back and the task is
 * not run. Stopping begins with the idle workers, then after a short pause reaches every worker
 * that is still alive.
 */
package com.brinemex.pdfone;

import java.util.Vector;

class WorkerPool
{
	private ThreadPoolWorker[] workerThreads;
	private WorkerQueue idleWorkers;
	private boolean canProcessRequests;
	private Vector runningWorkers;

	public WorkerPool(int numberOfThreads)
	{
		// ensure always > 0
		numberOfThreads = Math.max(1,numberOfThreads);

		// The queue is sized to the worker count, so waitUntilFull returns once every worker is
		// back in it.
		idleWorkers = new WorkerQueue(numberOfThreads);
		runningWorkers = new Vector();

		int i = 0;
		workerThreads = new ThreadPoolWorker[numberOfThreads];

		while (i < workerThreads.length)
		{
			workerThreads[i] = new ThreadPoolWorker(idleWorkers,runningWorkers);
			i++;
		}
	}

	public void stopRequestRunningWorkers()
	{
		int i;

		try
		{
			// A snapshot is walked, so the loop sees a fixed list even if runningWorkers changes
			// meanwhile.
			Vector temp = (Vector)runningWorkers.clone();

			i = 0;
			while (i < temp.size())
			{
				ThreadPoolWorker runningWorker = (ThreadPoolWorker)temp.get(i++);
				runningWorker.stopTaskExecution();
			}

			temp.clear();

			// Wait for all of the workers to be idle again
			idleWorkers.waitUntilFull();
		}
		catch (InterruptedException ex)
		{
			// The interrupt flag is set again so that callers can still see the interrupt.
			Thread.currentThread().interrupt();
		}
	}

	public void stopRequestIdleWorkers()
	{

		int i = 0;
		try {
			Object idleWorker[] = idleWorkers.removeAll();

			while (i < idleWorker.length)
				((ThreadPoolWorker)idleWorker[i++]).stopRequest();
		}
		catch(InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}
	
	public void setCanProcessRequests(boolean canProcessRequests)
	{
		this.canProcessRequests = canProcessRequests;
	}

	public void stopRequestAllWorkers()
	{
		int i;

		// Stop all the idle workers
		stopRequestIdleWorkers();

		try
		{
			// Sleep to allow the workers to finish
			Thread.sleep(250);
		}
		catch (InterruptedException ex)
		{}

		i = 0;

		while (i < workerThreads.length)
		{
			// stopRequest is sent only to threads still alive after the pause.
			if (workerThreads[i].isAlive())
				workerThreads[i].stopRequest();
			
			++i;
		}
	}

	public void execute(Runnable target) throws InterruptedException
	{
		ThreadPoolWorker worker = (ThreadPoolWorker) idleWorkers.remove();

		// The flag starts false, so tasks are dropped until setCanProcessRequests(true) is called.
		if (canProcessRequests==true)		
			worker.process(target);
		else		
			idleWorkers.add(worker);
	}
}
