/*
 * Sends picking order search results to the client, using the keys searchResults and
 * nSearchResults.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyGwtCallClientSearchPickingOrderResult implements PlentyGwtCallBase
{

  private LinkedList<LinkedHashMap<String, Object>> searchResults;
  /**
   * Set separately rather than taken from the list's size, so the caller must keep the two
   * consistent. It stays 0 if never set.
   */
  private int nSearchResults;

  @Override
  public LinkedHashMap<String, Object> getParams()
  {
    LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    params.put("searchResults", searchResults);
    params.put("nSearchResults", nSearchResults);

    return params;
  }

  public void setSearchResults(LinkedList<LinkedHashMap<String, Object>> searchResults)
  {
    this.searchResults = searchResults;
  }

  public void setNsearchResults(int nSearchResults)
  {
    this.nSearchResults = nSearchResults;
  }

}
