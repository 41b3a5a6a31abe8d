/*
 * Holds the state of one filter run: the branch configuration, the iterator the run started from,
 * and, per order id, a list of child iteration elements. Children are copied when set, handed out
 * as the stored list when read, and can be dropped per order.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Stores the filter configuration, the original stack and the child elements per order id.
 * 
 */
public class FilterDataBean
{
  private ClientIterator originalStack;
  private ActionBranchConfigurationBean filterConfigBean;
  /**
   * Keyed by order id; insertion order of the orders is kept.
   */
  private LinkedHashMap<Integer, LinkedList<ClientIterationElement>> children;

  /**
   * Getters return null until the setters run; only the children map starts non-null and empty.
   */
  public FilterDataBean()
  {
    originalStack = null;
    filterConfigBean = null;
    children = new LinkedHashMap<Integer, LinkedList<ClientIterationElement>>();
  }

  public ActionBranchConfigurationBean getFilterConfigBean()
  {
    return filterConfigBean;
  }

  public void setFilterConfigBean(ActionBranchConfigurationBean filterConfigBean)
  {
    this.filterConfigBean = filterConfigBean;
  }

  public ClientIterator getOriginalStack()
  {
    return originalStack;
  }

  public void setOriginalStack(ClientIterator originalStack)
  {
    this.originalStack = originalStack;
  }

  /**
   * Null for an order without an entry; otherwise the stored list itself.
   */
  public LinkedList<ClientIterationElement> getChildren(Integer orderId)
  {
    return children.get(orderId);
  }

  public void removeChildren(Integer orderId)
  {
    // A null id is ignored.
    if (orderId != null && children.containsKey(orderId))
    {
      children.remove(orderId);
    }
  }

  public void setChildren(Integer orderId, LinkedList<ClientIterationElement> children)
  {
    // Copies the given list, replacing any entry for that id; a null list throws
    // NullPointerException.
    this.children.put(orderId, new LinkedList<ClientIterationElement>(children));
  }

}
