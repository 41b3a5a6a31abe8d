/*
 * Evaluates a branch or filter configuration against the element that the process controller's
 * current data iterator points at, which may be an order list, a single order or a single order
 * row. getBranchResult and getFilterResult both run calcEndResult, which resets the shared state
 * of this singleton and walks orders and their rows. Every configured condition is ANDed into
 * currentResult, and per-order or per-row results are combined into endResult. In branch mode a
 * single boolean comes back. In filter mode each matching order and row is pushed into the filter
 * controller's new context, and the answer is whether anything was collected.
 */
package com.calrilor.host.logistic.core.logistic.model.helper;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.ActionBranchConfigurationBean;
import com.calrilor.host.logistic.core.logistic.model.filter.MatcherFactory;
import com.calrilor.host.logistic.core.logistic.model.filter.PlentyLogisticFilterController;
import com.calrilor.host.logistic.core.logistic.model.filter.filters_objects.CombinedFilterObject;
import com.calrilor.host.logistic.core.logistic.model.filter.filters_objects.DateFilterObject;
import com.calrilor.host.logistic.core.logistic.model.filter.filters_objects.SimpleComparatorFilter;
import com.calrilor.host.logistic.core.logistic.model.filter.matcher.DateFilterMatcher;
import com.calrilor.host.logistic.core.logistic.model.filter.strategies.MatchingStrategy;
import com.calrilor.host.logistic.core.logistic.model.filter.values.DateSelection;
import com.calrilor.host.logistic.core.logistic.model.filter.values.OrderType;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderList;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;
import com.calrilor.host.logistic.core.logistic.utils.DateUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * The ActionBranchHelper-class providing methods to evaluate conditions in both, the branch and filter section.
 */

public class LogisticActionBranchHelper
{
  /**
   * Shared logger, used only to warn when there is no current element to evaluate.
   */
  private static Logger logger = Logger.getLogger("CalriLor");

  /**
   * Wildcard value -1: used as a configured value (or, for comparator filters, as the order's own
   * value), it makes that condition match.
   */
  public static final Integer ALL = -1;

  /**
   * AND of all configured conditions for the order or row being checked; null means no condition
   * was configured, which callers treat differently from false.
   */
  private Boolean currentResult;

  /**
   * Combined result over every order or row evaluated in the current call; stays null when nothing
   * was evaluated, for example an empty order list.
   */
  private Boolean endResult;

  /**
   * True only for condition type "all"; it selects AND over all orders instead of any-order with
   * early exit, and decides which box the box-based conditions read.
   */
  private boolean isConditionTypeAll;

  /**
   * Configuration of the evaluation in progress, set by initResult and read by the evalOrder*
   * helpers.
   */
  private ActionBranchConfigurationBean branchConfigBean;

  /**
   * True in filter mode: matching orders and rows are added to the filter controller's new
   * context, and early exits are disabled so every match gets collected.
   */
  private boolean isModifyOrderIterator;

  /**
   * Type of the element evaluated last; getCurrentOrderRowResult reads it to decide whether
   * row-level weight and quantity conditions apply.
   */
  private Class<? extends ClientIterationElement> filterSection;

  /**
   * Single shared instance; all fields above live on it, so each call overwrites the results of
   * the previous one.
   */
  private static LogisticActionBranchHelper instance = null;

  public static LogisticActionBranchHelper getInstance()
  {
    // Created lazily on first use.
    if (instance == null)
    {
      instance = new LogisticActionBranchHelper();
    }
    return instance;
  }


  /**
   * Runs the evaluation without building a filter context.
   */
  public boolean getBranchResult(ActionBranchConfigurationBean bean)
  {
    calcEndResult(bean, false);

    // Null when there was no current element, when the element was not an order list, order or
    // row, or when the order list was empty; all of these count as no match.
    if (endResult == null)
    {
      return false;
    }
    return endResult;
  }


