/*
 * Collects search results, their count and paging values through setters; getParams then puts them
 * into a new ordered map: results, count, row count, offset.
 */
package com.calrilor.host.logistic.communication.sender.logistic.stock_intake;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.keys.StockIntakeGwtKeys;

import java.util.LinkedHashMap;

/**
 * Sends the results of a stock intake item search to the client
 */
public class PlentyGwtCall_StockIntakeSearchResults implements PlentyGwtCallBase
{
	private LinkedHashMap<String, Object> searchResults;
	/**
	 * Stays 0 if setNsearchResults is never called, while the other fields stay null.
	 */
	private int nSearchResults;
	private String rowCount;
	private String offset;

	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put(StockIntakeGwtKeys.PARAM_SEARCH_RESULTS, searchResults);
		// The int is boxed to Integer; rowCount and offset go out as the strings they were set to.
		params.put(StockIntakeGwtKeys.PARAM_N_SEARCH_RESULTS, nSearchResults);
		params.put(StockIntakeGwtKeys.PARAM_ROW_COUNT, rowCount);
		params.put(StockIntakeGwtKeys.PARAM_OFFSET, offset);
		return params;
	}

	public void setSearchResults(LinkedHashMap<String, Object> searchResults)
	{
		this.searchResults = searchResults;
	}

	public void setNsearchResults(int nSearchResults)
	{
		this.nSearchResults = nSearchResults;
	}

	public void setRowCount(String rowCount)
	{
		this.rowCount = rowCount;
	}

	public void setOffset(String offset)
	{
		this.offset = offset;
	}
}
