/*
 * Narrows the shared process iterator to the orders and order rows that matched a filter, and
 * later restores the iterator that was active before. Matches are first collected into orderList
 * and orderRowList through the add methods. applyFilter then asks the branch helper for the
 * verdict and target section, snapshots the current iterator and each order's children under the
 * filter action id, and replaces the current iterator with one built from the collected matches,
 * clearing the collections. clearFilter with the same id puts the saved children and iterator
 * back. All callers share this state through the lazily created singleton.
 */
package com.calrilor.host.logistic.core.logistic.model.filter;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.ActionBranchConfigurationBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.FilterDataBean;
import com.calrilor.host.logistic.core.logistic.model.helper.LogisticActionBranchHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderList;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlentyLogisticFilterController {

	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Created on the first getInstance call and then reused, so filter state persists between
	 * calls until reset.
	 */
	private static PlentyLogisticFilterController instance = null;

	public static PlentyLogisticFilterController getInstance() {
		if (instance == null) {
			instance = new PlentyLogisticFilterController();
		}
		return instance;
	}

	/**
	 * Snapshot per active filter action id, kept in insertion order; an entry lives from the first
	 * matching applyFilter until clearFilter.
	 */
	private LinkedHashMap<Integer, FilterDataBean> filterMap = new LinkedHashMap<>();
	/**
	 * Orders collected as matches for the next rebuilt iterator; emptied once an iterator has been
	 * built from them.
	 */
	private LinkedList<ClientIterationElement_Order> orderList = new LinkedList<>();
	/**
	 * Matched order rows grouped by order id, e.g. rows added for order 5 land under key 5.
	 */
	private LinkedHashMap<Integer, LinkedList<ClientIterationElement_OrderRow>> orderRowList = new LinkedHashMap<>();

	/**
	 * Returns the helper's verdict unchanged; state is only touched when it is true.
	 */
	public boolean applyFilter(Integer filterActionId, ActionBranchConfigurationBean bean) {
		boolean isFilterMatching = LogisticActionBranchHelper.getInstance().getFilterResult(bean);
		Class<? extends ClientIterationElement> targetFilterSection = LogisticActionBranchHelper.getInstance()
		        .getFilterSection();

		if (isFilterMatching) {

			// Only the first application of an id snapshots children; re-applying it keeps that
			// snapshot and only refreshes the stored iterator.
			if (!filterMap.containsKey(filterActionId)) {
				FilterDataBean filterData = new FilterDataBean();
				filterData.setFilterConfigBean(bean);
				filterData.setOriginalStack(PlentyLogisticProcessController.getInstance().getCurrentDataIterator());

				// save original children
				if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() != null) {
					// Sections are compared by class name; for an order list every order's rows
					// are saved under its order id, and orders without children get no entry.
					if (targetFilterSection.getName().equals(ClientIterationElement_OrderList.class.getName())) {
						// we are on orderlist context -> save children of
						// orders (ClientIterationElement_OrderRow)
						Iterator<ClientIterationElement> iterOrderList = PlentyLogisticProcessController.getInstance()
						        .getCurrentDataIterator().getCurrent().getNewIterator();
						while (iterOrderList.hasNext()) {
							ClientIterationElement orderElem = iterOrderList.next();
							// get order id
							Integer orderId = ((ClientIterationElementBean_Order) orderElem.getData()).getOrderId();
							// set children (LinkedList<ClientIterationElement>
							// => order rows)
							if (orderElem.hasChildren()) {
								filterData.setChildren(orderId, orderElem.getChildren());
							}
						}
					} else if (targetFilterSection.getName().equals(ClientIterationElement_Order.class.getName())) {
						// we are on single order context -> save children
						// orderrows (ClientIterationElement_OrderRow)
						if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent()
						        .hasChildren()) {
							// get order id
							Integer orderId = ((ClientIterationElementBean_Order) PlentyLogisticProcessController
							        .getInstance().getCurrentDataIterator().getCurrent().getData()).getOrderId();
							filterData.setChildren(orderId, PlentyLogisticProcessController.getInstance()
							        .getCurrentDataIterator().getCurrent().getChildren());
						}
					}
				} else {
					// Even without a current element the filter data is still stored, so
					// clearFilter can restore the iterator.
					logger.warn("current element was null");
				}
				// put filterdata
				filterMap.put(filterActionId, filterData);
			} else {
				filterMap.get(filterActionId).setOriginalStack(
				        PlentyLogisticProcessController.getInstance().getCurrentDataIterator());
			}

			// The rebuild must come after the snapshot, because building the new iterator replaces
			// the current one and can remove the orders' existing children.
			setTargetClientIterator(targetFilterSection);
		}

		return isFilterMatching;
	}

	/**
	 * A section other than these three leaves the current iterator and the collected matches
	 * untouched.
	 */
	private void setTargetClientIterator(Class<? extends ClientIterationElement> targetFilterSection) {
		if (targetFilterSection.getName().equals(ClientIterationElement_OrderList.class.getName())) {
			setClientIteratorFromFilteredElementsToOrderList();
		} else if (targetFilterSection.getName().equals(ClientIterationElement_Order.class.getName())) {
			setClientIteratorFromFilteredElementsToOrder();
		} else if (targetFilterSection.getName().equals(ClientIterationElement_OrderRow.class.getName())) {
			setClientIteratorFromFilteredElementsToOrderRow();
		}
	}

	/**
	 * An unknown id is ignored, so calling this twice for the same id restores only once.
	 */
	public void clearFilter(Integer filterActionId) {
		if (filterMap.containsKey(filterActionId)) {

			ClientIterator stackToBeRestored = filterMap.get(filterActionId).getOriginalStack();
			// A missing current element is only logged; the iterator is still restored below.
			if (stackToBeRestored.getCurrent() == null) {
				logger.warn("current element was null");
			}

			// set children on stack
			if (stackToBeRestored.getCurrent() != null
			        && stackToBeRestored.getCurrent() instanceof ClientIterationElement_OrderList) {
				// we are on orderlist context -> restore children of orders
				// (ClientIterationElement_OrderRow)
				Iterator<ClientIterationElement> iterOrderList = stackToBeRestored.getCurrent().getNewIterator();
				// Each order on the restored list gets back the children saved for its order id.
				while (iterOrderList.hasNext()) {
					ClientIterationElement orderElem = iterOrderList.next();
					// get order id
					Integer orderId = ((ClientIterationElementBean_Order) orderElem.getData()).getOrderId();
					// set children (LinkedList<ClientIterationElement> => order
					// rows)
					orderElem.setChildren(filterMap.get(filterActionId).getChildren(orderId));
				}
			} else if (stackToBeRestored.getCurrent() != null
			        && stackToBeRestored.getCurrent() instanceof ClientIterationElement_Order) {
				// we are on single order context -> restore children orderrows
				// (ClientIterationElement_OrderRow)
				// get order id
				Integer orderId = ((ClientIterationElementBean_Order) stackToBeRestored.getCurrent().getData())
				        .getOrderId();
				stackToBeRestored.getCurrent().setChildren(filterMap.get(filterActionId).getChildren(orderId));
			}

			// Children are restored before the iterator is reinstated, and the entry is removed
			// afterwards so later calls for this id do nothing.
			PlentyLogisticProcessController.getInstance().setCurrentDataIterator(stackToBeRestored);

			filterMap.remove(filterActionId);
		}
	}

	/**
	 * creates a new iterator with the orders that matched the filter
	 */
	public void setClientIteratorFromFilteredElementsToOrderList() {
		// create order iterator
		ClientIterationElement_OrderList iteratorOrderList = new ClientIterationElement_OrderList();
		// add orders (ClientIterationElement_Order) to orderlist iterator
		// (order has parent orderlist)
		for (ClientIterationElement orderElem : orderList) {
			// Orders keep their collection order, and each gets its matched rows attached before
			// the list is installed.
			iteratorOrderList.addChild(orderElem);
			addFilteredOrderRowsToOrder(orderElem);
		}
		// set new iterator
		setClientIteratorFromElement(iteratorOrderList);

		// reset orderlist and orderrowlist
		orderList.clear();
		// Clearing here ensures the next filter starts from empty collections.
		orderRowList.clear();
	}

	/**
	 * assigns all filtered orderrows to the order in orderElem
	 * 
	 * @param orderElem
	 */
	private void addFilteredOrderRowsToOrder(ClientIterationElement orderElem) {
		ClientIterationElementBean_Order orderBean = (ClientIterationElementBean_Order) orderElem.getData();
		// get orderrows for current order
		LinkedList<ClientIterationElement_OrderRow> orderRows = orderRowList.get(orderBean.getOrderId());
		// add orderrows (ClientIterationElement_OrderRow)
		if (orderRows != null && orderRows.size() > 0) {
			// Children are only replaced when rows were collected for this order: if rows exist
			// for order 7 and none for order 8, order 7 gets just those rows while order 8 keeps
			// its current children.
			orderElem.removeAllChildrens();
			for (ClientIterationElement orderRowElem : orderRows) {
				// add child element
				orderElem.addChild(orderRowElem);
			}
		}
	}

	/**
	 * Expects at least one collected order, since getFirst on an empty LinkedList throws
	 * NoSuchElementException; only the first order is used and any others are dropped when the
	 * collections are cleared.
	 */
	public void setClientIteratorFromFilteredElementsToOrder() {
		// create order iterator
		ClientIterationElement_OrderList iteratorOrderList = new ClientIterationElement_OrderList();
		// add order (ClientIterationElement_Order) to orderlist iterator
		// (order has parent orderlist)
		ClientIterationElement_Order orderElem = orderList.getFirst();
		iteratorOrderList.addChild((ClientIterationElement) orderElem);
		addFilteredOrderRowsToOrder(orderElem);

		// set new iterator
		setClientIteratorFromElement(iteratorOrderList);

		// After the one-element order list is installed, a nested iterator holding the same order
		// is attached and loadNext is called again, so the order level is entered.
		LinkedList<ClientIterationElement> orderContainer = new LinkedList<>();
		orderContainer.add(orderElem);
		PlentyLogisticProcessController.getInstance().getCurrentDataIterator()
		        .setSubIterator(new ClientIterator(orderContainer.iterator()));
		PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();

		// reset orderlist and orderrowlist
		orderList.clear();
		orderRowList.clear();
	}

	public void setClientIteratorFromFilteredElementsToOrderRow() {
		// Only rows collected under order id 0 are used, and only the first of them; with none
		// under key 0 nothing changes and the collections are not cleared.
		if (orderRowList.containsKey(0) && orderRowList.get(0).size() > 0) {
			// create nested iterator (orderrow part)
			ClientIterationElement_OrderList iteratorOrderList = new ClientIterationElement_OrderList();
			ClientIterationElement_OrderRow orderRowElem = orderRowList.get(0).getFirst();
			ClientIterationElementBean_OrderRow orderRowBean = (ClientIterationElementBean_OrderRow) orderRowElem
			        .getData();

			// set new iterator
			setClientIteratorFromElement(iteratorOrderList);

			LinkedList<ClientIterationElement> orderContainer = new LinkedList<>();
			// The order level gets a newly created order element, not one of the collected orders.
			orderContainer.add(new ClientIterationElement_Order());
			PlentyLogisticProcessController.getInstance().getCurrentDataIterator()
			        .setSubIterator(new ClientIterator(orderContainer.iterator()));
			PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();

			LinkedList<ClientIterationElement> orderRowContainer = new LinkedList<>();
			orderRowContainer.add(orderRowElem);
			// The row iterator is nested under the order sub-iterator, and each level is attached
			// before loadNext advances into it.
			PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getSubIterator()
			        .setSubIterator(new ClientIterator(orderRowContainer.iterator()));
			PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();

			// reset orderlist and orderrowlist
			orderList.clear();
			orderRowList.clear();
		}
	}

	/**
	 * Wraps the element in a one-element iterator, installs it as the current process iterator and
	 * advances onto it.
	 */
	private void setClientIteratorFromElement(ClientIterationElement iterationElement) {
		LinkedList<ClientIterationElement> elementContainer = new LinkedList<>();
		elementContainer.add(iterationElement);
		ClientIterator orderIterator = new ClientIterator(elementContainer.iterator());
		PlentyLogisticProcessController.getInstance().setCurrentDataIterator(orderIterator);
		// load next element -> move first data object
		PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();
	}

	public void addOrderToNewContext(ClientIterationElement_Order order) {
		orderList.add(order);
	}

	public void addOrderRowToNewContext(Integer orderId, ClientIterationElement_OrderRow orderRow) {
		// The list for an order id is created on its first row, so later rows for that id append
		// to it.
		if (!orderRowList.containsKey(orderId)) {
			orderRowList.put(orderId, (new LinkedList<ClientIterationElement_OrderRow>()));
		}
		orderRowList.get(orderId).add(orderRow);
	}

	/**
	 * For each order id, every active filter's stored iterator has the listed orders removed and
	 * its saved children for that id dropped; an empty list changes nothing.
	 */
	public void removeTargetOrders(List<Integer> orderIds) {
		for (Integer orderId : orderIds) {
			for (FilterDataBean filterData : filterMap.values()) {
				// remove order from iterator
				ClientIterationDataHelper.getInstance().removeOrderFromIterator(filterData.getOriginalStack(),
				        orderIds);
				filterData.setOriginalStack(filterData.getOriginalStack());
				// remove from children map in the filter data
				filterData.removeChildren(orderId);
			}
		}

	}

	public void clearOrderList() {
		orderList.clear();
	}

	public void clearOrderRowList() {
		orderRowList.clear();
	}

	/**
	 * clears all filter and data objects from a previously launched filter. Call this method after the filter session is
	 * complete for a clean new start.
	 */
	public void reset() {
		filterMap.clear();
		clearOrderList();
		clearOrderRowList();
	}

	/**
	 * Number of collected orders not yet consumed by a rebuild.
	 */
	public int getMatchingOrderCount() {
		return orderList.size();
	}

	/**
	 * Counts order ids with collected rows, not rows: three rows under order 5 give 1.
	 */
	public int getMatchingOrderRowCount() {
		return orderRowList.size();
	}

	/**
	 * Number of filters applied and not yet cleared.
	 */
	public int getAppliedFilterCount() {
		return filterMap.size();
	}

}