  /**
   * Ignores endResult and relies on the counts that prepareModifyOrderIterator filled during
   * calcEndResult; for example, three orders of which two match give an order count of 2 and
   * therefore true.
   */
  public boolean getFilterResult(ActionBranchConfigurationBean bean)
  {
    calcEndResult(bean, true);
    boolean isMatching = false;
    // No current element, or an unsupported one, leaves the section null, so nothing can match.
    if (filterSection == null)
    {
      return isMatching;
    }
    // Order list and single order sections collect orders, so the order count decides the result;
    // a row section collects rows, so the row count decides it.
    if (filterSection.getName().equals(ClientIterationElement_OrderList.class.getName())
        || filterSection.getName().equals(ClientIterationElement_Order.class.getName()))
    {
      isMatching = PlentyLogisticFilterController.getInstance().getMatchingOrderCount() > 0;
    }
    else
    {
      if (filterSection.getName().equals(ClientIterationElement_OrderRow.class.getName()))
      {
        isMatching = PlentyLogisticFilterController.getInstance().getMatchingOrderRowCount() > 0;
      }
    }
    return isMatching;
  }


  private void calcEndResult(ActionBranchConfigurationBean bean, boolean isModifyOrderIterator)
  {
    // Must run first: it clears the filter controller's lists and resets the flags this method
    // relies on.
    initResult(bean, isModifyOrderIterator);

    ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator()
        .getCurrent();
    // Returning here leaves filterSection and endResult null, so both public methods report no
    // match.
    if (currentIteration == null)
    {
      logger.warn("current element was null");
      return;
    }

    if (currentIteration instanceof ClientIterationElement_OrderList)
    {
      // filterSection is assigned before any order is evaluated because getCurrentOrderRowResult
      // dereferences it.
      filterSection = ClientIterationElement_OrderList.class;

      Iterator<ClientIterationElement> orderListIterator = currentIteration.getNewIterator();
      while (orderListIterator.hasNext())
      {
        // The cast assumes every child of an order list is an order element.
        ClientIterationElement_Order orderElement = (ClientIterationElement_Order) orderListIterator.next();
        boolean currentOrderResult = evalOrderResult(orderElement);

        // break iteration if "one" condition type and order list branch section and endResult is true
        if (!isModifyOrderIterator && !isConditionTypeAll && currentOrderResult)
        {
          // Set explicitly because evalOrderResult has already ANDed this true into earlier false
          // orders; for example, orders false then true leave endResult false, and this restores
          // "any order" semantics. In "all" mode there is no break, so endResult stays the AND of
          // every order.
          endResult = true;
          break;
        }
      }
    }
    else if (currentIteration instanceof ClientIterationElement_Order)
    {
      filterSection = ClientIterationElement_Order.class;

      ClientIterationElement_Order orderElement = (ClientIterationElement_Order) currentIteration;
      // The return value is not needed because evalOrderResult updates endResult itself.
      evalOrderResult(orderElement);
    }
    else if (currentIteration instanceof ClientIterationElement_OrderRow)
    {
      filterSection = ClientIterationElement_OrderRow.class;

      ClientIterationElement_OrderRow orderRowElement = (ClientIterationElement_OrderRow) currentIteration;
      // A row evaluated on its own has no parent order, so null is passed and its context entry
      // gets order id 0.
      Boolean orderRowRes = evalOrderRowResult(orderRowElement, null);
      // A null row result means no row condition was configured, and that counts as false.
      updateEndResult(orderRowRes == null ? false : orderRowRes);
    }

  }


  private void initResult(ActionBranchConfigurationBean bean, boolean isModifyOrderIterator)
  {
    // The bean is kept in a field so the deeper evalOrder* helpers can read it without passing it
    // along.
    branchConfigBean = bean;
    this.isModifyOrderIterator = isModifyOrderIterator;
    // Both context lists are cleared so that getFilterResult counts only what this call collects.
    PlentyLogisticFilterController.getInstance().clearOrderList();
    PlentyLogisticFilterController.getInstance().clearOrderRowList();

    currentResult = null;
    endResult = null;
    isConditionTypeAll = false;
    if (bean.getConditionType() != null)
    {
      // Only the exact, case-sensitive string "all" selects AND semantics; null or any other value
      // means "one".
      isConditionTypeAll = bean.getConditionType().equals("all");
    }
    filterSection = null;
  }


