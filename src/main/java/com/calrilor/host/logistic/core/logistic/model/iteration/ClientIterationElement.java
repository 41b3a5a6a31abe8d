/*
 * Tree node for client iteration data: each element holds one data bean and an ordered list of
 * child elements, and subclasses fill the bean from raw maps through setDataByRawData. Children
 * are handed out as the live list and its iterator, so removing through either changes this
 * element.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration;

import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public abstract class ClientIterationElement
{
  private LinkedList<ClientIterationElement> childrenList = new LinkedList<ClientIterationElement>();

  private ClientIterationElementBean currentElementBean = null;

  public void setData(ClientIterationElementBean currentElementBean)
  {
    this.currentElementBean = currentElementBean;
  }


  public ClientIterationElementBean getData()
  {
    return this.currentElementBean;
  }


  abstract public void setDataByRawData(LinkedHashMap<String, Object> rawData, LinkedHashMap<String, Object> rawChildData);


  public Boolean hasChildren()
  {
    // The null check matters because setChildren accepts null.
    return this.childrenList != null && this.childrenList.isEmpty() == false;
  }


  public void addChild(ClientIterationElement child)
  {
    this.childrenList.add(child);
  }


  public Iterator<ClientIterationElement> getNewIterator()
  {
    return this.childrenList.iterator();
  }


  public LinkedList<ClientIterationElement> getChildren()
  {
    return this.childrenList;
  }


  public void setChildren(LinkedList<ClientIterationElement> childrenList)
  {
    this.childrenList = childrenList;
  }


  /**
   * Swaps in a new list instead of clearing, so lists or iterators taken earlier keep the old
   * children.
   */
  public void removeAllChildrens()
  {
    this.childrenList = new LinkedList<ClientIterationElement>();
  }

}
