/*
 * Response listener that ignores intermediate response actions. On the final response, it calls
 * doNotify on the monitor of the process controller singleton.
 */
package com.calrilor.host.logistic.core.logistic.callbacks.impl;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;

/**
 * A standard implementation for PlentyClientCommunicationCallback that notifies the process monitor on a response.
 *
 */
public class PlentyClientCommunicationCallback_Notify implements PlentyClientCommunicationCallback {

	@Override
	public void onResponseAction(PlentyActionBase responseAction) {		
	}

	@Override
	public void onResponse(PlentyClientCommunicationResponse<?> response) {
		// When PlentyClientCallbackController.onResponse dispatches this, it runs with that
		// controller's lock held.
		PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
	}
}
