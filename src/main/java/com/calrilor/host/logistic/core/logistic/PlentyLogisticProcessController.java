/*
 * Holds the state of one running logistic process in a lazily created singleton: the ordered step
 * models, the iterator over order data, the warehouse, user and process ids, cancel flags, dialog
 * type, locale and the current and next instruction addresses. Execution walks steps, then
 * actions, then subactions: nextInstruction promotes the pending next address to current, and
 * computes it from the current one through setNextInstructionAddress when none is pending.
 * jumpToAction can override that pending address. Starting work goes through one ReentrantLock:
 * both start methods poll every 100 ms until no process executor is active. One of them then
 * queues an init request and fires the INIT_PROCESSING callback, and the other runs the process
 * steps on a fresh single-thread executor. Document prefetches run on a separate fixed pool sized
 * by MAX_CACHING_DOWNLOADS.
 */
package com.calrilor.host.logistic.core.logistic;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.basic.dialog_callback.LogisticDialogType;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_LogisticProcessStepFullData;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.download.PDFDocumentDownloadManager;
import com.calrilor.host.logistic.core.logistic.model.filter.PlentyLogisticFilterController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderList;
import com.calrilor.host.logistic.core.thread.actions.logistic.PlentyThreadActionExecuteProcessSteps;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class PlentyLogisticProcessController
{
	private static PlentyLogisticProcessController instance;
	public static PlentyLogisticProcessController getInstance()
	{
		if (instance==null) instance = new PlentyLogisticProcessController();
		return instance;
	}

	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Steps in insertion order. getStep indexes this list directly, while getAddressByActionId
	 * fills the step index from a step's getPosition, so both only agree when each step's position
	 * equals its index here.
	 */
	private ArrayList<PlentyLogisticProcessStepModel> stepList;
	private ClientIterator currentDataIterator;
	private Integer 				currentWarehouseId;
	private Integer 				currentUserId;
	private Integer 				processId;
	/** Current dialog type of the view, reported by client */
	private LogisticDialogType      currentDialogType = LogisticDialogType.DEFAULT;

	/**
	 * Null until the first nextInstruction call.
	 */
	private LogisticInstructionAddress currentInstructionAddress = null;
	/**
	 * Pending address for the next nextInstruction call. Null means it is derived from the current
	 * address on demand.
	 */
	private LogisticInstructionAddress nextInstructionAddress = null;
	
	private PDFDocumentDownloadManager downloadManager = new PDFDocumentDownloadManager();
	private final PlentyLogisticProcessMonitor monitor = new PlentyLogisticProcessMonitor();
	private boolean isCancelProcessRequested = false;
	private boolean isCancelCurrentRunRequested = false;
	/**
	 * Only changed through setValidStepList.
	 */
	private boolean isValidStepList = true; //Assume, that step list is valid, until elsewise reported

	// current user language
	private Locale locale;

    /**
     * Thread count of the caching pool, so at most four prefetch tasks run at once and the rest
     * queue.
     */
    public static final int MAX_CACHING_DOWNLOADS = 4;
    private boolean isInitReady = false;
	 /**
	  * Guards the process executor check-and-create, the init-ready flag and the execution thread
	  * reference. It is reentrant because start methods call isOtherExecutionThreadRunning while
	  * already holding it.
	  */
	 private ReentrantLock lock = new ReentrantLock();
    // entrance of the execution thread triggered by the client
    private Thread currentExecutionThread;
    // task executor to prefetch documents
    private ExecutorService cachingTaskExecutor = null;
    // executor, in which the process run
    private ExecutorService processExecutor = null;



	/**
	 * Sets the controller to default state.
	 */
	private PlentyLogisticProcessController()
	{
	    stepList = new ArrayList<PlentyLogisticProcessStepModel>();
	    currentWarehouseId = 0;
	    nextInstructionAddress = new LogisticInstructionAddress();
	    // Pre-seeding step 0 lets the first nextInstruction start at the first step without
	    // deriving anything from a null current address.
	    nextInstructionAddress.initStepAddr(0);
	}
	
	public Integer getCurrentWarehouseId()
	{
    		return currentWarehouseId;
	}
	
	public void setCurrentWarehouseId(Integer currentWarehouseId)
	{
	    this.currentWarehouseId = currentWarehouseId;
	}

    public Integer getCurrentUserId()
    {
        return currentUserId;
    }

    public void setCurrentUserId(Integer userId)
    {
        this.currentUserId = userId;
    }

	public void setCurrentDataIterator(ClientIterator currentDataIterator)
	{
		this.currentDataIterator = currentDataIterator;
	}

	public ClientIterator getCurrentDataIterator()
	{
		return currentDataIterator;
	}

	/**
	 * Reads only the "LogisticOrder" list from dataList. Each entry's "_dataArray" and "_dataList"
	 * maps become one order element. All orders go under a single order-list element, which is the
	 * only element of a new iterator. An absent or empty list instead resets to an empty iterator
	 * and leaves the box controller untouched.
	 */
	public void initOrderDataIterator(LinkedHashMap<String,Object> dataArray, LinkedHashMap<String,Object> dataList)
	{
		LinkedList<LinkedHashMap<String,Object>> orderList =
				(LinkedList<LinkedHashMap<String,Object>>) dataList.get("LogisticOrder");

		if (orderList == null || orderList.size() == 0)
		{
			getInstance().resetIterator();
		}
		else
		{
			ClientIterationElement_OrderList iteratorOrderList = new ClientIterationElement_OrderList();

			for (LinkedHashMap<String,Object> orderListDataEntry : orderList)
			{
				try
				{
					ClientIterationElement_Order order = new ClientIterationElement_Order();

					order.setDataByRawData(
						PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(orderListDataEntry.get("_dataArray")),
						PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(orderListDataEntry.get("_dataList"))
					);

					iteratorOrderList.addChild(order);
				}
				catch (Exception exc)
				{
					// An entry that fails to convert is skipped and the loop goes on, so the order
					// list can hold fewer orders than the input had entries.
					logger.debug("dataList: empty order list");
				}
			}

			// The iterator needs an Iterator source, so the single order-list element is wrapped
			// in a one-element list.
			LinkedList<ClientIterationElement> dummy = new LinkedList<ClientIterationElement>();
			dummy.add(iteratorOrderList);
			ClientIterator orderIterator = new ClientIterator(
                    dummy.iterator()
            );

			getInstance().setCurrentDataIterator(orderIterator);
			// loadNext moves onto the order-list element so that getCurrent can hand it to the box
			// controller on the next line.
			getInstance().getCurrentDataIterator().loadNext();

			PlentyLogisticBoxController.getInstance().initOrderData(getInstance().getCurrentDataIterator().getCurrent());
		}
	}

	/**
	 * Removes the orders from the filter, the iterator and the box controller in that order, then
	 * clears the order being edited. Any exception is logged and ends the sequence, so later
	 * removals are skipped; a throw from the filter, for example, leaves the iterator and boxes
	 * unchanged.
	 */
	public void removeTargetOrdersFromProcess(List<Integer> orderIds) {
		try {
			PlentyLogisticFilterController.getInstance().removeTargetOrders(orderIds);
			ClientIterationDataHelper.getInstance().removeOrderFromIterator(currentDataIterator, orderIds);

			PlentyLogisticBoxController.getInstance().removeTargetOrders(orderIds);
			PlentyLogisticBoxController.getInstance().setOrderIdToEdit(null);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public void addStep(PlentyLogisticProcessStepModel step)
	{
		stepList.add(step);
	}

	/**
	 * Returns navigation to its starting point, with no current instruction and step 0 pending,
	 * the same as after construction.
	 */
	public void resetAddresses()
	{
		currentInstructionAddress = null;
		nextInstructionAddress = new LogisticInstructionAddress();
		nextInstructionAddress.initStepAddr(0);
	}
	
	/**
	 * Besides the steps and addresses, this also drops cached downloads and resets the box
	 * controller, so a new step list starts without leftover documents or box state.
	 */
	public void clearStepList()
	{
	    stepList.clear();
	    resetAddresses();
	    downloadManager.clear();
	    PlentyLogisticBoxController.getInstance().reset();
	}

	/**
	 * Installs an empty iterator rather than null, so callers of getCurrentDataIterator still get
	 * an object.
	 */
	public void resetIterator()
	{
		LinkedList<ClientIterationElement> dummy = new LinkedList<ClientIterationElement>();
		currentDataIterator = new ClientIterator(dummy.iterator());
	}

	public ArrayList<PlentyLogisticProcessStepModel> getStepList()
	{
	    return stepList;
	}

	/**
	 * Produces one map per step, in step-list order.
	 */
	public LinkedList<LinkedHashMap<String, Object>> getStepsForJson()
	{
		LinkedList<LinkedHashMap<String, Object>> stepListForJson = new LinkedList<LinkedHashMap<String, Object>>();

		for (PlentyLogisticProcessStepModel stepModel : stepList)
		{
			stepListForJson.add(stepModel.toHashMapForJson());
		}

		return stepListForJson;
	}

	public LogisticInstructionAddress getCurrentInstructionAddress()
	{
		return currentInstructionAddress;
	}

	public LogisticInstructionAddress getNextInstructionAddress()
	{
		return nextInstructionAddress;
	}

	public void setNextInstructionAddress(LogisticInstructionAddress nextAddress)
	{
		nextInstructionAddress = nextAddress;
	}
	
	/**
	 * Action maps are keyed by action id. The first step holding the id wins, and null is returned
	 * when no step has it.
	 */
	public PlentyLogisticProcessActionModel getActionById(int actionId)
	{
		for (PlentyLogisticProcessStepModel step : stepList)
		{
            LinkedHashMap<Integer, PlentyLogisticProcessActionModel> actionList = step.getActionList();
            
            if (actionList != null && actionList.containsKey(actionId))
			{
				return actionList.get(actionId);
			}
		}
		
		return null;
	}
	
	/**
	 * Steps with a null id never match.
	 */
	public PlentyLogisticProcessStepModel getStepById(int stepId)
	{
		for (PlentyLogisticProcessStepModel step : stepList)
		{
		    if (step.getId() != null && step.getId().intValue() == stepId)
			{
				return step;
			}
		}
		
		return null;
	}
	
	/**
	 * Converts an action id into an action address made of the step's position and the action's
	 * position. Returns null for an unknown id.
	 */
	public LogisticInstructionAddress getAddressByActionId(int actionId)
	{
		for (PlentyLogisticProcessStepModel step : stepList)
		{
            LinkedHashMap<Integer, PlentyLogisticProcessActionModel> actionList = step.getActionList();

			if (actionList != null && actionList.containsKey(actionId))
			{
                LogisticInstructionAddress addr = new LogisticInstructionAddress();
                addr.initActionAddr(step.getPosition(), actionList.get(actionId).getPosition());
				return addr;
			}
		}
		
		return null;
	}
	
	/**
	 * Only the upper bound is checked: an index at or past the list size yields null.
	 */
	public PlentyLogisticProcessStepModel getStep(int stepIndex)
	{
	    if (stepIndex >= PlentyLogisticProcessController.getInstance().getStepList().size())
	    {
	        return null;
	    }
	    
	    return PlentyLogisticProcessController.getInstance().getStepList().get(stepIndex);
	}
	
	/**
	 * Matches by each action's getPosition value, not by map key. For example, if step 2 holds
	 * actions keyed 17 and 23 at positions 0 and 1, getAction(2, 1) returns action 23. Null is
	 * returned when the step is missing or has no actions.
	 */
	public PlentyLogisticProcessActionModel getAction(int stepIndex, int actionPos)
	{
		 if (getStep(stepIndex) == null || 
			 getStep(stepIndex).getActionList() == null ||
			 getStep(stepIndex).getActionList().isEmpty())
		{
			 return null;
		}
			
		for (PlentyLogisticProcessActionModel action : getStep(stepIndex).getActionList().values())
		{
            if (action.getPosition().intValue() == actionPos)
			{
				return action;				 
			}
		}
		
		return null;
	}
	
	/**
	 * Same lookup one level deeper, matching subactions by their position value inside the action
	 * found by getAction.
	 */
	public PlentyLogisticProcessSubActionModel getSubaction(int stepIndex, int actionPos, int subactionPos)
	{
		 if (getStep(stepIndex) == null || 
			 getAction(stepIndex, actionPos) == null ||
			 getAction(stepIndex, actionPos).getSubActionList() == null ||
			 getAction(stepIndex, actionPos).getSubActionList().isEmpty())
		{
			 return null;
		}
			
		for (PlentyLogisticProcessSubActionModel subAction : getAction(stepIndex, actionPos).getSubActionList().values())
		{
            if (subAction.getPosition().intValue() == subactionPos)
			{
				return subAction;
			}
		}
		
		return null;
	}
	
	/**
	 * Derives the next address depth first: it descends into position 0 of the level below, else
	 * moves to the next sibling, else moves to the next step. For example, a current action at
	 * step 1, position 2 with no subactions goes to (1, 3) if that exists, else to step 2.
	 * currentInstructionAddress must be set, because it is dereferenced at once.
	 */
	public void setNextInstructionAddress()
	{
        // If no branch below matches, this fresh address stays as constructed, with no init call
        // made on it.
        nextInstructionAddress = new LogisticInstructionAddress();

		switch (currentInstructionAddress.getTargetType())
		{
			case STEP:
                // From a step only action position 0 is tried, so a step whose actions start at
                // position 1 is passed over to the next step.
                if (getAction(currentInstructionAddress.getStepIndex(), 0) != null)
                {
                	continueWithNextAction(0); 
                }
                else if (getStep(currentInstructionAddress.getStepIndex() + 1) != null)
                {
                	continueWithNextStep(currentInstructionAddress.getStepIndex() + 1);
                }
                break;
			
			case ACTION:
                if (getSubaction(currentInstructionAddress.getStepIndex(), currentInstructionAddress.getActionPos(), 0) != null)
				{
					continueWithNextSubaction(0);
				}
				else if (getAction(currentInstructionAddress.getStepIndex(), currentInstructionAddress.getActionPos() + 1) != null)
				{
					continueWithNextAction(currentInstructionAddress.getActionPos() + 1);
				}
                else if (getStep(currentInstructionAddress.getStepIndex() + 1) != null)
                {
                	continueWithNextStep(currentInstructionAddress.getStepIndex() + 1);
                }

				break;
			
			case SUBACTION:
                if (getSubaction(currentInstructionAddress.getStepIndex(), currentInstructionAddress.getActionPos(), currentInstructionAddress.getSubactionPos() + 1) != null)
				{
					continueWithNextSubaction(currentInstructionAddress.getSubactionPos() + 1);
				}
				else if (getAction(currentInstructionAddress.getStepIndex(), currentInstructionAddress.getActionPos() + 1) != null)
				{
					continueWithNextAction(currentInstructionAddress.getActionPos() + 1);
				}
                else if (getInstance().getStep(currentInstructionAddress.getStepIndex() + 1) != null)
                {
                	continueWithNextStep(currentInstructionAddress.getStepIndex() + 1);
                }

				break;
		}
	}
	
	/**
	 * These helpers reuse the current address's step index, and the action index where needed, so
	 * they only produce moves within the current step or action, besides the step jump.
	 */
	private void continueWithNextStep(int stepIndex)
	{
		nextInstructionAddress.initStepAddr(stepIndex);
	}
	
	private void continueWithNextAction(int actionPos)
	{
		nextInstructionAddress.initActionAddr(currentInstructionAddress.getStepIndex(), actionPos);
	}
	
	private void continueWithNextSubaction(int subactionPos)
	{
		nextInstructionAddress.initSubactionAddr(currentInstructionAddress.getStepIndex(), currentInstructionAddress.getActionPos(), subactionPos);
	}
	
	/**
	 * Consumes the pending address. Nulling it afterwards makes the following call derive the next
	 * address from the new current one, unless jumpToAction or setNextInstructionAddress sets one
	 * first.
	 */
	public void nextInstruction()
	{
		if (nextInstructionAddress == null)
		{
			setNextInstructionAddress();
		}
		
		currentInstructionAddress = nextInstructionAddress;
		nextInstructionAddress = null;
	}
	
	/**
	 * Only sets the pending address; the jump takes effect on the next nextInstruction call. An
	 * unknown action id leaves the pending address unchanged.
	 */
	public void jumpToAction(int targetActionId)
	{
		LogisticInstructionAddress addr = getInstance().getAddressByActionId(targetActionId);
		
		if (addr != null)
		{
			LogisticInstructionAddress nextAddress = new LogisticInstructionAddress();

			nextAddress.initActionAddr(addr.getStepIndex(), addr.getActionPos());
			getInstance().setNextInstructionAddress(nextAddress);
		}
	}

    /**
     * Polls until no process executor is active, then creates a new single-thread executor and
     * submits the step execution. Holding the lock from the check through the submit keeps two
     * callers from both seeing an idle state and each creating an executor.
     */
    public void startNewProcessExecutionThread()  {
        while (true)
        {
            try
            {
                //block until other sub threads are stopped
                lock.lock();
                if (!isOtherExecutionThreadRunning())
                {
                    // A new executor is created for each run.
                    getInstance().setProcessExecutor(Executors.newSingleThreadExecutor());
                    processExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlentyThreadActionExecuteProcessSteps stepThreadAction = new PlentyThreadActionExecuteProcessSteps();
                                stepThreadAction.execute();
                            } catch (Exception e) {
                                PlentyLogisticProcessController.logger.error("", e);
                                if (PlentyLogisticProcessController.getInstance().getProcessExecutor() != null &&
                                        !PlentyLogisticProcessController.getInstance().getProcessExecutor().isTerminated())
                                {
                                    PlentyLogisticProcessController.getInstance().getProcessExecutor().shutdown();
                                    getInstance().setProcessExecutor(null);
                                }
                            }
                        }
                    });
                    lock.unlock();
                    break;
                }
                lock.unlock();
                // Sleeps without holding the lock, so the running process or a shutdown call can
                // take it in the meantime.
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // Interruption is logged, the interrupt flag is restored and the wait is abandoned.
                logger.error("interrupted, while waiting fur running sub threads");
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Waits the same way as startNewProcessExecutionThread but starts no thread of its own;
     * everything runs on the caller's thread. Once the executor is idle it records the warehouse
     * and user, queues a full-data request for the process id and passes that request id to the
     * INIT_PROCESSING callback.
     */
    public void startInitExecutionThread(Integer logisticProcessId, Integer warehouseId, Integer userId) {
        while (true)
        {
            try
            {
                //block until other sub threads are stopped
                lock.lock();
                try
                {
                    if (!isOtherExecutionThreadRunning())
                    {
                        PlentyLogisticProcessController.getInstance().setCurrentWarehouseId(warehouseId);
                        PlentyLogisticProcessController.getInstance().setCurrentUserId(userId);

                        int requestId = PlentyClientCommunicationHandler.getInstance().addRequest(
                                new PlentyClientRequest_LogisticProcessStepFullData(logisticProcessId)
                        );
                        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                        params.put("requestId", requestId);

                        PlentyClientCallbackController.getInstance().onGwtAction(
                                LogisticsPlugin.GwtShippingActions.INIT_PROCESSING.getActionName(),
                                params
                        );
                        break;
                    }
                }
                finally
                {
                    // The finally releases the lock on both paths, including the break after a
                    // successful init.
                    lock.unlock();
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.error("interrupted, while waiting fur running sub threads");
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * A null executor counts as idle. One that has been shut down counts as idle even while its
     * task is still finishing.
     */
    public boolean isOtherExecutionThreadRunning() {
        try
        {
            lock.lock();
            return processExecutor!= null && !processExecutor.isShutdown() && !processExecutor.isTerminated();
        } finally {
            lock.unlock();
        }
    }

	public PDFDocumentDownloadManager getDownloadManager()
	{
	    return downloadManager;
	}
	
	public PlentyLogisticProcessMonitor getMonitor()
	{
	    return monitor;
	}
	
	public boolean isCancelProcessRequested()
	{
	    return isCancelProcessRequested;
	}
	
	public void setCancelProcessRequested(boolean isCancelProcessRequested)
	{
		this.isCancelProcessRequested = isCancelProcessRequested;
	}
	
	public boolean isValidStepList()
	{
	    return isValidStepList;
	}
	
	public void setValidStepList(boolean isValidStepList)
	{
	    this.isValidStepList = isValidStepList;
	}
	
	public LogisticDialogType getCurrentDialogType()
	{
	    return currentDialogType;
	}

	public void setCurrentDialogType(LogisticDialogType currentDialogType)
	{
	    this.currentDialogType = currentDialogType;
	}

	public boolean isCancelCurrentRunRequested()
	{
	    return isCancelCurrentRunRequested;
	}

	public void setCancelCurrentRunRequested(boolean isCancelCurrentRunRequested)
	{
	    this.isCancelCurrentRunRequested = isCancelCurrentRunRequested;
	}

        public Integer getProcessId() {
            return processId;
        }

        public void setProcessId(Integer processId) {
            this.processId = processId;
        }

    /**
     * Written under the lock shared with the executor checks.
     */
    public void setInitReady(boolean initReady) {
        try
        {
            lock.lock();
            isInitReady = initReady;
        }
        finally
        {
            lock.unlock();
        }

    }

    public Locale getLocale()
    {
        if (locale != null)
        {
            return locale;
        }

        // German is used whenever setLocaleByName has not been called.
        return getDefaultLocale();
    }

    /**
     * Only the exact strings "en" and "de" match, so "fr" or "EN" both give German. The argument
     * must not be null because equals is called on it.
     */
    public void setLocaleByName(String language)
    {
        if (language.equals("en"))
        {
            locale = Locale.ENGLISH;
        }
        else if (language.equals("de"))
        {
            locale = Locale.GERMAN;
        }
        else
        {
            locale = getDefaultLocale();
        }
    }

    private Locale getDefaultLocale()
    {
        return Locale.GERMAN;
    }

    /**
     * The pool of MAX_CACHING_DOWNLOADS threads is created on first use. If
     * setCachingTaskExecutor(null) clears it, the next call creates a new one.
     */
    public void addCachingTask(Runnable r)
    {
        if (cachingTaskExecutor == null)
        {
            cachingTaskExecutor = Executors.newFixedThreadPool(MAX_CACHING_DOWNLOADS);
        }
        cachingTaskExecutor.execute(r);
    }
    public ExecutorService getCachingTaskExecutor() {
        return cachingTaskExecutor;
    }

    public void setCachingTaskExecutor(ExecutorService cachingTaskExecutor) {
        this.cachingTaskExecutor = cachingTaskExecutor;
    }

    private boolean isNewItem;

    public boolean isNewItem() {
        return isNewItem;
    }

    public void setNewItem(boolean newItem) {
        isNewItem = newItem;
    }

    public ExecutorService getProcessExecutor() {
        return processExecutor;
    }

    public void setProcessExecutor(ExecutorService processExecutor) {
        this.processExecutor = processExecutor;
    }

    /**
     * Taking the lock keeps a polling start method from creating a new executor during shutdown.
     * processExecutor must be non-null here. The field is not cleared, but once shut down it
     * counts as idle to isOtherExecutionThreadRunning.
     */
    public void shutdownProcessExecutor() {
        try
        {
            lock.lock();
            shutdownAndAwaitTermination(processExecutor);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Two-phase stop: an orderly shutdown with one second to finish, then shutdownNow, which
     * interrupts running tasks, with one more second before a warning. The caller blocks for at
     * most about two seconds. If the wait is interrupted, the pool is forced down and the
     * interrupt flag is restored.
     */
    public void shutdownAndAwaitTermination(ExecutorService pool) {
        pool.shutdown();
        try {
            if (!pool.awaitTermination(1, TimeUnit.SECONDS)) {
                pool.shutdownNow();
                if (!pool.awaitTermination(1, TimeUnit.SECONDS))
                    logger.warn("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Written under the same lock as the executor state.
     */
    public void setCurrentExecutionThread(Thread currentExecutionThread) {
        try
        {
            lock.lock();
            this.currentExecutionThread = currentExecutionThread;
        } finally {
            lock.unlock();
        }
    }

}