  private boolean evalOrderResult(ClientIterationElement_Order orderElement)
  {
    // Null here means no order-level condition is configured.
    Boolean currentOrderResult = getCurrentOrderResult(branchConfigBean, orderElement);
    // Rows are only checked when the order has not already failed, so in filter mode a failed
    // order contributes none of its rows to the context.
    if (orderElement.hasChildren() && (currentOrderResult == null || currentOrderResult))
    {
      Boolean isOneChildTrue = evalOrderChildrenResult(orderElement);
      if (isOneChildTrue != null && isOneChildTrue)
      {
        // Rows can only upgrade a null order result. Order conditions that passed stay true
        // whatever the rows give; with no order conditions, at least one matching row is needed.
        // For example, with only a serial-number filter configured, the order is true as soon as
        // one row allows serial numbers.
        currentOrderResult = currentOrderResult == null ? true : currentOrderResult;
      }
    }
    // From here on an order with nothing configured and no matching row counts as not matching.
    currentOrderResult = currentOrderResult == null ? false : currentOrderResult;
    if (isModifyOrderIterator)
    {
      prepareModifyOrderIterator(currentOrderResult, orderElement);
    }
    // In "all" mode this ANDs the order into the overall result; in "one" mode calcEndResult may
    // override it on the first match.
    updateEndResult(currentOrderResult);

    return currentOrderResult;
  }


  /**
   * Returns true if at least one row matches, otherwise null; it never returns false.
   */
  private Boolean evalOrderChildrenResult(ClientIterationElement_Order orderElement)
  {
    Boolean isOneChildTrue = null;
    Iterator<ClientIterationElement> orderRowListIterator = orderElement.getNewIterator();
    while (orderRowListIterator.hasNext())
    {
      // The cast assumes every child of an order is an order row.
      ClientIterationElement_OrderRow orderRowElement = (ClientIterationElement_OrderRow) orderRowListIterator.next();
      Boolean currentOrderRowResult = evalOrderRowResult(orderRowElement, orderElement);
      if (currentOrderRowResult != null && currentOrderRowResult)
      {
        isOneChildTrue = true;
      }

      // stop at the first matching order row unless the filter context is being built
      if (!isModifyOrderIterator && isOneChildTrue != null && isOneChildTrue)
      {
        break;
      }
    }
    return isOneChildTrue;
  }


  /**
   * orderElement is null when the row is the current element itself rather than a child of an
   * order.
   */
  private Boolean evalOrderRowResult(ClientIterationElement_OrderRow orderRowElement,
                                     ClientIterationElement_Order orderElement)
  {
    Boolean currentOrderRowResult = getCurrentOrderRowResult(branchConfigBean, orderRowElement);
    if (isModifyOrderIterator)
    {
      // The row is added to the context even when the order's own conditions already decided the
      // result.
      prepareModifyOrderIterator(currentOrderRowResult, orderRowElement, orderElement);
    }

    return currentOrderRowResult;
  }


  private void prepareModifyOrderIterator(boolean currentOrderResult, ClientIterationElement_Order orderElement)
  {
    if (currentOrderResult)
    {
      // Only orders whose final result is true are collected.
      PlentyLogisticFilterController.getInstance().addOrderToNewContext(orderElement);
    }
  }


  private void prepareModifyOrderIterator(Boolean currentOrderRowResult, ClientIterationElement_OrderRow orderRowElement,
                                          ClientIterationElement_Order orderElement)
  {
    if (currentOrderRowResult != null && currentOrderRowResult)
    {
      // 0 stands for "no parent order" when a row is evaluated on its own.
      Integer orderId = 0;
      if (orderElement != null)
      {
        orderId = ((ClientIterationElementBean_Order) orderElement.getData()).getOrderId();
      }
      PlentyLogisticFilterController.getInstance().addOrderRowToNewContext(orderId, orderRowElement);
    }
  }


