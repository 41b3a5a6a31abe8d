/*
 * Runs a loop step that walks the children of the current data element, nesting at most two levels
 * deep. The first call for a loop action opens a sub-iterator over those children and records the
 * action id. Every call then advances the data iterator and decides whether the loop has ended.
 * When it ends, the action reports status, unregisters, fires LOOP_END and jumps to the configured
 * target action. Otherwise it fires LOOP_NEXT and an event for the element type. runningLoopsIds
 * keeps this state between calls for every loop action id this instance serves, and reset clears
 * it.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticAction_Loop implements LogisticAction
{
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Configuration key holding the id of the action to jump to when the loop ends. The same key
	 * carries that id in the LOOP_END event parameters.
	 */
	public static final String END_LOOP_TARGET = "targetActionId"; //$NON-NLS-1$

	/**
	 * Ids of the loop actions now iterating, in nesting order. The first entry owns the top
	 * iterator's sub-iterator and the second owns that sub-iterator's sub-iterator, so the guards
	 * in execute keep the size between 0 and 2.
	 */
	private ArrayList<Integer> runningLoopsIds = new ArrayList<>();

	@Override
	public void doBefore(LinkedHashMap<String, Object> configuration)
	{
	}

	@Override
	public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration)
	{
		return new LinkedHashMap<>();
	}

	@Override
	public Boolean execute(LogisticActionConfiguration config)
	{

		boolean isInterruptLoop = false;
		// With no data iterator there is nothing to loop over, so the step succeeds without firing
		// an event or jumping.
		if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator() == null)
		{
			return true;
		}

		ClientIterationElement currentElement = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();

		// A null element is only logged, and the start block below is skipped.
		if (currentElement == null)
		{
			logger.warn("current element was null"); //$NON-NLS-1$
		}
		// A loop starts only when the element has children and this action id is not already
		// running; later calls with the same id skip straight to advancing.
		if (currentElement != null && currentElement.hasChildren() && !this.runningLoopsIds.contains(config.getActionId()))
		{
			// Depth one: nothing is nested yet, so the children become the top iterator's
			// sub-iterator.
			if (!PlentyLogisticProcessController.getInstance().getCurrentDataIterator().isSubIteratorRunning() && this.runningLoopsIds.size() == 0)
			{
				ClientIterator newIterator = new ClientIterator(currentElement.getNewIterator());
				PlentyLogisticProcessController.getInstance().getCurrentDataIterator().setSubIterator(newIterator);
				this.runningLoopsIds.add(config.getActionId());
			}
			else if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().isSubIteratorRunning()
					&& !PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getSubIterator().isSubIteratorRunning()
					&& this.runningLoopsIds.size() == 1)
			{
				// Depth two: exactly one loop runs a sub-iterator that has none of its own, so the
				// children nest under it. If neither case holds, the id is not recorded and
				// isEndLoop ends this loop at once.
				ClientIterator newIterator = new ClientIterator(currentElement.getNewIterator());
				PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getSubIterator().setSubIterator(newIterator);
				this.runningLoopsIds.add(config.getActionId());

			}

		}

		// These flags apply when this action is not registered; a registered action recomputes
		// them after advancing.
		boolean is1stIterFinished = this.runningLoopsIds.size() == 1 && !PlentyLogisticProcessController.getInstance().getCurrentDataIterator().isSubIteratorRunning();
		boolean is2ndIterFinished = (this.runningLoopsIds.size() == 2) && (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getSubIterator() != null)
				&& !PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getSubIterator().isSubIteratorRunning();

		if (this.runningLoopsIds.contains(config.getActionId()))
		{
			// Advances first, then recomputes the flags so the end check sees the state after the
			// step. Example: with runningLoopsIds = [7], if the sub-iterator stops running after
			// loadNext, is1stIterFinished becomes true and the loop ends.
			PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();
			is1stIterFinished = this.runningLoopsIds.size() == 1 && !PlentyLogisticProcessController.getInstance().getCurrentDataIterator().isSubIteratorRunning();
			is2ndIterFinished = (this.runningLoopsIds.size() == 2) && !PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getSubIterator().isSubIteratorRunning();

		}

		boolean isLoopFinished = isEndLoop(is1stIterFinished, is2ndIterFinished, isInterruptLoop, config);
		if (isLoopFinished)
		{
			// The target id comes from the stored configuration of the action at the current
			// instruction address. Its string form must parse as an integer.
			LogisticInstructionAddress currentAddr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
			PlentyLogisticProcessActionModel loopAction = PlentyLogisticProcessController.getInstance().getAction(currentAddr.getStepIndex(), currentAddr.getActionPos());
			Integer targetActionId = Integer.valueOf(loopAction.getConfiguration().get(END_LOOP_TARGET).toString());
			PlentyLogisticProcessStatusController.getInstance().pushStatus(config.getStepId(), config.getActionId(), Integer.valueOf(0), Integer.valueOf(100));
			// Unregistering lets a later call with the same id start a fresh loop.
			this.runningLoopsIds.remove(config.getActionId());
			LinkedHashMap<String, Object> params = new LinkedHashMap<>();
			params.put(END_LOOP_TARGET, targetActionId);
			PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.LOOP_END, params);
			// LOOP_END is fired before the jump moves execution to the target action.
			PlentyLogisticProcessController.getInstance().jumpToAction(targetActionId);
		}
		else
		{
			// LOOP_NEXT always fires on continuing. A more specific event follows, chosen by the
			// type of the new current element.
			PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.LOOP_NEXT, new LinkedHashMap<String, Object>());

			if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() != null)
			{
				// The order event is not fired once the second level has finished.
				if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() instanceof ClientIterationElement_Order && !is2ndIterFinished)
				{
					PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.LOOP_NEXT_ORDER, new LinkedHashMap<String, Object>());
				}
				else if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() instanceof ClientIterationElement_OrderRow)
				{
					PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.LOOP_NEXT_ORDER_ROW, new LinkedHashMap<String, Object>());
				}
			}


		}
		return true;



	}

	/**
	 * checks if it is the end of the loop
	 */
	public boolean isEndLoop(boolean is1stIterFinished, boolean is2ndIterFinished, boolean isInterruptLoop, LogisticActionConfiguration config)
	{
		// Any single condition ends the loop: no current element, a finished level, this action
		// not registered, or an interrupt.
		return PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() == null || is1stIterFinished || is2ndIterFinished
				|| !this.runningLoopsIds.contains(config.getActionId()) || isInterruptLoop;
	}

	@Override
	public void validate(LinkedHashMap<String, Object> configuration) throws Exception
	{
		// A non-empty configuration must name a valid jump target. A null or empty one shows a
		// localized status error before throwing.
		if (configuration != null && !configuration.isEmpty())
		{
			boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration).checkJumpTarget(END_LOOP_TARGET).isValidConfiguration();

			if (!validConfigurationFound)
			{
				throw new Exception("no valid configuration found"); //$NON-NLS-1$
			}
		}
		else
		{
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionLoopNoTargetSetError")); //$NON-NLS-1$
			throw new Exception("no configuration available"); //$NON-NLS-1$
		}
	}


	@Override
	public String getActionType()
	{
		return LogisticActionController.ActionType.LOOP.getActionType();
	}

	/**
	 * clears the running loop ids 
	 */
	public void reset()
	{
		this.runningLoopsIds.clear();
	}


}
