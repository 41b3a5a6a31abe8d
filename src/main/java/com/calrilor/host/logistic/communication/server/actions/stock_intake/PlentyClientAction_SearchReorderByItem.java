/*
 * Attaches reorder entries from the server to the item the process is currently showing. It reads
 * the ReorderItem list from the data list and takes the current element of the process
 * controller's data iterator. For each entry it adds one reorder item element as a child of that
 * element's first child, provided that child is an item element. It depends on an earlier search
 * having installed an iterator whose current element holds items, as SearchItemForStock does.
 * Empty results and a missing current element leave the iterator untouched.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_ReorderItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientAction_SearchReorderByItem extends PlentyActionBase
{
	private static Logger	logger	= Logger.getLogger("CalriLor");

	private boolean isDone = false;
	private int progress = 0;

	@Override
	public int getProgress()
	{
		return this.progress;
	}

	@Override
	public boolean isGwtProgressUpdateRequired()
	{
		return true;
	}

	@Override
	public boolean isProgressDone()
	{
		return this.isDone;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean doProcess() throws InterruptedException
	{
		if ( this.isExceptionFound() )
		{
			LinkedHashMap<String, Object> exception = this.getException();

			logger.error("SERVER ERROR: " +
					PlentyLinkedHashMapHelper.parseToString(exception.get("message")) + " " +
					PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));

			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					ErrorCodes.STOCK_INTAKE_SEARCH_REORDER_BY_ITEM_SERVER_EXCEPTION);
		}

		final LinkedHashMap<String, Object> data = this.getDataList();
		// Unchecked cast of the ReorderItem entry; when the entry is absent the list is null, and
		// the early return below handles it.
		final LinkedList<LinkedHashMap<String, Object>> reorderList = (LinkedList<LinkedHashMap<String, Object>>) data.get("ReorderItem");

		if ( reorderList == null || reorderList.size() == 0 )
		{
			this.isDone = true;
			this.progress = 100;

			return true;
		}

		// Attach the reorder entries to the first item of the current element
		if ( PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() != null )
		{
			// getNewIterator walks the current element's children. Only the first child is
			// examined, so reorders never attach to a second or later item.
			Iterator<ClientIterationElement> itemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator()
					.getCurrent().getNewIterator();

			ClientIterationElement item;
			if(itemList.hasNext())
			{
				item = itemList.next();

				// For any other type of first child, the whole reorder list is ignored without
				// logging.
				if(item instanceof ClientIterationElement_Item)
				{
					for(LinkedHashMap<String, Object> reorder : reorderList)
					{
						try
						{
							ClientIterationElement_ReorderItem reorderBean = new ClientIterationElement_ReorderItem();

							// getStringObjectHashMapFromObject converts the raw _dataArray and
							// _dataList values into maps, rather than casting them as the item
							// search does.
							reorderBean.setDataByRawData(
									PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(reorder.get("_dataArray")),
									PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(reorder.get("_dataList"))
									);

							item.addChild(reorderBean);
						}
						catch(Exception exc)
						{
							logger.error("",exc);
						}

						logger.info("running");
					}
				}
			}
		}
		else
		{
			logger.warn("current element was null");
		}

		this.isDone = true;
		this.progress = 100;

		return true;
	}
}
