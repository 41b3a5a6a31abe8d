/*
 * Identifies a requested document by its search parameters plus either a single order id or an id
 * list, with the other one set to null. match checks another key's parameters against this key and
 * handles the orderIds parameter differently when this key has an order id. getDocumentType reads
 * the pdfType parameter as a string.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.model;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class FileKey
{

	private Integer orderId;
	private LinkedList<Integer> idList;
	private LinkedHashMap<String, Object> searchParams;

	public FileKey(LinkedHashMap<String, Object> searchParams)
	{
		this(searchParams, (Integer)null);
	}

	public FileKey(LinkedHashMap<String, Object> searchParams, Integer orderId)
	{
		this.searchParams = searchParams;
		this.orderId = orderId;

		this.idList = null;
	}

	public FileKey(LinkedHashMap<String, Object> searchParams, LinkedList<Integer> idList)
	{
		this.searchParams = searchParams;
		this.idList = idList;

		this.orderId = null;
	}

	public boolean match(FileKey other)
	{

		// Only the other key's parameter names are walked, so a parameter present only in this key
		// is never checked; match is therefore not symmetric.
		for(Map.Entry<String, Object> otherParam : other.getSearchParams().entrySet())
		{

			// When this key has an orderId, orderIds is judged by the two single order ids instead
			// of the map values: this 5 and other 5 continue, while other 7 or other null return
			// false.
			if(otherParam.getKey().equals("orderIds") && this.orderId != null)
			{
				if(other.getOrderId() != null && other.getOrderId().equals(this.orderId))
				{
					continue;
				}
				else
				{
					return false;
				}
			}
			else if((this.searchParams.get(otherParam.getKey()) != null && otherParam.getValue() == null) ||
					(this.searchParams.get(otherParam.getKey()) == null && otherParam.getValue() != null) ||
					(this.searchParams.get(otherParam.getKey()) != null && otherParam.getValue() != null &&
							!this.searchParams.get(otherParam.getKey()).equals(otherParam.getValue())))
			{
				// Fails when exactly one side is null, or when both are non-null and unequal; two
				// nulls count as equal.
				return false;
			}

		}

		return true;
	}

	public Integer getOrderId()
	{
		return orderId;
	}

	public LinkedList<Integer> getIdList()
	{
		return idList;
	}

	public LinkedHashMap<String, Object> getSearchParams()
	{
		return searchParams;
	}

	public String getDocumentType()
	{
		return PlentyLinkedHashMapHelper.parseToString(searchParams.get("pdfType"));
	}

}
