package com.calrilor.host.logistic.communication.server.request.order_edit;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Server request for searching for an order.<br>
 */
public class PlentyClientRequest_OrderSearch extends PlentyClientCommunicationRequest
{
	/**
	 * Constructor
	 */
	public PlentyClientRequest_OrderSearch()
	{
		// Set defaults
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_SEARCH.getResponseName()).setDataName("OrderSearchClient").setModuleName("order/order_search_client").setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>()).setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());

		// Every search sends the fixed "read"/"read" command; the criteria go into search params.
		addCommand("read", "read");
	}

	/**
	 * Set the given order id
	 *
	 * @param orderId
	 */
	public void setOrderId(String orderId)
	{
		// orderId is taken as a String here, while setCustomerId takes an Integer; each value is
		// put as given.
		addSearchParam("orderId", orderId);
	}

	/**
	 * Set the given customer id
	 *
	 * @param customerId
	 */
	public void setCustomerId(Integer customerId)
	{
		addSearchParam("customerId", customerId);
	}

	/**
	 * Set the given customer number
	 *
	 * @param customerNumber
	 */
	public void setCustomerNumber(String customerNumber)
	{
		addSearchParam("customerNumber", customerNumber);
	}

	/**
	 * Set the given package number.
	 *
	 * @param packageNumber
	 */
	public void setPackageNumber(String packageNumber)
	{
		// The key stays "paketnumber". Renaming it to match the method would change the parameter
		// that is sent.
		addSearchParam("paketnumber", packageNumber);
	}

	/***
	 * Set given invoice number.
	 *
	 * @param invoiceNumber
	 */
	public void setInvoiceNumber(String invoiceNumber)
	{
		addSearchParam("invoiceNumber", invoiceNumber);
	}

	/**
	 * Set the given loyalty program.
	 * @param loyaltyProgram
	 */
	public void setLoyaltyProgram(LinkedList<String> loyaltyProgram)
	{
		this.getSearchParams().put("loyaltyProgram", loyaltyProgram);
	}

	/**
	 * Set types which should be returned as type.
	 * @param showTypes
	 */
	public void setShowTypes(LinkedList<String> showTypes)
	{
		this.getSearchParams().put("showTypes", showTypes);
	}

	/**
	 * Set types which specifies the orders which can be selected. Example: returns
	 * @param showTypes
	 */
	public void setSelectableTypes(LinkedList<String> showTypes)
	{
		// The parameter is named showTypes but stored under "selectableTypes", separate from
		// setShowTypes.
		this.getSearchParams().put("selectableTypes", showTypes);
	}

	/**
	 * Add a new search param.
	 *
	 * @param key
	 * @param value
	 */
	public void addSearchParam(String key, Object value)
	{
		// put replaces any earlier value under the same key, so calling a setter twice keeps only
		// the last value.
		this.getSearchParams().put(key, value);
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
