/*
 * Listener for one request's reply: any number of response actions may arrive, followed by one
 * final response.
 */
package com.calrilor.host.logistic.core.logistic.callbacks;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public interface PlentyClientCommunicationCallback {
	
	public void onResponseAction (PlentyActionBase responseAction);
	
	public void onResponse (PlentyClientCommunicationResponse<?> response);

}
