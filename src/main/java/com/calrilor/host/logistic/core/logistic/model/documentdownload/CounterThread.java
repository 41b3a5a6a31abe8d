/*
 * Background thread that pushes a rising progress value for one step, action and sub-action to the
 * shared status controller about every 900 ms. It stops once stopIt is called or progress passes
 * 97.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

public class CounterThread extends Thread
{

	private static Logger logger = Logger.getLogger("CalriLor");

	private volatile boolean running = true;

	Integer stepId, actionId, subActionId;

	public CounterThread(Integer stepId, Integer actionId, Integer subActionId)
	{
		super();
		this.stepId = stepId;
		this.actionId = actionId;
		this.subActionId = subActionId;
	}

	@Override
	public void run()
	{
		int progress = 1;

		// Progress runs 1, 8, 15 … 92, which is 14 pushes over about 12.6 seconds; the next value,
		// 99, fails the check, so this loop never pushes 100.
		while (this.running && progress < 98)
		{
			PlentyLogisticProcessStatusController.getInstance().pushStatus
					(this.stepId, this.actionId, this.subActionId, progress);
			progress += 7;

			try
			{
				Thread.sleep(900);
			}
			catch(InterruptedException e)
			{
				// Interruption is only logged and the loop carries on, so only the running flag or
				// the progress limit ends it.
				logger.error("", e);
			}
		}
	}

	public void stopIt()
	{
		this.running = false;
	}

}