  // evaluates all order conditions of the branch configuration for the given order
  private Boolean getCurrentOrderResult(ActionBranchConfigurationBean branchConfigBean,
                                        ClientIterationElement_Order orderElement)
  {
    // currentResult is NULL if no condition has been checked
    currentResult = null;

    // Each checkParam call is skipped when its configured value is null; otherwise it ANDs one
    // boolean into currentResult, so a single failing condition makes the order false. The
    // overload used depends on the static types of the getters, for example a list gives any-of
    // matching and a comparator filter gives a numeric comparison.
    ClientIterationElementBean_Order orderBean = (ClientIterationElementBean_Order) orderElement.getData();
    checkParam(orderBean.getOrderStatus(), branchConfigBean.getFilterOrderStatus());
    // Owner goes through the special check that turns the active-user keyword into the logged-in
    // user's id.
    checkParam_Owner(orderBean.getOwner(), branchConfigBean.getFilterUserId());
    checkParam(orderBean.getClientStore(), branchConfigBean.getFilterMultishopId());
    checkParam(orderBean.getGoodIssueStatus(), branchConfigBean.getFilterGoodIssueStatus());
    checkParam(orderBean.getPaymentStatus(), branchConfigBean.getFilterPaymentStatus());
    checkParam(orderBean.getMethodOfPayment(), branchConfigBean.getFilterMopId());
    checkParam(orderBean.getOrderFlag(), branchConfigBean.getFilterOrderFlag());
    checkParam(orderBean.getShippingDestination(), branchConfigBean.getFilterShippingDestinationId());
    checkParam(orderBean.getShippingCountry(), branchConfigBean.getFilterCountryId());
    checkParam(orderBean.getIsPackstation(), branchConfigBean.getFilterPackstation());
    checkParam(orderBean.getParcelService(), branchConfigBean.getFilterParcelServiceId());
    checkParam(orderBean.getParcelServicePreset(), branchConfigBean.getFilterPspId());
    checkParam(orderBean.getIsExpress(), branchConfigBean.getFilterExpress());
    checkParam(orderBean.getWarehouseId(), branchConfigBean.getFilterWarehouseId());
    checkParam(orderBean.isMail(), branchConfigBean.getFilterEmail());
    checkParam_Referrer(orderBean.getReferrer(), branchConfigBean.getFilterReferrer());
    // Date and order type use dedicated checks because they need extra data from the element or
    // mapping of type keys.
    checkParam_Date(orderElement, branchConfigBean.getFilterDate());
    checkParam_OrderType(orderBean, branchConfigBean.getFilterTypeOfOrder());
    checkParam_OrderItemsStatus(orderBean.getOrderId(), branchConfigBean.getOrderItemsStatus());
    checkParam_CollectedItemQuantity(orderBean.getOrderId(), branchConfigBean.getCollectedItemQuantity());
    checkParam(orderBean.getInvoiceAmount(), branchConfigBean.getFilterInvoiceAmount());
    checkParam(orderBean.getShippingCosts(), branchConfigBean.getFilterShippingCosts());
    checkParam(orderBean.getWeight(), branchConfigBean.getFilterWeight());
    checkParam(orderBean.getCustomerClassId(), branchConfigBean.getFilterCustomerClassId());
    // Order item quantity counts rows, while cumulated item quantity sums the quantities of those
    // rows.
    checkParam_OrderItemQuantity(orderElement, branchConfigBean.getFilterOrderItemQuantity());
    checkParam_CumulatedItemQuantity(orderElement, branchConfigBean.getFilterCumulatedItemQuantity());

    checkParam(orderBean.getSepaDirectDebitMandate(), branchConfigBean.getFilterSepaMandateAvailable());
    checkParam(orderBean.getSepaDirectDebitMethod(), branchConfigBean.getFilterSepaDebitMethod());
    checkParam(orderBean.getSepaPaymentMethod(), branchConfigBean.getFilterSepaPaymentMethod());
    checkParam(orderBean.getIsFirstDebitPayment(), branchConfigBean.getFilterSepaIsFirstDebit());
    checkParam(orderBean.getContainsIbanAndBic(), branchConfigBean.getFilterContainsIbanAndBic());

    // Adds a condition only when the configuration asks for the order currently selected for
    // editing.
    checkParam_RegisterItemsSelectedOrder(orderBean.getOrderId(), branchConfigBean.getRegisterItemsSelectedOrder());
    checkParam_OrderItemsStatus(orderBean.getOrderId(), branchConfigBean.getOrderItemsStatus());
    checkParam_CollectedItemQuantity(orderBean.getOrderId(), branchConfigBean.getCollectedItemQuantity());

    return currentResult;
  }


