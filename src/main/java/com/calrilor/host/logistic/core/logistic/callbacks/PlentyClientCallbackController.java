/*
 * Registers client-side callbacks and dispatches to them, as one shared, lazily created instance.
 * Listeners are kept by request id, GWT action name, event or action type, or in one unkeyed list
 * for process start. The add methods create a key's list on first use and then append to it. The
 * on-methods call every non-null listener for that key, in the order they were registered. One
 * ReentrantLock guards every collection and listeners run while it is held, so other threads
 * calling in wait until dispatch ends. Only response listeners are removed automatically after
 * dispatch, by onResponse.
 */
package com.calrilor.host.logistic.core.logistic.callbacks;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class PlentyClientCallbackController {
  
	/** global Logger Instance
	 * @uml.property  name="logger"
	 */
	private static Logger logger = Logger.getLogger("CalriLor");
	
	/**
	 * singleton implemenation for this class
	 * @uml.property  name="instance"
	 * @uml.associationEnd  
	 */
	private static PlentyClientCallbackController instance = null;
	
	/**
	 * the lock
	 * @uml.property  name="lock"
	 */
	private ReentrantLock lock = new ReentrantLock();
	
	/**
	 * @uml.property  name="responseListeners"
	 */
	private HashMap<Integer, LinkedList<PlentyClientCommunicationCallback>> responseListeners = new HashMap<Integer, LinkedList<PlentyClientCommunicationCallback>>();
	
	/**
	 * @uml.property  name="gwtActionListeners"
	 */
	private HashMap<String, LinkedList<PlentyClientLogisticCallback>> gwtActionListeners = new HashMap<String, LinkedList<PlentyClientLogisticCallback>>();
	
	/**
	 * @uml.property  name="eventListeners"
	 */
	private HashMap<PlentyClientEvents, LinkedList<PlentyClientLogisticCallback>> eventListeners = new HashMap<PlentyClientEvents, LinkedList<PlentyClientLogisticCallback>>();
	
	/**
	 * @uml.property  name="actionExecutionListeners"
	 */
	private HashMap<String, LinkedList<PlentyClientActionExecutionCallback>> actionExecutionListeners = new HashMap<String, LinkedList<PlentyClientActionExecutionCallback>>();
	
	/**
	 * @uml.property  name="processStartListeners"
	 */
	private LinkedList<PlentyClientLogisticCallback> processStartListeners = new LinkedList<PlentyClientLogisticCallback>();
	
	
		
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private PlentyClientCallbackController () {}
	
	/**
	 * the singleton method
	 * @return
	 * @uml.property  name="instance"
	 */
	public static synchronized PlentyClientCallbackController getInstance () {
		// Because the method is synchronized on the class, the null check and the creation happen
		// together, so concurrent first calls still share one instance.
		if ( instance == null ) {
			instance = new PlentyClientCallbackController ();
		}
        
		return instance;
	}
	
	
	/**
	 * checks if the requestId already exists
	 * @param requestId
	 * @return
	 */
	public boolean existsRequestId (int requestId) {
		try {
			this.lock.lock();
			// The int is boxed to Integer for the lookup. The result is true from the first
			// addResponseListener for this id until onResponse or a clear removes the entry.
			return this.responseListeners.containsKey(requestId);			
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * sets a response listener
	 * @param requestId
	 * @param responseListener
	 */
	public void addResponseListener (int requestId, PlentyClientCommunicationCallback responseListener) {
		try {
			this.lock.lock();
			// The list is created on the first registration for an id and later registrations
			// append to it. A callback added twice is therefore called twice, and a null callback
			// is stored but skipped on dispatch.
			if ( !this.responseListeners.containsKey(requestId) ) {
				this.responseListeners.put(requestId, new LinkedList<PlentyClientCommunicationCallback>());
			}
			
			this.responseListeners.get(requestId).add(responseListener);
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * sets a gwt action listener
	 * @param gwtActionName
	 * @param callback
	 */
	public void addGwtActionListener (String gwtActionName, PlentyClientLogisticCallback callback) {		
		try {
			this.lock.lock();
			// Same create-then-append pattern, keyed by action name. These entries are removed
			// only by clearListeners.
			if ( !this.gwtActionListeners.containsKey(gwtActionName) ) {
				this.gwtActionListeners.put(gwtActionName, new LinkedList<PlentyClientLogisticCallback>());
			}
			
			this.gwtActionListeners.get(gwtActionName).add(callback);
		} finally {
			this.lock.unlock();
		}
	}
	
	public void addActionExecutionListener (String actionType, PlentyClientActionExecutionCallback callback) {
		try {
			this.lock.lock();
			// clearListeners does not touch action execution listeners and no method here removes
			// them, so they last as long as the singleton.
			if ( !this.actionExecutionListeners.containsKey(actionType) ) {
				this.actionExecutionListeners.put(actionType, new LinkedList<PlentyClientActionExecutionCallback>());
			}
			
			this.actionExecutionListeners.get(actionType).add(callback);
		} finally {
			this.lock.unlock();
		}
	}
	
	
	/**
	 * sets a event listener
	 * @param event
	 * @param callback
	 */
	public void addEventListener (PlentyClientEvents event, PlentyClientLogisticCallback callback) {
		try {
			this.lock.lock();
			// Keys are enum constants, so each event has at most one list.
			if ( !this.eventListeners.containsKey(event) ) {
				this.eventListeners.put(event, new LinkedList<PlentyClientLogisticCallback>());
			}
			
			this.eventListeners.get(event).add(callback);
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * sets a process start listener
	 * @param callback
	 */
	public void addProccessStartListener (PlentyClientLogisticCallback callback) {
		try {
			this.lock.lock();
			// There is no key, so every process start listener receives every onProcessStart
			// dispatch.
			this.processStartListeners.add(callback);
		} finally {
			this.lock.unlock();
		}
	}
  
	/**
	 * handles a communication response
	 * @param requestId
	 * @param response
	 */
	public void onResponse (int requestId, PlentyClientCommunicationResponse<?> response) {
		try {
			this.lock.lock();
			if ( this.responseListeners.containsKey(requestId) ) {
				LinkedList<PlentyClientCommunicationCallback> currentList = this.responseListeners.get(requestId);
				// Listeners run in registration order with the lock held. A listener that
				// registers another response listener for this same id on this thread passes the
				// reentrant lock, but it changes the list during iteration, and the LinkedList
				// iterator then throws ConcurrentModificationException.
				for ( PlentyClientCommunicationCallback current : currentList ) {
					if ( current != null ) {
						current.onResponse(response);
					}
				}
				
				// remove this responseListeners 
				this.responseListeners.remove(requestId);
			}	
			
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * handles a communication response action
	 * @param requestId
	 * @param responseAction
	 */
	public void onResponseAction (int requestId, PlentyActionBase responseAction) {
		try {
			this.lock.lock();
			// This can fire any number of times for an id before its onResponse. After onResponse
			// has removed the entry, response actions for that id find no listeners and are
			// dropped.
			if ( this.responseListeners.containsKey(requestId) ) {
				LinkedList<PlentyClientCommunicationCallback> currentList = this.responseListeners.get(requestId);
				for ( PlentyClientCommunicationCallback current : currentList ) {
					if ( current != null ) {
						current.onResponseAction(responseAction);
					}
				}
				
				// the listeners stay registered here; onResponse removes them
			}	
		} finally {
			this.lock.unlock();
		}
	}
	
	
	/**
	 * handles a gwt action
	 * @param gwtActionName
	 * @param params
	 */
	public void onGwtAction (String gwtActionName, LinkedHashMap<String, Object> params) {
		try {
			this.lock.lock();
			// Names without listeners are ignored and nothing is logged. Otherwise one info line
			// is logged for the match and one more for each non-null callback.
			if ( this.gwtActionListeners.containsKey(gwtActionName) ) {
				logger.info("gwtActionListeners.containsKey(gwtActionName) == true");
				LinkedList<PlentyClientLogisticCallback> currentList = this.gwtActionListeners.get(gwtActionName);
				for ( PlentyClientLogisticCallback current : currentList ) {
					if ( current != null ) {
						logger.info("callback.onDispatch(params)");
						current.onDispatch(params);
					}
				}
			}			
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * handles a onBeforeActionExecution event
	 * @param actionType
	 */
	public void onBeforeActionExecution (String actionType) {
		try {
			this.lock.lock();
			// The before, after-show and after hooks share one list per action type, so a listener
			// registered for a type receives all three calls.
			if ( this.actionExecutionListeners.containsKey(actionType) ) {
				LinkedList<PlentyClientActionExecutionCallback> currentList = this.actionExecutionListeners.get(actionType);
				for ( PlentyClientActionExecutionCallback current : currentList ) {
					if ( current != null ) {
						current.onBeforeActionExecution();
					}
				}
			}
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * handles a onAfterShowAction event
	 * @param actionType
	 */
	public void onAfterShowAction (String actionType, LinkedHashMap<String, Object> viewData) {
		try {
			this.lock.lock();
			if ( this.actionExecutionListeners.containsKey(actionType) ) {
				LinkedList<PlentyClientActionExecutionCallback> currentList = this.actionExecutionListeners.get(actionType);
				for ( PlentyClientActionExecutionCallback current : currentList ) {
					if ( current != null ) {
						// Unlike onAfterActionExecution, this hook passes the action type back, so
						// one callback registered under several types can tell them apart.
						current.onAfterShowAction(viewData, actionType);
					}
				}
			}
		} finally {
			this.lock.unlock();
		}
	}
	
	
	/**
	 * handles a onAfterActionExecution event
	 * @param actionType
	 */
	public void onAfterActionExecution (String actionType, LinkedHashMap<String, Object> viewData) {
		try {
			this.lock.lock();
			if ( this.actionExecutionListeners.containsKey(actionType) ) {
				LinkedList<PlentyClientActionExecutionCallback> currentList = this.actionExecutionListeners.get(actionType);
				for ( PlentyClientActionExecutionCallback current : currentList ) {
					if ( current != null ) {
						// Every listener receives the same viewData map object, so a change made
						// by one listener is visible to the listeners after it.
						current.onAfterActionExecution(viewData);
					}
				}
			}
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * handles an event
	 * @param event
	 * @param params
	 */
	public void onEvent (PlentyClientEvents event, LinkedHashMap<String, Object> params) {
		try {			
			this.lock.lock();
			// Events with no listeners are ignored. Otherwise the same params map object goes to
			// each listener in turn.
			if ( this.eventListeners.containsKey(event) ) {
				LinkedList<PlentyClientLogisticCallback> currentList = this.eventListeners.get(event);
				for ( PlentyClientLogisticCallback current : currentList ) {
					if ( current != null ) {
						current.onDispatch(params);
					}
				}
			}			
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * handles the process start
	 * @param params
	 */
	public void onProcessStart (LinkedHashMap<String, Object> params) {
		try {
			this.lock.lock();						
			// There is no lookup here. The list is iterated directly, and an empty list means no
			// call.
			LinkedList<PlentyClientLogisticCallback> currentList = this.processStartListeners;
			for ( PlentyClientLogisticCallback current : currentList ) {
				if ( current != null ) {
					current.onDispatch(params);
				}
			}						
		} finally {
			this.lock.unlock();
		}
		
	}
	
	/**
	 * removes the response, gwt action and event listeners
	 */
	public void clearListeners () {
		try {
			this.lock.lock();
			// Action execution listeners and process start listeners survive this call; process
			// start listeners can be removed through clearProcessStartListeners.
			responseListeners.clear();
			gwtActionListeners.clear();
			eventListeners.clear();
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * removes all responseListeners
	 */
	public void clearResponseListeners () {
		try {
			this.lock.lock();
			// Pending response listeners are dropped without ever receiving onResponse, and
			// existsRequestId then returns false for every id.
			responseListeners.clear();
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * removes processStartListeners
	 */
	public void clearProcessStartListeners () {
		try {
			this.lock.lock();
			// Only the unkeyed list is emptied; the keyed maps are left as they are.
			processStartListeners.clear();
		} finally {
			this.lock.unlock();
		}
	}
}
