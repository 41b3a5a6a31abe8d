/*
 * Listener for one action type's execution, called before it runs, after it is shown and after it
 * runs.
 */
package com.calrilor.host.logistic.core.logistic.callbacks;

import java.util.LinkedHashMap;

public interface PlentyClientActionExecutionCallback {
	
	public void onBeforeActionExecution();
	public void onAfterShowAction(LinkedHashMap<String, Object> viewData, String actionType);
	public void onAfterActionExecution(LinkedHashMap<String, Object> viewData);

}
