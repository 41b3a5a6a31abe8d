package com.calrilor.host.logistic.communication.server.request.order_edit;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.order_edit.OrderCreateItemBean;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Server request to update a order.<br>
 */
public class PlentyClientRequest_OrderUpdate extends PlentyClientCommunicationRequest
{
	/**
	 * Constructor
	 */
	public PlentyClientRequest_OrderUpdate()
	{
		init();

		// The command is fixed to "write"/"update"; unlike OrderCreate, no "validate" command is
		// added.
		this.addCommand("write", "update");
	}

	/**
	 * Init function to set the default attributes for this request.
	 */
	private void init()
	{
		// Set defaults
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_UPDATE.getResponseName())
						.setDataName("ClientAdapterReturns")
						.setModuleName("client/adapter/returns")
						.setCommandStack(new LinkedHashMap<String, Object>())
						.setSearchParams(new LinkedHashMap<String, Object>())
						.setWriteParams(new LinkedHashMap<String, Object>())
						.setDataArray(new LinkedHashMap<String, Object>())
						.setDataList(new LinkedHashMap<String, Object>());
	}

	/**
	 * Set the id of the order to update.
	 *
	 * @param orderId
	 */
	public void setOrderId(Integer orderId)
	{
		this.addDataArrayParam("orderId", orderId);
	}

	/**
	 * Set the new status of the order.
	 *
	 * @param orderStatus
	 */
	public void setOrderStatus(String orderStatus)
	{
		this.addDataArrayParam("status", orderStatus);
	}

	/**
	 * Set id of the returns reason.
	 *
	 * @param returnsReason
	 */
	public void setReturnsReason(Integer returnsReason)
	{
		// Returns reason and code go into the data array here, not into write params as in
		// OrderCreate.
		this.addDataArrayParam("returnsReason", returnsReason);
	}

	/**
	 * Set the returns code.
	 *
	 * @param returnsCode
	 */
	public void setReturnsCode(String returnsCode)
	{
		this.addDataArrayParam("returnsCode", returnsCode);
	}

	/**
	 * Set the list of items of the order.
	 *
	 * @param itemBeanList
	 */
	public void setItemList(ArrayList<OrderCreateItemBean> itemBeanList)
	{
		LinkedList<LinkedHashMap<String, Object>> itemList = new LinkedList<LinkedHashMap<String, Object>>();
		for(OrderCreateItemBean itemBean : itemBeanList)
		{
			LinkedHashMap<String, Object> itemDataArray = new LinkedHashMap<String, Object>();
			// A parent item id of null or 0 is left out.
			if(itemBean.getParentOrderItemId() != null && !itemBean.getParentOrderItemId().equals(0))
			{
				itemDataArray.put("parentOrderItemId", itemBean.getParentOrderItemId());
			}
			// "id" carries the order item id of the existing row and is always put, even when it
			// is null.
			itemDataArray.put("id", itemBean.getOrderItemId());
			itemDataArray.put("quantity", itemBean.getQuantity());
			itemDataArray.put("itemId", itemBean.getItemId());

			// The variation id is sent only when the process controller reports a new item.
			if(PlentyLogisticProcessController.getInstance().isNewItem())
			{
				itemDataArray.put("itemVariationId", itemBean.getVariationId());
			}

			LinkedHashMap<String, Object> itemWriteParams = new LinkedHashMap<String, Object>();
			if(itemBean.getRowStatus() != null)
			{
				itemWriteParams.put("rowStatus", itemBean.getRowStatus());
			}

			// Write params carry only the fields that are set. An empty comment is skipped like a
			// null one.
			if(itemBean.getRowComment() != null && !itemBean.getRowComment().isEmpty())
			{
				itemWriteParams.put("rowComment", itemBean.getRowComment());
			}

			if(itemBean.getRowPercent() != null)
			{
				itemWriteParams.put("rowPercent", itemBean.getRowPercent());
			}

			// The envelope names are "OrderItem" and "order/item", not the create variants.
			LinkedHashMap<String, Object> itemEntry = new LinkedHashMap<String, Object>();
			itemEntry.put("_dataName", "OrderItem");
			itemEntry.put("_moduleName", "order/item");
			itemEntry.put("_dataArray", itemDataArray);
			itemEntry.put("_dataList", new LinkedHashMap<String, Object>());
			itemEntry.put("_writeParams", itemWriteParams);
			itemList.add(itemEntry);
		}

		LinkedHashMap<String, Object> itemListContainer = new LinkedHashMap<String, Object>();
		itemListContainer.put("OrderItem", itemList);

		LinkedHashMap<String, Object> orderItemsDataList = new LinkedHashMap<String, Object>();
		orderItemsDataList.put("_dataName", "OrderItemList");
		orderItemsDataList.put("_moduleName", "order/item/list");
		orderItemsDataList.put("_dataArray", new LinkedHashMap<String, Object>());
		orderItemsDataList.put("_dataList", itemListContainer);

		// Stored under "OrderUpdateItemList" while the inner _dataName is "OrderItemList". A
		// second call replaces the earlier list.
		this.getDataList().put("OrderUpdateItemList", orderItemsDataList);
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