  /**
   * Serial-number permission is always checked. Weight and cumulated quantity are checked here
   * only when rows are the evaluated section, because under an order list or an order those same
   * settings were already applied to order totals by getCurrentOrderResult. Returns null when no
   * row condition is configured.
   */
  private Boolean getCurrentOrderRowResult(ActionBranchConfigurationBean branchConfigBean,
                                           ClientIterationElement_OrderRow orderRowElement)
  {
    // currentResult is NULL if no condition has been checked
    currentResult = null;

    ClientIterationElementBean_OrderRow orderRowBean = (ClientIterationElementBean_OrderRow) orderRowElement.getData();

    checkParam(orderRowBean.getIsSerialnumberAllowed(), branchConfigBean.getFilterSerialnumber());

    if (filterSection.getName().equals(ClientIterationElement_OrderRow.class.getName()))
    {
      // Row weight is item weight times quantity, cast to int, which drops any fractional part of
      // the product.
      int orderRowWeight = (int) (orderRowBean.getItemWeight() * orderRowBean.getQuantity());
      checkParam(orderRowWeight, branchConfigBean.getFilterWeight());

      checkParam_CumulatedItemQuantity(orderRowElement, branchConfigBean.getFilterCumulatedItemQuantity());
    }

    return currentResult;
  }


  // compares the integer value of the given order with the integer value of the given condition
  private void checkParam(Integer orderValue, Integer configValue)
  {
    // A null configured value means the condition is not configured, and currentResult is left
    // untouched.
    if (configValue != null)
    {
      // A configured -1 matches any order value; for example, config 4 matches order value 4 but
      // not 7. orderValue must be non-null, since equals is called on it.
      updateCurrentResult(orderValue.equals(configValue) || configValue.equals(ALL));
    }
  }


  // compares the double value of the given order with the double value of the given condition
  private void checkParam(Double orderValue, Double configValue)
  {
    if (configValue != null)
    {
      // Double.equals compares exact values, so any rounding difference in the order value makes
      // it fail.
      updateCurrentResult(orderValue.equals(configValue) || configValue.equals(ALL));
    }
  }


  // compares the string value of the given order with the string value of the given condition
  private void checkParam(String orderValue, String configValue)
  {
    if (configValue != null)
    {
      // String comparison is exact and case-sensitive.
      updateCurrentResult(orderValue.equals(configValue) || configValue.equals(ALL));
    }
  }


  // checks if at least one of the list values of the given condition are equal with the value of the order
  private void checkParam(Integer orderValue, LinkedList<Integer> configValue)
  {
    // Any-of match: an order value of 5 against the list [3, -1] passes through the -1 wildcard. A
    // configured but empty list makes the condition false.
    if (configValue != null)
    {
      boolean partResult = false;
      for (Integer configElem : configValue)
      {
        if (orderValue.equals(configElem) || configElem.equals(ALL))
        {
          partResult = true;
          break;
        }
      }
      updateCurrentResult(partResult);
    }
  }


  // checks if at least one of the list values of the given condition are equal with the value of the order
  private void checkParam(Double orderValue, LinkedList<Double> configValue)
  {
    if (configValue != null)
    {
      // Same any-of rule for decimal values; an empty list yields false.
      boolean partResult = false;
      for (Double configElem : configValue)
      {
        if (orderValue.equals(configElem) || configElem.equals(ALL))
        {
          partResult = true;
          break;
        }
      }
      updateCurrentResult(partResult);
    }
  }


  // checks if the given value of the double element matching the value from the combined filter object
  private void checkParam(Double orderValue, CombinedFilterObject filterObj)
  {
    // Each bound is built only when both its comparator and its value are present.
    if (filterObj != null)
    {
      MatchingStrategy<Double> matcher1 = null;
      MatchingStrategy<Double> matcher2 = null;

      if (filterObj.getComparator1() != null && filterObj.getValue1() != null)
      {
        matcher1 = MatcherFactory.getNumberMatcher(filterObj.getComparator1(), Double.class);
      }
      if (filterObj.getComparator2() != null && filterObj.getValue2() != null)
      {
        matcher2 = MatcherFactory.getNumberMatcher(filterObj.getComparator2(), Double.class);
      }

      // A second bound is honoured only together with the first, and both are ANDed into a range
      // test; if the first bound is incomplete the whole filter is skipped, even when the second
      // is complete.
      if (matcher1 != null)
      {
        boolean result = matcher1.match(orderValue, filterObj.getValue1());
        if (matcher2 != null)
        {
          result = result && matcher2.match(orderValue, filterObj.getValue2());
        }
        updateCurrentResult(result);
      }
    }
  }


