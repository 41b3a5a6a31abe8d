/*
 * Holds client order search results and their count, and getParams returns them as a fresh
 * parameter map keyed "searchResults" and "nSearchResults". The setters must run before getParams,
 * or the map carries a null result map and a count of 0.
 */
package com.calrilor.host.logistic.communication.sender.logistic.order_edit;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyGwtCallClientOrderSearchResults implements PlentyGwtCallBase
{
	private LinkedHashMap<String, Object>   searchResults;
	private int                             nSearchResults;
	private LinkedList<String>              orderTypes      = new LinkedList<String>();
	private LinkedList<String>              relations       = new LinkedList<String>();

	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("searchResults", searchResults);
		// The count is boxed to Integer because the map holds Objects. An unset count goes out as
		// 0.
		params.put("nSearchResults", Integer.valueOf(nSearchResults));
	
		return params;
	}


	public void setNsearchResults(int nSearchResults)
	{
		this.nSearchResults = nSearchResults;
	}

	public void setSearchResults(LinkedHashMap<String, Object> searchResults)
	{
		this.searchResults = searchResults;
	}

	public void setOrderTypes(LinkedList<String> orderTypes)
	{
		this.orderTypes = orderTypes;
	}

	public void setRelations(LinkedList<String> relations)
	{
		this.relations = relations;
	}
}
