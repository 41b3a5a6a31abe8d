package com.calrilor.host.logistic.communication.server.request.order_edit;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.order_edit.OrderCreateItemBean;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Server request to create a order or a order return.<br>
 */
public class PlentyClientRequest_OrderCreate extends PlentyClientCommunicationRequest
{
	/**
	 * Helper for accessing command stack parameter values.
	 */
	public static final String VALIDATE_RETURNS = "validateReturns";
	public static final String CREATE_RETURNS = "createReturns";

	public static final String VALIDATE_RETURNS_WITHOUT_PARENT = "validateReturnsWithoutParent";
	public static final String CREATE_RETURNS_WITHOUT_PARENT = "createReturnsWithoutParent";

	/**
	 * Constructor
	 */
	public PlentyClientRequest_OrderCreate()
	{
		// By default a returns order is validated and created against a parent order.
		this(VALIDATE_RETURNS, CREATE_RETURNS);
	}

	/**
	 * Constructor
	 */
	public PlentyClientRequest_OrderCreate(String validateCommandString, String writeCommandString)
	{
		// init must come first: it sets a new empty command stack, and the two commands below are
		// put into it.
		init();

		this.addCommand("validate", validateCommandString);
		this.addCommand("write", writeCommandString);
	}

	/**
	 * Init function to set the default attributes for this request.
	 */
	private void init()
	{
		// Set defaults
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_CREATE.getResponseName())
						.setDataName("OrderCreate")
						.setModuleName("order/create")
						.setCommandStack(new LinkedHashMap<String, Object>())
						.setSearchParams(new LinkedHashMap<String, Object>())
						.setWriteParams(new LinkedHashMap<String, Object>())
						.setDataArray(new LinkedHashMap<String, Object>())
						.setDataList(new LinkedHashMap<String, Object>());
	}


	/**
	 * Set the correct command stack for a new returns possibility to create and validate without a parent id.
	 */
	public void setCommandStackToReturnsWithoutParent()
	{
		// Overwrites the same "validate" and "write" keys set in the constructor, so this pair
		// replaces the defaults rather than adding to them.
		this.getCommandStack().put("validate", VALIDATE_RETURNS_WITHOUT_PARENT);
		this.getCommandStack().put("write", CREATE_RETURNS_WITHOUT_PARENT);
	}

	/**
	 * Set id of the given parent order.
	 *
	 * @param parentOrderId
	 */
	public void setParentOrderId(Integer parentOrderId)
	{
		// Null and 0 both mean "no parent". The key is then left out instead of being sent as 0.
		if(parentOrderId != null && !parentOrderId.equals(0))
		{
			this.addDataArrayParam("parentOrderId", parentOrderId);
		}
	}

	/**
	 * Set the new status of the new order.
	 *
	 * @param orderStatus
	 */
	public void setOrderStatus(String orderStatus)
	{
		// Status goes into the data array, while the returns reason and code go into write params.
		this.addDataArrayParam("status", orderStatus);
	}

	/**
	 * Set id of the returns reason.
	 *
	 * @param returnsReason
	 */
	public void setReturnsReason(Integer returnsReason)
	{
		// In this request the returns reason is a write param; OrderUpdate puts it into the data
		// array.
		this.addWriteParam("returnsReason", returnsReason);
	}

	/**
	 * Set the returns code.
	 *
	 * @param returnsCode
	 */
	public void setReturnsCode(String returnsCode)
	{
		this.addWriteParam("returnsCode", returnsCode);
	}

	/**
	 * Set the list of items for the new order.
	 *
	 * @param itemBeanList
	 */
	public void setItemList(ArrayList<OrderCreateItemBean> itemBeanList)
	{
		// Builds one nested entry per bean. An empty list still sends an "OrderCreateItem" list
		// with no entries.
		LinkedList<LinkedHashMap<String, Object>> itemList = new LinkedList<LinkedHashMap<String, Object>>();

		for(OrderCreateItemBean itemBean : itemBeanList)
		{
			LinkedHashMap<String, Object> itemDataArray = new LinkedHashMap<String, Object>();
			// A parent item id of null or 0 is left out.
			if(itemBean.getParentOrderItemId() != null && !itemBean.getParentOrderItemId().equals(0))
			{
				itemDataArray.put("parentOrderItemId", itemBean.getParentOrderItemId());
			}
			itemDataArray.put("quantity", itemBean.getQuantity());
			itemDataArray.put("itemId", itemBean.getItemId());

			// The variation id is sent only when the process controller reports a new item;
			// otherwise the item is identified by itemId alone.
			if(PlentyLogisticProcessController.getInstance().isNewItem())
			{
				itemDataArray.put("itemVariationId", itemBean.getVariationId());
			}

			LinkedHashMap<String, Object> itemWriteParams = new LinkedHashMap<String, Object>();
			// Write params carry only the fields that are set. An empty comment is skipped like a
			// null one.
			if(itemBean.getRowStatus() != null)
			{
				itemWriteParams.put("rowStatus", itemBean.getRowStatus());
			}

			if(itemBean.getRowComment() != null && !itemBean.getRowComment().isEmpty())
			{
				itemWriteParams.put("rowComment", itemBean.getRowComment());
			}

			if(itemBean.getRowPercent() != null)
			{
				itemWriteParams.put("rowPercent", itemBean.getRowPercent());
			}

			// Each item uses the same envelope keys as the request itself: _dataName, _moduleName,
			// _dataArray, _dataList, _writeParams.
			LinkedHashMap<String, Object> itemEntry = new LinkedHashMap<String, Object>();
			itemEntry.put("_dataName", "OrderCreateItem");
			itemEntry.put("_moduleName", "order/create/item");
			itemEntry.put("_dataArray", itemDataArray);
			itemEntry.put("_dataList", new LinkedHashMap<String, Object>());
			itemEntry.put("_writeParams", itemWriteParams);
			itemList.add(itemEntry);

		}

		// Nesting: "OrderCreateItemsList" holds the "OrderCreateItemList" envelope, whose
		// _dataList maps "OrderCreateItem" to the item entries.
		LinkedHashMap<String, Object> itemListContainer = new LinkedHashMap<String, Object>();
		itemListContainer.put("OrderCreateItem", itemList);

		LinkedHashMap<String, Object> orderItemsDataList = new LinkedHashMap<String, Object>();
		orderItemsDataList.put("_dataName", "OrderCreateItemList");
		orderItemsDataList.put("_moduleName", "order/create/item/list");
		orderItemsDataList.put("_dataArray", new LinkedHashMap<String, Object>());
		orderItemsDataList.put("_dataList", itemListContainer);

		// A second call replaces the earlier item list under the same key.
		this.getDataList().put("OrderCreateItemsList", orderItemsDataList);
	}

	/**
	 * Add a new parameter to the data array.
	 *
	 * @param key
	 * @param value
	 */
	public void addDataArrayParam(String key, Object value)
	{
		this.getDataArray().put(key, value);
	}

	/**
	 * Add a new parameter to the write params list.
	 *
	 * @param key
	 * @param value
	 */
	public void addWriteParam(String key, Object value)
	{
		this.getWriteParams().put(key, value);
	}

	/**
	 * Add server command to the request.
	 *
	 * @param key
	 * @param value
	 */
	public void addCommand(String key, String value)
	{
		this.getCommandStack().put(key, value);
	}
}
