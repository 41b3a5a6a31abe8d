/*
 * Progress and processing contract for PlentyActionBase subclasses: progress value, update flag,
 * done flag and processing step.
 */
package com.calrilor.host.logistic.communication.server.actions.base;

public interface PlentyClientProgressListener  {
	int getProgress();
	boolean isGwtProgressUpdateRequired();
	boolean isProgressDone();
	boolean doProcess() throws InterruptedException;
}
