/*
 * Turns the server's item stock search reply into the process controller's current data iterator.
 * Each map in the ItemSearchStock list of the data list is loaded into an item element. All items
 * are collected as children of a single item list element, and that list is wrapped in a
 * one-element iterator that is installed and advanced with loadNext. An empty or absent result
 * resets the iterator instead. A server exception is logged and shown, but processing of the data
 * list continues afterwards.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_ItemList;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientAction_SearchItemForStock extends PlentyActionBase
{
	private static Logger	logger	= Logger.getLogger("CalriLor");

	private boolean			isDone	= false;
	private int				progress	= 0;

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

	@SuppressWarnings( "unchecked" )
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
					ErrorCodes.STOCK_INTAKE_SEARCH_ITEM_FOR_STOCK_SERVER_EXCEPTION);
		}
		// The flags are reset here although they start at false and 0, so an instance whose
		// doProcess runs again reports not done while the list is being built.
		this.isDone = false;
		this.progress = 0;

		LinkedHashMap<String, Object> data = this.getDataList();
		// Unchecked cast: the entry is assumed to be a LinkedList of maps, and any other list type
		// raises ClassCastException here.
		LinkedList<LinkedHashMap<String, Object>> itemStockList = (LinkedList<LinkedHashMap<String, Object>>) data.get("ItemSearchStock");

		// Nothing found: clear the current iterator
		if ( itemStockList == null || itemStockList.size() == 0 )
		{
			PlentyLogisticProcessController.getInstance().resetIterator();

			this.isDone = true;
			this.progress = 100;

			return true;
		}
		
		ClientIterationElement_ItemList iteratorItemList = new ClientIterationElement_ItemList();
		
		for(LinkedHashMap<String, Object> itemStock : itemStockList)
		{
			// The try covers one entry, so a malformed entry is logged and skipped while the
			// others are kept; with three entries and the second failing, the list ends up with
			// two children.
			try
			{
				ClientIterationElement_Item itemEntry = new ClientIterationElement_Item();
				itemEntry.setDataByRawData(
						(LinkedHashMap<String, Object>)itemStock.get("_dataArray"),
						(LinkedHashMap<String, Object>)itemStock.get("_dataList")
					);
				iteratorItemList.addChild(itemEntry);
			}
			catch(Exception exc)
			{
				logger.error("",exc);
			}

			logger.info("running");
		}
		
		// The iterator wraps exactly one element, the item list, not the items themselves;
		// SearchReorderByItem later reads this element through getCurrent and expects its children
		// to be items.
		final LinkedList<ClientIterationElement> dummy = new LinkedList<ClientIterationElement>();
		dummy.add(iteratorItemList);
		
		final ClientIterator itemIterator = new ClientIterator(dummy.iterator());
		PlentyLogisticProcessController.getInstance().setCurrentDataIterator(itemIterator);
		PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();
		
		this.isDone = true;
		this.progress = 100;
		
		return true;
	}
}
