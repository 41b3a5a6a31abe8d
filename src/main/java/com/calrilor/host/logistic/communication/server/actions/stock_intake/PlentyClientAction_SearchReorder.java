/*
 * Loads the server's reorder search reply into the process controller. When the data array is
 * present, it is combined with the data list into one stock intake reorder element. That element
 * is wrapped in a one-element iterator, installed as the current data iterator and advanced with
 * loadNext. A null data array resets the iterator instead. Unlike the other stock intake actions
 * here, isGwtProgressUpdateRequired returns false.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_StockIntakeReorder;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientAction_SearchReorder extends PlentyActionBase
{
	private static Logger	logger	= Logger.getLogger("CalriLor");

	private boolean			isDone   = false;
	private int 			progress = 0;

	@Override
	public int getProgress()
	{
		return this.progress;
	}

	@Override
	public boolean isGwtProgressUpdateRequired()
	{
		return false;
	}

	@Override
	public boolean isProgressDone()
	{
		return this.isDone;
	}

	@Override
	public boolean doProcess() throws InterruptedException
	{
		// Only a generic line is logged here: the exception's message and stack trace are not
		// read, and processing continues with the data below.
		if ( this.isExceptionFound() )
		{
			logger.error("exception found");
			
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					ErrorCodes.STOCK_INTAKE_SEARCH_REORDER_SERVER_EXCEPTION);
		}

		LinkedHashMap<String, Object> reorderDataArray = this.getDataArray();
		LinkedHashMap<String, Object> reorderDataList = this.getDataList();

		if ( reorderDataArray == null )
		{
			PlentyLogisticProcessController.getInstance().resetIterator();
		}
		else
		{
			ClientIterationElement_StockIntakeReorder reorder = new ClientIterationElement_StockIntakeReorder();
			
			// A data error shows a localized message with its own error code, separate from the
			// server exception code above. The element is still installed as current afterwards.
			try
			{
				reorder.setDataByRawData(reorderDataArray, reorderDataList);
			}
			catch(Exception exc)
			{
				logger.error("",exc);
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
						PlentyText.getString("responseSearchReorderSearchingFailed"),
						ErrorCodes.STOCK_INTAKE_SEARCH_REORDER_DATA_ERROR);
			}
			
			final LinkedList<ClientIterationElement> reorderContainer = new LinkedList<ClientIterationElement>();
			reorderContainer.add(reorder);
			
			// setCurrentDataIterator must run before getCurrentDataIterator, so that loadNext acts
			// on the new iterator rather than the previous one.
			final ClientIterator itemIterator = new ClientIterator(reorderContainer.iterator());
			PlentyLogisticProcessController.getInstance().setCurrentDataIterator(itemIterator);
			PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();
		}

		this.isDone = true;
		this.progress = 100;

		return true;
	}
}
