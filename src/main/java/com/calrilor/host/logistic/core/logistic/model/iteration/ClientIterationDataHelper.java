package com.calrilor.host.logistic.core.logistic.model.iteration;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_StockIntakeReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_ItemList;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderList;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_StockIntakeReorder;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_StockIntakeReorderItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads the element the process controller's data iterator currently points at and turns it into
 * id strings, id lists, counts or maps. Order lists and single orders are read alike; any other
 * element type gives an empty result, 0 or null.
 */
public class ClientIterationDataHelper
{
  private static Logger logger = Logger.getLogger("CalriLor");
  private static ClientIterationDataHelper instance = null;


  /**
   * Returns the main instance for this class
   */
  public static ClientIterationDataHelper getInstance()
  {
    // Created on the first call and reused by every later call.
    if (instance == null)
    {
      instance = new ClientIterationDataHelper();
    }
    return instance;
  }


  private ClientIterationDataHelper()
  {
    // main constructor
  }


  /**
   * Return the current order id list (this will provide a string for a hash)
   */
  public String getCurrentOrderIdHash()
  {
    return this.getCurrentOrderIdHash(",");
  }


  /**
   * Return the current order id list (this will provide a string for a hash)
   * 
   * @param separator
   */
  public String getCurrentOrderIdHash(String separator)
  {
    // Starts empty, so a null or non-order current element returns "" rather than null.
    String orderIdList = "";
    boolean isFirstId = true;
    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    if(currentIteration == null)
    {
      logger.warn("current element was null");
      return orderIdList;
    }
    // create orderId list
    if (currentIteration instanceof ClientIterationElement_OrderList)
    {
      // Every child of an order list must carry an order bean, or the cast below throws
      // ClassCastException.
      final Iterator<ClientIterationElement> orderListIterator = currentIteration.getNewIterator();
      while (orderListIterator.hasNext())
      {
        final ClientIterationElementBean_Order orderEntry = (ClientIterationElementBean_Order)orderListIterator.next().getData();
        // The separator goes only before ids after the first, e.g. ids 12, 15 and 20 with "," give
        // "12,15,20".
        orderIdList += (isFirstId == false ? separator: "") + orderEntry.getOrderId().toString();
        isFirstId = false;
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Order)
    {
      final ClientIterationElementBean_Order orderEntry = (ClientIterationElementBean_Order)currentIteration.getData();
      orderIdList = orderEntry.getOrderId().toString();
    }
    return orderIdList;
  }


  /**
   * Return the current order id list (this will provide a string for a hash) of a specific list of order ids
   * 
   * @param orderIds
   * @param separator
   */
  public String getCurrentOrderIdHash(LinkedList<Integer> orderIds, String separator)
  {
    String orderIdList = "";
    boolean isFirstId = true;

    // Same joining as above but over the given ids, in list order; an empty list gives "".
    for(final Integer orderId : orderIds)
    {
      orderIdList += (isFirstId == false ? separator: "") + orderId;
      isFirstId = false;
    }
    return orderIdList;
  }


  /**
   * Returns the current order id list
   */
  public LinkedList<Integer> getCurrentOrderIdList()
  {
    // Same selection as getCurrentOrderIdHash, but the ids stay Integers in iteration order.
    final LinkedList<Integer> orderIdList = new LinkedList<Integer>();
    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    if(currentIteration == null)
    {
      logger.warn("current element was null");
      return orderIdList;
    }
    // create orderId list
    if (currentIteration instanceof ClientIterationElement_OrderList)
    {
      final Iterator<ClientIterationElement> orderListIterator = currentIteration.getNewIterator();
      while (orderListIterator.hasNext())
      {
        final ClientIterationElementBean_Order orderEntry = (ClientIterationElementBean_Order)orderListIterator.next().getData();
        orderIdList.add(orderEntry.getOrderId());
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Order)
    {
      final ClientIterationElementBean_Order orderEntry = (ClientIterationElementBean_Order)currentIteration.getData();
      orderIdList.add(orderEntry.getOrderId());
    }
    return orderIdList;
  }


  public String getCurrentItemIdHash()
  {
    return this.getCurrentItemIdHash(",");
  }


  public String getCurrentItemIdHash(String separator)
  {
    // Each key is itemId-attributeValueSetId, e.g. item 100 with set 7 and item 101 with set 0
    // give "100-7,101-0".
    String itemIdList = "";
    boolean isFirstId = true;
    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    if(currentIteration == null)
    {
      // There is no return here; a null element matches none of the instanceof checks below, so ""
      // is returned.
      logger.warn("current element was null");
    }
    if (currentIteration instanceof ClientIterationElement_ItemList)
    {
      final Iterator<ClientIterationElement> itemListIterator = currentIteration.getNewIterator();
      while (itemListIterator.hasNext())
      {
        final ClientIterationElementBean_Item itemEntry = (ClientIterationElementBean_Item)itemListIterator.next().getData();
        itemIdList += (isFirstId == false ? separator: "") + itemEntry.getItemId().toString() + "-" + itemEntry.getAttributeValueSetId().toString();
        isFirstId = false;
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Item)
    {
      final ClientIterationElementBean_Item itemEntry = (ClientIterationElementBean_Item)currentIteration.getData();
      itemIdList = itemEntry.getItemId().toString() + "-" + itemEntry.getAttributeValueSetId().toString();
    }
    else if (currentIteration instanceof ClientIterationElement_StockIntakeReorder)
    {
      // The children of a reorder element must carry reorder item beans for the cast below.
      final Iterator<ClientIterationElement> reorderItemListIterator = currentIteration.getNewIterator();
      while (reorderItemListIterator.hasNext())
      {
        final ClientIterationElementBean_StockIntakeReorderItem reorderItem = (ClientIterationElementBean_StockIntakeReorderItem)reorderItemListIterator.next().getData();
        itemIdList += (isFirstId == false ? separator: "") + reorderItem.getItemId().toString() + "-" + reorderItem.getAttributeValueSetId().toString();
        isFirstId = false;
      }
    }
    else if (currentIteration instanceof ClientIterationElement_StockIntakeReorderItem)
    {
      final ClientIterationElementBean_StockIntakeReorderItem reorderItem = (ClientIterationElementBean_StockIntakeReorderItem)currentIteration.getData();
      itemIdList = reorderItem.getItemId().toString() + "-" + reorderItem.getAttributeValueSetId().toString();
    }
    return itemIdList;
  }


  /**
   * Returns all current file keys (e.g. orderIds or itemIds)
   */
  public LinkedList<String> getCurrentFileKeyList()
  {
    // Order elements give order ids and item elements give item ids only, without the attribute
    // value set. Reorder elements match no branch and give an empty list.
    final LinkedList<String> fileKeyList = new LinkedList<String>();
    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    if(currentIteration == null)
    {
      logger.warn("current element was null");
    }
    if (currentIteration instanceof ClientIterationElement_OrderList)
    {
      final Iterator<ClientIterationElement> orderListIterator = currentIteration.getNewIterator();
      while (orderListIterator.hasNext())
      {
        final ClientIterationElementBean_Order orderEntry = (ClientIterationElementBean_Order)orderListIterator.next().getData();
        fileKeyList.add(orderEntry.getOrderId().toString());
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Order)
    {
      final ClientIterationElementBean_Order orderEntry = (ClientIterationElementBean_Order)currentIteration.getData();
      fileKeyList.add(orderEntry.getOrderId().toString());
    }
    // for item
    else if (currentIteration instanceof ClientIterationElement_ItemList)
    {
      final Iterator<ClientIterationElement> itemListIterator = currentIteration.getNewIterator();
      while (itemListIterator.hasNext())
      {
        final ClientIterationElementBean_Item itemEntry = (ClientIterationElementBean_Item)itemListIterator.next().getData();
        fileKeyList.add(itemEntry.getItemId().toString());
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Item)
    {
      final ClientIterationElementBean_Item itemEntry = (ClientIterationElementBean_Item)currentIteration.getData();
      fileKeyList.add(itemEntry.getItemId().toString());
    }
    return fileKeyList;
  }


  /**
   * Return the current order and a list of order rows as a multi-maped linked hashmap
   */
  public LinkedHashMap<String, Object> getCurrentOrderWithOrderRowsMap()
  {
    // Holds "order" with the order's map and "orderRows" mapping each row id string to the row
    // map; it stays empty when no order is current.
    LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
    ClientIterationElement_Order orderEntry = null;

    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    if(currentIteration == null)
    {
      logger.warn("current element was null");
    }

    // get current order
    if (currentIteration instanceof ClientIterationElement_OrderList)
    {
      final Iterator<ClientIterationElement> orderListIterator = currentIteration.getNewIterator();
      // For an order list only its first order is used.
      if (orderListIterator.hasNext())
      {
        orderEntry = (ClientIterationElement_Order)orderListIterator.next();
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Order)
    {
      orderEntry = (ClientIterationElement_Order)currentIteration;
    }

    // parse order data and orderRows
    if(orderEntry != null)
    {
      data.put("order", orderEntry.getData().toLinkedHashMap());

      // parse order rows
      LinkedHashMap<String, Object> orderRows = new LinkedHashMap<String, Object>();
      // Children that are not order rows are skipped. A repeated row id replaces the earlier map
      // but keeps its first position.
      for (final ClientIterationElement orderRowElem : orderEntry.getChildren())
      {
        if(orderRowElem instanceof ClientIterationElement_OrderRow)
        {
          final ClientIterationElementBean_OrderRow orderRow = (ClientIterationElementBean_OrderRow)orderRowElem.getData();
          orderRows.put(orderRow.getOrderRowId().toString(), orderRow.toLinkedHashMap());
        }
      }
      data.put("orderRows", orderRows);
    }
    return data;
  }


  /**
   * Get current total orders which exists in the current iteration state
   */
  public int getCurrentOrderCount()
  {
    int orderCount = 0;
    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    if(currentIteration != null)
    {
      if(currentIteration instanceof ClientIterationElement_OrderList)
      {
        // Counts every child of the list without checking its type.
        orderCount = currentIteration.getChildren().size();
      }
      else if(currentIteration instanceof ClientIterationElement_Order)
      {
        orderCount = 1;
      }
    }
    else
    {
      logger.warn("current element was null");
    }
    return orderCount;
  }


  /**
   * Returns the order element form the current iteration state by a special orderId
   * 
   * @param orderId
   */
  public ClientIterationElement_Order getOrderElemById(Integer orderId)
  {
    // Returns the first order whose id equals orderId, or null if none does or the current element
    // is neither an order list nor an order.
    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    ClientIterationElement_Order orderEntry = null;
    ClientIterationElementBean_Order orderEntryBean = null;

    if(currentIteration == null)
    {
      logger.warn("current element was null");
    }

    // get current order
    if (currentIteration instanceof ClientIterationElement_OrderList)
    {
      final Iterator<ClientIterationElement> orderListIterator = currentIteration.getNewIterator();
      while (orderListIterator.hasNext())
      {
        orderEntry = (ClientIterationElement_Order)orderListIterator.next();
        orderEntryBean = (ClientIterationElementBean_Order)orderEntry.getData();
        // equals compares the boxed ids by value, where == would compare Integer identity.
        if(orderEntryBean.getOrderId().equals(orderId)) return orderEntry;
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Order)
    {
      orderEntry = (ClientIterationElement_Order)currentIteration;
      orderEntryBean = (ClientIterationElementBean_Order)orderEntry.getData();
      if(orderEntryBean.getOrderId().equals(orderId)) return orderEntry;
    }
    return null;
  }


  /**
   * Returns the order row id from the current iteration state
   */
  public int getCurrentOrderRowId()
  {
    // Stays 0 unless the current element is an order row.
    int orderRowId = 0;
    final ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();

    if(currentIteration != null)
    {
      if(currentIteration instanceof ClientIterationElement_OrderRow)
      {
        final ClientIterationElementBean_OrderRow orderRow = (ClientIterationElementBean_OrderRow)currentIteration.getData();
        orderRowId = PlentyLinkedHashMapHelper.parseToInteger(orderRow.getOrderRowId());
      }
    }
    else
    {
      logger.warn("current element was null");
    }
    return orderRowId;
  }


  /**
   * Checks the type of the element and returns a matching list with all partners of a given list of orderIds
   * 
   * @param element
   * @param orderIds
   */
  public LinkedList<ClientIterationElement> getMatchingOrderElements(ClientIterationElement element, List<Integer> orderIds)
  {
    // Reads only the given element, not the controller's current one, and leaves it unchanged.
    // Matches keep list order; a null element gives an empty list.
    final LinkedList<ClientIterationElement> elementList = new LinkedList<ClientIterationElement>();
    if(element == null)
    {
      return elementList;
    }

    // get matching order elements
    if (element instanceof ClientIterationElement_OrderList)
    {
      final Iterator<ClientIterationElement> orderListIterator = element.getNewIterator();
      while (orderListIterator.hasNext())
      {
        final ClientIterationElement_Order orderEntry = (ClientIterationElement_Order)orderListIterator.next();
        final ClientIterationElementBean_Order orderEntryBean = (ClientIterationElementBean_Order)orderEntry.getData();
        // store matching orderID elements
        if(orderIds.contains(orderEntryBean.getOrderId()))
        {
          elementList.add(orderEntry);
        }
      }
    }
    else if (element instanceof ClientIterationElement_Order)
    {
      final ClientIterationElement_Order orderEntry = (ClientIterationElement_Order)element;
      final ClientIterationElementBean_Order orderEntryBean = (ClientIterationElementBean_Order)orderEntry.getData();

      // store matching orderID elements
      if(orderIds.contains(orderEntryBean.getOrderId()))
      {
        elementList.add(orderEntry);
      }
    }
    return elementList;
  }


  /**
   * Removes an order from an iterator object by finding out the correct current iteration state
   * 
   * @param clientIterator
   * @param orderIds
   */
  public void removeOrderFromIterator(ClientIterator clientIterator, List<Integer> orderIds)
  {
    if(clientIterator != null && clientIterator.getCurrent() == null)
    {
      logger.warn("current element was null");
    }

    // current element is an order list: remove matching orders from it
    if ((clientIterator != null) && (clientIterator.getCurrent() != null) && (clientIterator.getCurrent() instanceof ClientIterationElement_OrderList))
    {
      // get current element list
      final ClientIterationElement currentIteration = clientIterator.getCurrent();
      // Removing through this iterator changes the order list's children in place, so later
      // iterators and counts no longer see the removed orders.
      final Iterator<ClientIterationElement> orderListIterator = currentIteration.getNewIterator();
      while (orderListIterator.hasNext())
      {
        final ClientIterationElement_Order orderEntry = (ClientIterationElement_Order)orderListIterator.next();
        final ClientIterationElementBean_Order orderEntryBean = (ClientIterationElementBean_Order)orderEntry.getData();

        // loop to find a matching orderID entry
        for (final Integer orderId : orderIds)
        {
          if(orderEntryBean.getOrderId().equals(orderId))
          {
            // Leaves the id loop after the removal, since a second remove() at the same position
            // would throw IllegalStateException.
            orderListIterator.remove();
            break;
          }
        }

      }
    }
    // current element is a single order
    else if ((clientIterator != null) && (clientIterator.getCurrent() != null) && (clientIterator.getCurrent() instanceof ClientIterationElement_Order))
    {
      // without a sub iterator running over an order list, just reset the current position
      // otherwise remove the current element if its orderId matches
      if(clientIterator.isSubIteratorRunning() == false || clientIterator.getLastCurrent() == null || (clientIterator.getLastCurrent() instanceof ClientIterationElement_OrderList) == false)
      {
        // reset only current position to skip this element
        clientIterator.resetCurrent();
      }
      else
      {
        // get current element list
        final ClientIterationElement currentIteration = clientIterator.getCurrent();
        final ClientIterationElement_Order orderEntry = (ClientIterationElement_Order)currentIteration;
        final ClientIterationElementBean_Order orderEntryBean = (ClientIterationElementBean_Order)orderEntry.getData();

        // check if the current order matches one of the given orderIds
        for (final Integer orderId : orderIds)
        {
          // removeCurrent acts on the running sub iterator, so it removes this order from the list
          // that iterator walks. The resets then leave getCurrent null until the next loadNext. The
          // return means removal happens at most once.
          if(orderEntryBean.getOrderId().equals(orderId))
          {
            // remove the current position but keep the sub iteration state
            clientIterator.removeCurrent();
            // reset only current position to skip this element
            clientIterator.resetCurrent();
            // also reset sub-iterator to stop any furter sub-iteration
            clientIterator.getSubIterator().resetCurrent();
            return;
          }
        }
      }
    }
  }
}