  // checks if the given value of the integer element matching the value from the combined filter object
  private void checkParam(Integer orderValue, CombinedFilterObject filterObj)
  {
    if (filterObj != null)
    {
      MatchingStrategy<Integer> matcher1 = null;
      MatchingStrategy<Integer> matcher2 = null;

      if (filterObj.getComparator1() != null && filterObj.getValue1() != null)
      {
        matcher1 = MatcherFactory.getNumberMatcher(filterObj.getComparator1(), Integer.class);
      }
      if (filterObj.getComparator2() != null && filterObj.getValue2() != null)
      {
        matcher2 = MatcherFactory.getNumberMatcher(filterObj.getComparator2(), Integer.class);
      }

      if (matcher1 != null)
      {
        // Bounds are narrowed with intValue, which truncates, so a bound of 2.7 is compared as 2.
        boolean result = matcher1.match(orderValue, filterObj.getValue1().intValue());
        if (matcher2 != null)
        {
          result = result && matcher2.match(orderValue, filterObj.getValue2().intValue());
        }
        updateCurrentResult(result);
      }
    }
  }


  // checks if the given integer value matches the comparator and value of the simple filter
  private void checkParam(Integer orderValue, SimpleComparatorFilter filterObj)
  {
    // An incomplete filter, missing either comparator or value, adds no condition.
    if (filterObj != null)
    {
      MatchingStrategy<Integer> matcher = null;

      if (filterObj.getComparator() != null && filterObj.getValue() != null)
      {
        matcher = MatcherFactory.getNumberMatcher(filterObj.getComparator(), Integer.class);
      }

      if (matcher != null)
      {
        boolean result = matcher.match(orderValue, filterObj.getValue());
        // Here the wildcard sits on the order side: an order value of -1 passes whatever
        // comparator is configured.
        updateCurrentResult(result || orderValue.equals(ALL));
      }
    }
  }


  // checks if at least one of the list values of the given condition are equal with the value of the order
  // OR if the list value does not contain a decimal value the int value of the order will be checked with the list value
  // e.g. 3 is equal to 3.0
  private void checkParam_Referrer(Double orderValue, LinkedList<Double> configValue)
  {
    if (configValue != null)
    {
      boolean partResult = false;
      for (Double configElem : configValue)
      {
        // A whole-number entry is compared by integer part: order 3.7 against entry 3.0 gives 3 ==
        // 3 and matches. An entry such as 3.5 falls to the exact comparison.
        if (configElem % 1 == 0 && orderValue.intValue() == configElem.intValue())
        {
          partResult = true;
          break;
        }
        else
        {
          if (orderValue.equals(configElem) || configElem.equals(ALL))
          {
            partResult = true;
            break;
          }
        }
      }
      updateCurrentResult(partResult);
    }
  }


  // checks the order against the order currently selected for editing
  private void checkParam_RegisterItemsSelectedOrder(Integer orderId, String configValue)
  {
    // Values other than "selected" add no condition at all.
    if (configValue != null)
    {
      if (configValue.equals("selected"))
      {
        checkParam(orderId, PlentyLogisticBoxController.getInstance().getOrderIdToEdit());
      }
    }
  }


  /**
   * In "all" mode the order counts as complete when the picklist is closed or its own box is
   * complete; in "one" mode the current box must be complete and belong to this order. "default"
   * always matches, and any other value is false.
   */
  private void checkParam_OrderItemsStatus(Integer orderId, String configValue)
  {
    if (configValue != null)
    {
      boolean isComplete = false;
      if (isConditionTypeAll)
      {
        boolean isOrderComplete = PlentyLogisticBoxController.getInstance().isPicklistClosed() ||
                                  (PlentyLogisticBoxController.getInstance().getBoxByOrderId(orderId) != null &&
                                      PlentyLogisticBoxController.getInstance().getBoxByOrderId(orderId).getIsComplete());
        isComplete = configValue.equals("complete") && isOrderComplete;
      }
      else
      {
        isComplete = configValue.equals("complete") && PlentyLogisticBoxController.getInstance().getCurrentBox() != null &&
                     PlentyLogisticBoxController.getInstance().getCurrentBox().getIsComplete() &&
                     PlentyLogisticBoxController.getInstance().getCurrentBox().getOrderId()
                         .equals(orderId);
      }
      updateCurrentResult(isComplete || configValue.equals("default"));
    }
  }


