/*
 * Listener that receives a parameter map for a dispatched action, event or process start.
 */
package com.calrilor.host.logistic.core.logistic.callbacks;

import java.util.LinkedHashMap;

public interface PlentyClientLogisticCallback {
	
	public void onDispatch (LinkedHashMap<String, Object> params);

}