  // matches if the scanned item count of the box is a positive multiple of the configured quantity
  private void checkParam_CollectedItemQuantity(Integer orderId, Integer configValue)
  {
    if (configValue != null)
    {
      boolean isMatchingItemQuantity = false;
      // "all" mode reads the box of this order; "one" mode reads the current box regardless of
      // which order it holds. A configured 0 is left as false, which also avoids a modulo by zero.
      if (isConditionTypeAll)
      {
        if (PlentyLogisticBoxController.getInstance().getBoxByOrderId(orderId) != null && configValue != 0)
        {
          int scannedItemsCount = PlentyLogisticBoxController.getInstance().getBoxByOrderId(orderId)
              .getScannedItemsCount();
          if (scannedItemsCount > 0)
          {
            // For example, with 6 configured, 12 scanned items match, while 10 or 0 scanned items
            // do not.
            if (scannedItemsCount % configValue == 0)
            {
              isMatchingItemQuantity = true;
            }
          }
        }
      }
      else
      {
        if (PlentyLogisticBoxController.getInstance().getCurrentBox() != null && configValue != 0)
        {
          int scannedItemsCount = PlentyLogisticBoxController.getInstance().getCurrentBox().getScannedItemsCount();
          if (scannedItemsCount > 0)
          {
            if (scannedItemsCount % configValue == 0)
            {
              isMatchingItemQuantity = true;
            }
          }
        }
      }
      updateCurrentResult(isMatchingItemQuantity);
    }
  }


  /**
   * The row count is the number of child rows, or 0 for an order without children, compared
   * through the comparator filter.
   */
  private void checkParam_OrderItemQuantity(ClientIterationElement_Order orderElement,
                                            SimpleComparatorFilter configValue)
  {
    if (configValue != null)
    {
      Integer orderRowCount = 0;
      if (orderElement.hasChildren())
      {
        orderRowCount = orderElement.getChildren().size();
      }

      checkParam(orderRowCount, configValue);
    }
  }


  /**
   * Sums row quantities, each truncated by intValue; rows with quantities 2 and 3 give 5, which is
   * then compared by the comparator filter.
   */
  private void checkParam_CumulatedItemQuantity(ClientIterationElement_Order orderElement,
                                                SimpleComparatorFilter configValue)
  {
    if (configValue != null)
    {
      Integer totalItemQuantity = 0;
      if (orderElement.hasChildren())
      {
        Iterator<ClientIterationElement> orderRowIterator = orderElement.getNewIterator();
        while (orderRowIterator.hasNext())
        {
          ClientIterationElement_OrderRow orderRowElement = (ClientIterationElement_OrderRow) orderRowIterator.next();

          ClientIterationElementBean_OrderRow orderRowBean = (ClientIterationElementBean_OrderRow) orderRowElement
              .getData();

          totalItemQuantity += orderRowBean.getQuantity().intValue();
        }
      }
      checkParam(totalItemQuantity, configValue);
    }
  }


  /**
   * Used only for a row evaluated as its own section, where the row's quantity alone is compared.
   */
  private void checkParam_CumulatedItemQuantity(ClientIterationElement_OrderRow orderRowElement,
                                                SimpleComparatorFilter configValue)
  {
    if (configValue != null)
    {
      ClientIterationElementBean_OrderRow orderRowBean = (ClientIterationElementBean_OrderRow) orderRowElement
          .getData();
      Integer totalItemQuantity = orderRowBean.getQuantity().intValue();

      checkParam(totalItemQuantity, configValue);
    }
  }


  private void checkParam_Date(ClientIterationElement_Order orderElement,
                               DateFilterObject configValue)
  {
    if (configValue != null)
    {
      ClientIterationElementBean_Order orderBean = (ClientIterationElementBean_Order) orderElement.getData();
      String targetDateAsString = "";

      // A date type that matches no case keeps the initial string.
      switch (configValue.getDateType())
      {
        case ENTRY:
        {
          targetDateAsString = orderBean.getDateOfEntry();
          break;
        }
        case PAID:
        {
          targetDateAsString = orderBean.getDateOfPayment();
          break;
        }
        case DONE:
        {
          targetDateAsString = orderBean.getDateOfOutgoingGoods();
          break;
        }
        case DELIVERY:
        {
          targetDateAsString = orderBean.getDateOfDeliveryNew();
          break;
        }
      }

      String datePattern = "yyyy-MM-dd HH:mm:ss";
      // When the string cannot be parsed (null result), the date condition is skipped entirely
      // instead of counting as false.
      Calendar orderDate = DateUtils.getDateFromFormattedString(targetDateAsString, datePattern);
      boolean isMatching = false;
      if (orderDate != null)
      {
        // The time of day is cleared so that comparisons work on whole days.
        DateUtils.setDateTimeToZero(orderDate);
        DateFilterMatcher dateMatcher = MatcherFactory.getDateFilterMatcher();

        // A range is used only when both ends are set; otherwise the order matches if any date
        // selection matches, and an empty selection list gives false.
        if (configValue.getDateFrom() != null && configValue.getDateTo() != null)
        {
          isMatching = dateMatcher.match(orderDate, configValue.getDateFrom(), configValue.getDateTo());
        }
        else
        {
          for (DateSelection dateSelection : configValue.getDateSelections())
          {
            isMatching = dateMatcher.match(orderDate, dateSelection);
            if (isMatching)
            {
              break;
            }
          }
        }

        updateCurrentResult(isMatching);
      }
    }
  }


  // checks if the given order matches the given order type
  private void checkParam_OrderType(ClientIterationElementBean_Order orderBean, Integer configValue)
  {
    if (configValue != null)
    {
      boolean isMatching = false;
      // An unknown key gives no entry and therefore false, unless the key is the -1 wildcard.
      OrderType configOrderType = OrderType.getEntryByKey(configValue);

      if (configOrderType != null)
      {
        // Combined types: a delivery always matches, and order (or, for the wider type, warranty
        // and repair) matches only with warehouse id above 0; for example, an order with warehouse
        // 0 fails ORDER_AND_DELIVERY, but with warehouse 3 it passes.
        if (configOrderType == OrderType.ORDER_AND_WARRANTY_AND_DELIVERY)
        {
          boolean isOrderWarrantyOrRepair =
              (orderBean.getWarehouseId() > 0 &&
                  (orderBean.getOrderType().equals(OrderType.ORDER.getPhpKey()) ||
                      orderBean.getOrderType().equals(OrderType.WARRANTY.getPhpKey()) ||
                      orderBean.getOrderType().equals(OrderType.REPAIR.getPhpKey())));
          isMatching = orderBean.getOrderType().equals(OrderType.DELIVERY.getPhpKey()) || isOrderWarrantyOrRepair;
        }
        else
        {
          if (configOrderType == OrderType.ORDER_AND_DELIVERY)
          {
            isMatching = orderBean.getOrderType().equals(OrderType.DELIVERY.getPhpKey()) || (
                orderBean.getOrderType().equals(OrderType.ORDER.getPhpKey()) && orderBean.getWarehouseId() > 0);
          }
          else
          {
            isMatching = orderBean.getOrderType().equals(configOrderType.getPhpKey());
          }
        }
      }
      updateCurrentResult(isMatching || configValue.equals(ALL));
    }
  }


  // replaces the keyword of active user with the user ID to filter appropriate for owner equals active user
  private void checkParam_Owner(Integer orderValue, Integer configValue)
  {
    // -2 is the keyword for the logged-in user and is resolved on each call; any other value,
    // including the -1 wildcard, passes through unchanged to the plain integer check.
    Integer ACTIVE_USER_ID = -2;
    if (configValue != null)
    {
      Integer configUserId = configValue;
      if (configValue.equals(ACTIVE_USER_ID))
      {
        configUserId = PlentyLogisticProcessController.getInstance().getCurrentUserId();
      }

      checkParam(orderValue, configUserId);
    }
  }


  // update the current result by AND operation with the given boolean value
  private void updateCurrentResult(boolean bool)
  {
    // The first condition seeds the result, and later ones can only keep it or turn it false; for
    // example, true, true, false gives false.
    if (currentResult == null)
    {
      currentResult = bool;
    }
    currentResult = currentResult && bool;
  }


  // update the end result by AND operation with the given boolean value
  private void updateEndResult(boolean bool)
  {
    // Same seeding and AND rule, applied across orders or rows within one evaluation.
    if (endResult == null)
    {
      endResult = bool;
    }
    endResult = endResult && bool;
  }


  /**
   * Reports the section set by the most recent evaluation; it is null when that call found no
   * supported element.
   */
  public Class<? extends ClientIterationElement> getFilterSection()
  {
    return filterSection;
  }
}
