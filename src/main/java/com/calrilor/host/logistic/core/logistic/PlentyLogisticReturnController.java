/*
 * Drives the order-return workflow of the logistic client through one shared instance that keeps
 * all state between calls. The flow is: a search request goes to the server, the results come back
 * through onSearchResult, setOrders picks the order, then registerItem collects the return rows.
 * Those rows are sent as a new return (create) or an edited return (update), and the stock is then
 * reversed against the parent order. setOrders must run first, because it sets orderType and
 * parentOrderId, which decide the later request branch and target. reverseStock only builds items
 * after loadOrderStockReversalData has filled reversalItemBeans. init and reset clear the state
 * for the next run.
 */
package com.calrilor.host.logistic.core.logistic;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.order_edit.PlentyGwtCallClientOrderSearchResults;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_OrderCreate;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_OrderSearch;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_OrderSearchLogistic;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_OrderStockReversal;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_OrderUpdate;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientLogisticCallback;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.order_edit.OrderCreateItemBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.order_edit.OrderStockReversalItemBean;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.filter.values.OrderType;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Every public entry point works on the fields of the one instance that getInstance returns, so
 * callers share registered items, search results and reversal data.
 */
public class PlentyLogisticReturnController {

	protected static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Created lazily by getInstance and never replaced afterwards, so a new run reuses this object
	 * through reset or init.
	 */
	private static PlentyLogisticReturnController instance = null;

	/**
	 * Creates the controller on the first call and returns that same object on every later call.
	 */
	public static PlentyLogisticReturnController getInstance() {
		if( instance == null ) {
			instance = new PlentyLogisticReturnController();
		}

		return instance;
	}

	/**
	 * Protected so that code outside the package or its subclasses goes through getInstance
	 * instead of making a second, separate state holder.
	 */
	protected PlentyLogisticReturnController() {

	}

	protected boolean									isLegacyOrderSearch					= false;

	/**
	 * When true and a search returns exactly one row, onSearchResult opens that order at once
	 * instead of showing the result list. init derives it from the "skipResultListOnOneEntry"
	 * search option.
	 */
	protected boolean									isSkipResultListOnOneEntry			= true;

	/**
	 * Configuration of the search action. searchOrder reads type filters from it, and the
	 * back-to-search methods jump to its action id; while it is null, those methods show an error
	 * and do nothing.
	 */
	protected LogisticActionConfiguration				orderSearchActionConfig				= null;

	/**
	 * The order picked in setOrders. It is the target of the logistic order search, of the return
	 * update and of the id recorded after a successful update with stock reversal.
	 */
	protected Integer									orderId								= null;

	/**
	 * Top-level data of the last search response; onSearchResult stores it, and the "numRows"
	 * count is read from the response argument.
	 */
	protected LinkedHashMap<String, Object>				lastSearchOrderDataArray			= new LinkedHashMap<String, Object>();
	/**
	 * Result payload of the last search. Its "OrderSearchClientResult" entry is a list of order
	 * entries, which getTargetOrderFromResultList scans to find the picked order's type and
	 * parent.
	 */
	protected LinkedHashMap<String, Object>				lastSearchOrderDataList				= new LinkedHashMap<String, Object>();

	/**
	 * The order that returns and stock reversals refer to. It is the picked order's "parentId", or
	 * the picked order itself when that value is 0.
	 */
	protected Integer									parentOrderId						= null;
	/**
	 * Order type key of the picked order, taken from the last search results. It is empty when the
	 * order was not among them, and then the create and update paths reject the request as an
	 * unsupported type.
	 */
	protected String									orderType							= "";

	// key = registerItemId, v = item
	protected LinkedHashMap<Integer, OrderCreateItemBean>	registeredItems						= new LinkedHashMap<Integer, OrderCreateItemBean>();
	/**
	 * Next id to hand out for registered rows. It starts at 1, so 0 is never issued and
	 * registerItem can treat 0 as "new row".
	 */
	protected Integer									registeredItemId					= 1;

	/**
	 * Search input handed over to the search action after a jump back to search. onSearchResult
	 * clears it once results arrive.
	 */
	protected LinkedHashMap<String, Object>				directSearchParams					= null;

	/**
	 * Set by backToSearch so that the search action can show the previous results again; cleared
	 * by onSearchResult and reset.
	 */
	protected boolean 									isShowLastSearchResults 			= false;
	
	/**
	 * Top-level data of the last stock-reversal read. Its "orderId" and "orderType" decide the
	 * reversal request's order type and the item matching rules.
	 */
	protected LinkedHashMap<String, Object> 			orderStockReversalItemDataArray 	= new LinkedHashMap<String, Object>();
	/**
	 * Raw reversal item payload from the last read. getOrderStockReversalItemList maps it into
	 * reversalItemBeans.
	 */
	protected LinkedHashMap<String, Object> 			orderStockReversalItemDataList 		= new LinkedHashMap<String, Object>();
	/**
	 * Reversal rows of the parent order, one per returnable position, each holding original and
	 * already reversed quantities. reset sets it to null, and it is only filled again by
	 * loadOrderStockReversalData.
	 */
	protected ArrayList<OrderStockReversalItemBean> 	reversalItemBeans 					= new ArrayList<OrderStockReversalItemBean>();
	
	// <step id, order return id>
	protected HashMap<Integer, Integer> 				lastOrderReturnIdMap 				= new HashMap<Integer, Integer>();
	
	/**
	 * Process id current when a return id was last recorded, so that readers of
	 * lastOrderReturnIdMap can tell which process the entries belong to.
	 */
	protected Integer 									lastProcessId						= null;

	/**
	 * Starts a new run. The whole state is cleared first, then the search configuration and its
	 * options are applied. orderSearchActionConfig must not be null, because its configuration is
	 * read right away.
	 */
	public void init( LogisticActionConfiguration orderSearchActionConfig, boolean isLegacyOrderSearch ) {
		// Runs before the assignments below so that the new configuration is not overwritten by
		// reset's defaults.
		reset();

		this.orderSearchActionConfig = orderSearchActionConfig;

		this.isLegacyOrderSearch = isLegacyOrderSearch;

		Object searchOptionsObj = orderSearchActionConfig.getConfiguration().get("searchOptions");

		if( searchOptionsObj != null ) {
			LinkedHashMap<String, Object> searchOptions = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(searchOptionsObj);

			Object flag = searchOptions.get("skipResultListOnOneEntry");

			// A missing flag keeps the default of skipping the list. A value that parses to 1
			// enables skipping, and any other value, for example 0 or text, disables it.
			if( flag == null ) {
				isSkipResultListOnOneEntry = true;
			} else {
				isSkipResultListOnOneEntry = PlentyLinkedHashMapHelper.parseToInteger(flag.toString()) == 1 ? true : false;
			}
		}

	}

	/**
	 * Builds an order search from the form values and queues it. At least one criterion must be
	 * set, or an error is shown and nothing is sent. The response is not handled here; it comes
	 * back through onSearchResult.
	 */
	public void searchOrder( LinkedHashMap<String, Object> json ) {
		PlentyClientRequest_OrderSearch request = new PlentyClientRequest_OrderSearch();

		String orderId = PlentyLinkedHashMapHelper.parseToString(json.get("orderId"));
		String packageNo = PlentyLinkedHashMapHelper.parseToString(json.get("paketnumber"));
		Integer customerId = PlentyLinkedHashMapHelper.parseToInteger(json.get("customerId"));
		String customerNo = PlentyLinkedHashMapHelper.parseToString(json.get("customerNumber"));
		String invoiceNo = PlentyLinkedHashMapHelper.parseToString(json.get("invoiceNumber"));

		boolean isSearchParamSet = false;

		if( orderId.trim().length() > 0 ) {
			request.setOrderId(orderId);

			isSearchParamSet = true;
		}

		if( packageNo.trim().length() > 0 ) {
			request.setPackageNumber(packageNo);

			isSearchParamSet = true;
		}

		// A customer id of 0 means "not entered", unlike the text fields, which count as empty
		// when they are blank after trimming.
		if( !customerId.equals(0) ) {
			request.setCustomerId(customerId);

			isSearchParamSet = true;
		}

		if( customerNo.trim().length() > 0 ) {
			request.setCustomerNumber(customerNo);

			isSearchParamSet = true;
		}

		if( invoiceNo.trim().length() > 0 ) {
			request.setInvoiceNumber(invoiceNo);

			isSearchParamSet = true;
		}

		// All five criteria were empty or 0, for example only blank strings and customerId 0, so
		// the request is dropped.
		if( !isSearchParamSet ) {
			logger.error("no valid search params: " + json);
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderSearchNoValidSearchParams"));
			return;
		}
		
		if (orderSearchActionConfig != null) {
			try {
				// The configured type lists are expanded by splitBundleTypes before being sent. If
				// one entry is not a LinkedList, the cast throws and the lists after it are not
				// set on the request either.
				LinkedList<String> loyaltyProgram = (LinkedList<String>)orderSearchActionConfig.getConfiguration().get("loyaltyProgram");
				loyaltyProgram = splitBundleTypes(loyaltyProgram);
				if (loyaltyProgram != null) {
					request.setLoyaltyProgram(loyaltyProgram);
				}
				
				LinkedList<String> showTypes = (LinkedList<String>) orderSearchActionConfig.getConfiguration().get("showTypes");
				showTypes = splitBundleTypes(showTypes);
				if (showTypes != null) {
					request.setShowTypes(showTypes);
				}
				
				LinkedList<String> selectableTypes = (LinkedList<String>) orderSearchActionConfig.getConfiguration().get("selectableTypes");
				selectableTypes = splitBundleTypes(selectableTypes);
				if (selectableTypes != null) {
					request.setSelectableTypes(selectableTypes);
				}
			} catch (ClassCastException e) {
				logger.debug("", e);
			}
		}

		// Sent without a callback; the matching results are delivered through onSearchResult.
		PlentyClientCommunicationHandler.getInstance().addRequest(request);
	}

	/**
	 * Replaces bundle type keys with their single order types so that the server receives only
	 * plain keys. The list passed in is changed in place and returned, so a list taken from the
	 * configuration keeps the expansion. A null list stays null.
	 */
	private LinkedList<String> splitBundleTypes(LinkedList<String> types) {
		if (types == null) {
			return null;
		}
		
		// For example, [ORDER_AND_DELIVERY, RETURNS] becomes [RETURNS, ORDER, DELIVERY]. Keys that
		// are already present are not added twice. LinkedList.remove(Object) drops only the first
		// occurrence of the bundle key.
		if (types.contains(OrderType.ORDER_AND_DELIVERY.getPhpKey())) {
			types.remove(OrderType.ORDER_AND_DELIVERY.getPhpKey());
			if (!types.contains(OrderType.ORDER.getPhpKey())) {
				types.add(OrderType.ORDER.getPhpKey());
			}
			if (!types.contains(OrderType.DELIVERY.getPhpKey())) {
				types.add(OrderType.DELIVERY.getPhpKey());
			}
		}
		
		// The warranty bundle expands to four keys: ORDER, DELIVERY, WARRANTY and REPAIR.
		if (types.contains(OrderType.ORDER_AND_WARRANTY_AND_DELIVERY.getPhpKey())) {
			types.remove(OrderType.ORDER_AND_WARRANTY_AND_DELIVERY.getPhpKey());
			if (!types.contains(OrderType.ORDER.getPhpKey())) {
				types.add(OrderType.ORDER.getPhpKey());
			}
			if (!types.contains(OrderType.DELIVERY.getPhpKey())) {
				types.add(OrderType.DELIVERY.getPhpKey());
			}
			if (!types.contains(OrderType.WARRANTY.getPhpKey())) {
				types.add(OrderType.WARRANTY.getPhpKey());
			}
			if (!types.contains(OrderType.REPAIR.getPhpKey())) {
				types.add(OrderType.REPAIR.getPhpKey());
			}
		}
		
		return types;
	}
	
	/**
	 * Receives search results and either opens the single hit or shows the result list. All state
	 * is written through getInstance, so the results land in the shared controller whichever
	 * object this is called on.
	 */
	public void onSearchResult( LinkedHashMap<String, Object> dataArray, LinkedHashMap<String, Object> dataList ) {
		getInstance().setLastSearchOrderDataArray(dataArray);
		getInstance().setLastSearchOrderDataList(dataList);
		// New results replace any pending direct search or "show last results" request, so that
		// those are not applied again.
		getInstance().setDirectSearchParams(null);

		getInstance().setIsShowLastSearchResults(false);

		int numRows = PlentyLinkedHashMapHelper.parseToInteger(dataArray.get("numRows"));

		LinkedHashMap<String, Object> resultList = (dataList);

		// Only logged. The single-hit branch then finds no list and reports a failed load, and the
		// list branch passes the map on as it is.
		if( !resultList.containsKey("OrderSearchClientResult") ) {
			logger.error("key 'OrderSearchClientResult' not found");
		}

		// Example: numRows 1 with skipping enabled opens the order at once. numRows 1 with
		// skipping disabled, or numRows 0 or 3, shows the result list.
		if( numRows == 1 && getInstance().isSkipResultListOnOneEntry() ) {
			// one entry found

			Integer orderId = 0;

			LinkedList<LinkedHashMap<String, Object>> orderList = (LinkedList<LinkedHashMap<String, Object>>) resultList.get("OrderSearchClientResult");

			if( orderList != null && !orderList.isEmpty() ) {
				LinkedHashMap<String, Object> firstOrder = orderList.get(0);

				if( firstOrder != null ) {
					LinkedHashMap<String, Object> firstOrderDataArray = (LinkedHashMap<String, Object>) firstOrder.get("_dataArray");

					if( firstOrderDataArray != null ) {
						orderId = PlentyLinkedHashMapHelper.parseToInteger(firstOrderDataArray.get("id"));
					}

				}
			}

			// The id stays 0 when the list, the first entry, its _dataArray or its "id" is
			// missing, or when "id" itself parses to 0.
			if( orderId != 0 ) {
				LinkedList<Integer> orderIds = new LinkedList<Integer>();
				orderIds.add(orderId);

				getInstance().setOrders(orderIds);
			} else {
				logger.error("no valid orderId found");
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderSearchLoadingOrderDataFailed"));
			}
		} else {
			// open order search results
			PlentyGwtCallClientOrderSearchResults gwtCall = new PlentyGwtCallClientOrderSearchResults();
			gwtCall.setSearchResults(resultList);
			gwtCall.setNsearchResults(numRows);

			// Hands the raw result map and the row count to the client UI, which lets the user
			// choose; the choice comes back through setOrders.
			PlentyGwtCall.CLIENT_ORDER_SEARCH_RESULTS.executeCall(gwtCall);
		}
	}

	/**
	 * Clears the picked order, resets the process iterator and wakes the waiting process so that
	 * it goes on without an order.
	 */
	public void setNoOrders() {
		orderId = null;
		parentOrderId = null;

		PlentyLogisticProcessController.getInstance().resetIterator();
		PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
	}

	/**
	 * Opens the first of the given ids. It takes the order's type and parent from the last search
	 * results, then loads the order's logistic data into the process iterator. Only the first id
	 * is used. A null or empty list shows an error and changes nothing.
	 */
	public void setOrders( LinkedList<Integer> orderIds ) {
		if( orderIds == null || orderIds.isEmpty() ) {
			logger.error("no orderId given");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsNoOrderId"));
			return;
		}

		orderId = orderIds.getFirst();

		// This lookup only finds orders contained in the last search results. Otherwise the entry
		// is null, orderType becomes "" and parentOrderId becomes 0.
		LinkedHashMap<String, Object> targetOrderEntry = getTargetOrderFromResultList(orderId);

		orderType = getOrderTypeFromEntry(targetOrderEntry);

		parentOrderId = getValueFromOrderEntry(targetOrderEntry, "parentId");

		// A parent of 0 means the order has none, or that its entry was not found. Example: order
		// 500 with parentId 0 gets parent 500, and a return 600 with parentId 500 also gets parent
		// 500.
		if( parentOrderId.equals(0) ) {
			parentOrderId = orderId;
		}

		// open order
		PlentyClientRequest_OrderSearchLogistic request = new PlentyClientRequest_OrderSearchLogistic();
		request.setOrderId(orderId.toString());
		request.setAllowDeliveries();

		// The order data arrives asynchronously. The waiting process is only notified once the
		// iterator holds at least one child, so an empty order leaves the process waiting and
		// shows "not found" instead.
		PlentyClientCommunicationHandler.getInstance().addRequest(false, request, new PlentyClientCommunicationCallback() {
			@Override
			public void onResponseAction( PlentyActionBase responseAction ) {

			}

			@Override
			public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
				// The response data replaces the process's current iterator, and the current
				// element read next comes from that new iterator.
				PlentyLogisticProcessController.getInstance().initOrderDataIterator(response.getAction().getDataArray(), response.getAction().getDataList());

				ClientIterationElement iterationItemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();

				if( iterationItemList == null ) {
					logger.warn("current element was null");
				}

				if( iterationItemList != null && iterationItemList.getChildren().size() > 0 ) {
					PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
				} else {
					// no items found
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSearchOrderOrderNotFound"));
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public int registerItem(LinkedHashMap<String, Object> json) {
		Integer registeredItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("registeredItemId"));
		Double quantity = PlentyLinkedHashMapHelper.parseToDouble(json.get("quantity"));

		Integer itemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("itemId"));
		Integer variationId = PlentyLinkedHashMapHelper.parseToInteger(json.get("itemVariationId"));
		String rowComment = PlentyLinkedHashMapHelper.parseToString(json.get("rowComment"));
		Integer rowStatus = PlentyLinkedHashMapHelper.parseToInteger(json.get("rowStatus"));
		Double rowPercent = PlentyLinkedHashMapHelper.parseToDouble(json.get("rowPercent"));
		Integer orderItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("orderItemId"));
		Integer parentOrderItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("parentOrderItemId"));
		Integer storageLocation = PlentyLinkedHashMapHelper.parseToInteger(json.get("storageLocation"));
		Integer warehouseId = PlentyLinkedHashMapHelper.parseToInteger(json.get("warehouseId"));

		OrderCreateItemBean itemBean;
		// Example with a fresh counter: id 0 gets id 1 and the counter moves to 2. Sending id 1
		// again with equal comment, status, percent and location overwrites row 1 in place, for
		// example its quantity.
		if( registeredItemId == 0 ) {
			// new item
			registeredItemId = getNewRegisteredItemId();
			itemBean = new OrderCreateItemBean();
		} else {
			if( !this.registeredItems.containsKey(registeredItemId) ) {
				logger.error("no item with registeredItemId " + registeredItemId);
				// Returns 0, the value the caller sent for "new", so the caller sees that nothing
				// was stored.
				return 0;
			} else {
				itemBean = this.registeredItems.get(registeredItemId);

				// create new item with no more 'registeredItemId' connection when row comment, status, percent or storage location was changed
				if( !rowComment.equals(itemBean.getRowComment()) || !rowStatus.equals(itemBean.getRowStatus()) || !rowPercent.equals(itemBean.getRowPercent()) || !storageLocation.equals(itemBean.getStorageLocation()) ) {
					// Row 1 from the example would stay in registeredItems, and the changed values
					// go into a new row with id 2.
					registeredItemId = getNewRegisteredItemId();
					itemBean = new OrderCreateItemBean();
				}
			}
		}

		// Rows without their own parent item use the order item itself as parent.
		// getReversalItemBeanById later matches reversal rows through this value.
		if( parentOrderItemId == null || parentOrderItemId.equals(0) ) {
			itemBean.setParentOrderItemId(orderItemId);
		} else {
			itemBean.setParentOrderItemId(parentOrderItemId);
		}

		itemBean.setOrderItemId(orderItemId);
		itemBean.setItemId(itemId);
		itemBean.setVariationId(variationId);
		itemBean.setQuantity(quantity);
		itemBean.setRowComment(rowComment);
		itemBean.setRowStatus(rowStatus);
		itemBean.setRowPercent(rowPercent);
		itemBean.setStorageLocation(storageLocation);
		itemBean.setWarehouseId(warehouseId);

		// For an existing id this stores the same bean again. New beans are added in insertion
		// order, which the request item lists and the reversal loop follow.
		this.registeredItems.put(registeredItemId, itemBean);

		return registeredItemId;
	}

	/**
	 * Finishes the return according to the picked order's type. For a normal, warranty, repair or
	 * delivery order a new return is created, and after it succeeds the stock is reversed. For an
	 * existing return the return is updated, and the stock is only reversed when both the current
	 * action and the form ask for it. Any other type, including "", shows an error.
	 */
	public void completeOrderReturn( final LinkedHashMap<String, Object> json ) {
		if( OrderType.ORDER.getPhpKey().equals(orderType) || OrderType.WARRANTY.getPhpKey().equals(orderType) || OrderType.REPAIR.getPhpKey().equals(orderType) || OrderType.DELIVERY.getPhpKey().equals(orderType) ) {
			PlentyClientCommunicationCallback callback = new PlentyClientCommunicationCallback() {
				@Override
				public void onResponseAction( PlentyActionBase responseAction ) {

				}

				@Override
				public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
					if( !response.getAction().isExceptionFound() ) {
						PlentyLogisticProcessStatusController.getInstance().showStatusMessage(PlentyText.getString("actionOrderReturnCreateSuccessful"));

						// Runs only after a successful create. The stock reversal then notifies
						// the process itself once it succeeds, because this callback does not.
						reverseStock(json, null);
					}
				}
			};

			// true ties the new return to parentOrderId and its parent items.
			callRequestCreateOrderReturn(json, callback, true);
		} else if( OrderType.RETURNS.getPhpKey().equals(orderType) ) {

			PlentyClientCommunicationCallback callbackReturnUpdate = new PlentyClientCommunicationCallback() {
				@Override
				public void onResponseAction( PlentyActionBase responseAction ) {

				}

				@Override
				public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
					// Reads the action that is current when the update response is handled, so
					// that its "isReverseStock" setting is taken from the step the user is in.
					LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
					PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
					PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());
					
					// All four must hold: no server exception, an action found, action setting
					// isReverseStock equal to 1, and the form flag isReverseStock true. Otherwise,
					// including after a server exception, the process is notified and goes on
					// without reversal.
					if( !response.getAction().isExceptionFound() && action != null && PlentyLinkedHashMapHelper.parseToInteger(action.getConfiguration().get("isReverseStock")).equals(1) && PlentyLinkedHashMapHelper.parseToBoolean(json.get("isReverseStock")) ) {
						PlentyClientLogisticCallback callback = new PlentyClientLogisticCallback() {
							@Override
							public void onDispatch(LinkedHashMap<String, Object> json2) {
								// The return being edited is orderId itself, so that id is
								// recorded against the current step after the reversal succeeds.
								setLastOrderReturnId(orderId);
							}
						};
						
						reverseStock(json, callback);
					} else {
						PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
					}
				}
			};

			// The builder returns null after showing its own error, and then no request is sent.
			PlentyClientRequest_OrderUpdate request = buildUpdateReturnRequest(json);

			if( request != null ) {
				PlentyClientCommunicationHandler.getInstance().addRequest(false, request, callbackReturnUpdate);
			}
		} else {
			logger.error("wrong order type: " + orderType);
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedUnsupportedOrderType"));
		}
	}

	/**
	 * Creates a return for the picked order and then goes back to the search action. The form
	 * values become directSearchParams, so that the search can run again with them. Only normal,
	 * warranty, repair and delivery orders are accepted.
	 */
	public void createOrderReturnAndSearch( final LinkedHashMap<String, Object> json ) {
		PlentyClientCommunicationCallback callback = new PlentyClientCommunicationCallback() {
			@Override
			public void onResponseAction( PlentyActionBase responseAction ) {

			}

			@Override
			public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
				if( !response.getAction().isExceptionFound() ) {
					if( orderSearchActionConfig == null ) {
						PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsBackToSearchNotPossibleNoTarget"));
						return;
					}

					// Set only after a successful create, just before the jump, so that the search
					// action finds the parameters when it starts.
					directSearchParams = json;

					PlentyLogisticProcessController.getInstance().jumpToAction(orderSearchActionConfig.getActionId());
					PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
				}
			}
		};

		if( OrderType.ORDER.getPhpKey().equals(orderType) || OrderType.WARRANTY.getPhpKey().equals(orderType) || OrderType.REPAIR.getPhpKey().equals(orderType) || OrderType.DELIVERY.getPhpKey().equals(orderType) ) {
			callRequestCreateOrderReturn(json, callback, true);
		} else {
			logger.error("wrong order type: " + orderType);
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedUnsupportedOrderType"));
		}
	}

	/**
	 * Creates a return that belongs to no order. There is no order type check before the build;
	 * buildCreateOrderRequest still rejects types other than order, warranty, repair and delivery.
	 */
	public void createOrderReturnWithoutParent( LinkedHashMap<String, Object> json ) {
		PlentyClientCommunicationCallback callback = new PlentyClientCommunicationCallback() {
			@Override
			public void onResponseAction( PlentyActionBase responseAction ) {

			}

			@Override
			public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
				if( !response.getAction().isExceptionFound() ) {
					PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
				}
			}
		};

		callRequestCreateOrderReturn(json, callback, false);
	}

	/**
	 * Turns all registered rows into a create request with reason, package number and status from
	 * the form. It returns null after showing an error when no rows are registered or the order
	 * type cannot be returned.
	 */
	private PlentyClientRequest_OrderCreate buildCreateOrderRequest( LinkedHashMap<String, Object> json, boolean hasParentOrder ) {
		if( registeredItems.isEmpty() ) {
			logger.error("no items registered");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnCreateFailedNoItemsAdded"));
			return null;
		}

		ArrayList<OrderCreateItemBean> itemList = new ArrayList<OrderCreateItemBean>();

		for( OrderCreateItemBean itemBean : registeredItems.values() ) {
			// This sets the parent item to null on the registered beans themselves, not on copies,
			// so the change stays in registeredItems after this request.
			if( !hasParentOrder ) {
				itemBean.setParentOrderItemId(null);
			}

			itemList.add(itemBean);
		}

		Integer returnsReason = PlentyLinkedHashMapHelper.parseToInteger(json.get("returnReason"));
		String returnsCode = PlentyLinkedHashMapHelper.parseToString(json.get("packageNumber"));
		String orderStatus = PlentyLinkedHashMapHelper.parseToString(json.get("returnStatus"));

		// The type check runs after the item list is built, so the parent item ids of a parentless
		// return are already cleared even when the request is rejected.
		if( !OrderType.ORDER.getPhpKey().equals(orderType) && !OrderType.WARRANTY.getPhpKey().equals(orderType) && !OrderType.REPAIR.getPhpKey().equals(orderType) && !OrderType.DELIVERY.getPhpKey().equals(orderType) ) {
			logger.error("order creation failed. wrong order type: " + orderType);
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedUnsupportedOrderType"));
			return null;
		}

		PlentyClientRequest_OrderCreate request = new PlentyClientRequest_OrderCreate();
		request.setOrderStatus(orderStatus);
		request.setItemList(itemList);
		request.setReturnsReason(returnsReason);
		request.setReturnsCode(returnsCode);

		// With a parent, the return is linked to parentOrderId. Without one, the request takes its
		// parentless command path.
		if( hasParentOrder ) {
			request.setParentOrderId(parentOrderId);
		} else {
			request.setCommandStackToReturnsWithoutParent();
		}

		return request;
	}

	/**
	 * Builds an update for the return being edited (orderId) from all registered rows and the
	 * form's reason, package number and status. It returns null after showing an error when no
	 * rows are registered or the picked order is not a return.
	 */
	private PlentyClientRequest_OrderUpdate buildUpdateReturnRequest( LinkedHashMap<String, Object> json ) {
		if( registeredItems.isEmpty() ) {
			logger.error("no items registered");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage("Retoure nicht geändert. Keine Artikel vorhanden.");
			return null;
		}

		Integer returnsReason = PlentyLinkedHashMapHelper.parseToInteger(json.get("returnReason"));
		String returnsCode = PlentyLinkedHashMapHelper.parseToString(json.get("packageNumber"));
		String orderStatus = PlentyLinkedHashMapHelper.parseToString(json.get("returnStatus"));

		ArrayList<OrderCreateItemBean> itemList = new ArrayList<OrderCreateItemBean>();

		for( OrderCreateItemBean itemBean : registeredItems.values() ) {
			itemList.add(itemBean);
		}

		if( OrderType.RETURNS.getPhpKey().equals(orderType) ) {
			PlentyClientRequest_OrderUpdate request = new PlentyClientRequest_OrderUpdate();
			request.setOrderId(orderId);
			request.setOrderStatus(orderStatus);
			request.setItemList(itemList);
			request.setReturnsReason(returnsReason);
			request.setReturnsCode(returnsCode);

			return request;
		} else {
			logger.error("update retoure failed. wrong order type: " + orderType);
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage("Retoure nicht bearbeitet werden. Falscher Auftragstyp.");
			return null;
		}
	}

	/**
	 * Builds and queues a create request and attaches two callbacks: the caller's one and an
	 * internal one that records the new return's id. Nothing is sent when the builder returns
	 * null.
	 */
	private void callRequestCreateOrderReturn( LinkedHashMap<String, Object> json, PlentyClientCommunicationCallback callback, boolean hasParentOrder ) {
		PlentyClientRequest_OrderCreate request = buildCreateOrderRequest(json, hasParentOrder);

		if( request != null ) {
			// Reads dataArray → resultOrder → _dataArray → id from the response. A missing level
			// or a server exception records nothing.
			PlentyClientCommunicationCallback callback2 = new PlentyClientCommunicationCallback() {
				@Override
				public void onResponseAction( PlentyActionBase responseAction ) {

				}

				@Override
				public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
					if( !response.getAction().isExceptionFound() ) {
						LinkedHashMap<String, Object> dataArray = response.getAction().getDataArray();

						if( dataArray != null ) {
							LinkedHashMap<String, Object> resultOrder = (LinkedHashMap<String, Object>) dataArray.get("resultOrder");

							if( resultOrder != null ) {
								LinkedHashMap<String, Object> resultOrderDataArray = (LinkedHashMap<String, Object>) resultOrder.get("_dataArray");

								if( resultOrderDataArray != null ) {
									Integer createdOrderReturnId = PlentyLinkedHashMapHelper.parseToInteger(resultOrderDataArray.get("id"));

									// A parsed id of 0 means the created order's id was not
									// available, so no id is recorded.
									if( !createdOrderReturnId.equals(0) ) {
										setLastOrderReturnId(createdOrderReturnId);
									} else {
										logger.warn("last order return id was zero");
									}
								}
							}
						}
					}
				}
			};

			// Both callbacks go to the handler for the same request; which one runs first is up to
			// the handler.
			PlentyClientCommunicationHandler.getInstance().addRequest(false, request, callback, callback2);
		}
	}
	
	/**
	 * Records a return id under the id of the step that is current at the time of the call. A
	 * later return in the same step replaces the earlier entry. The process id is also stored so
	 * that the entries can be tied to their process.
	 */
	private void setLastOrderReturnId(Integer orderReturnId) {
		LogisticInstructionAddress stepAddr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
		PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance().getStep(stepAddr.getStepIndex());
		lastOrderReturnIdMap.put(currentStep.getId(), orderReturnId);
		
		lastProcessId = PlentyLogisticProcessController.getInstance().getProcessId();
	}

	/**
	 * Drops the return being entered and goes back to the search action with the given values as
	 * direct search input. The registered rows are not cleared here.
	 */
	public void discardAndSearch( LinkedHashMap<String, Object> json ) {
		if( orderSearchActionConfig == null ) {
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsBackToSearchNotPossibleNoTarget"));
			return;
		}

		directSearchParams = json;

		PlentyLogisticProcessController.getInstance().jumpToAction(orderSearchActionConfig.getActionId());
		PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
	}

	/**
	 * Goes back to the search action and asks it to show the previous results again instead of
	 * starting a new search.
	 */
	public void backToSearch() {
		if( orderSearchActionConfig == null ) {
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsBackToSearchNotPossibleNoTarget"));
			return;
		}

		isShowLastSearchResults = true;

		PlentyLogisticProcessController.getInstance().jumpToAction(orderSearchActionConfig.getActionId());
		PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
	}

	/**
	 * Scans the last search results for the entry whose _dataArray "id" equals the target. It
	 * returns null when there are no results or no match, and a target of 0 never matches.
	 */
	@SuppressWarnings("unchecked")
	public LinkedHashMap<String, Object> getTargetOrderFromResultList( Integer targetOrderId ) {
		if( lastSearchOrderDataList == null ) {
			return null;
		}

		LinkedList<LinkedHashMap<String, Object>> orderList = (LinkedList<LinkedHashMap<String, Object>>) lastSearchOrderDataList.get("OrderSearchClientResult");

		if( orderList != null && !orderList.isEmpty() ) {
			for( LinkedHashMap<String, Object> orderEntry : orderList ) {
				Integer currentId = getValueFromOrderEntry(orderEntry, "id");

				// Entries without a readable id read as 0, so they are skipped even when the
				// target is 0.
				if( currentId.equals(targetOrderId) && !currentId.equals(0) ) {
					return orderEntry;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the entry's "orderType" key, or "" when the entry or its _dataArray is missing.
	 * setOrders relies on this fallback for orders that are not in the results.
	 */
	@SuppressWarnings("unchecked")
	private String getOrderTypeFromEntry( LinkedHashMap<String, Object> orderEntry ) {
		if( orderEntry != null ) {
			LinkedHashMap<String, Object> dataArray = (LinkedHashMap<String, Object>) orderEntry.get("_dataArray");

			if( dataArray != null ) {
				return PlentyLinkedHashMapHelper.parseToString(dataArray.get("orderType"));
			}
		}

		return "";
	}

	/**
	 * Reads one integer field from an entry's _dataArray. A missing entry or _dataArray gives 0,
	 * which callers treat as "not set".
	 */
	@SuppressWarnings("unchecked")
	private Integer getValueFromOrderEntry( LinkedHashMap<String, Object> orderEntry, String paramKey ) {
		if( orderEntry != null ) {
			LinkedHashMap<String, Object> dataArray = (LinkedHashMap<String, Object>) orderEntry.get("_dataArray");

			if( dataArray != null ) {
				return PlentyLinkedHashMapHelper.parseToInteger(dataArray.get(paramKey));
			}
		}

		return 0;
	}

	/**
	 * Sends a stock reversal for the registered rows against parentOrderId. The order type comes
	 * from the last reversal read, and the reason comes from the form. The callback, if given,
	 * runs only on success, before the process is notified. On failure the process is not
	 * notified.
	 */
	public void reverseStock(LinkedHashMap<String, Object> json, final PlentyClientLogisticCallback callback) {
		Integer returnsReason = PlentyLinkedHashMapHelper.parseToInteger(json.get("returnReason"));
		// The order type comes from the reversal data loaded for the parent order, not from the
		// picked order's orderType.
		String reversalOrderType = PlentyLinkedHashMapHelper.parseToString(orderStockReversalItemDataArray.get("orderType"));
		
		PlentyClientRequest_OrderStockReversal request = new PlentyClientRequest_OrderStockReversal("write", "reverseStock");
		request.getDataArray().put("orderId", parentOrderId);
		request.getDataArray().put("orderType", reversalOrderType);
		request.getDataArray().put("source", "Client");
		request.getDataArray().put("returnsReason", returnsReason);

		
		// data list
		LinkedHashMap<String, Object> dataList = new LinkedHashMap<String, Object>();

		LinkedList<LinkedHashMap<String, Object>> items = buildReversalItemList();
		// buildReversalItemList has already shown the reason to the user, so here the request is
		// only dropped without being sent.
		if(items == null){
			logger.error("itemList empty");
			return;
		}
		
		dataList.put("OrderStockReversalItem", items);
		
		// The server expects item lists inside an envelope holding a data name, a module name, an
		// empty _dataArray and a _dataList with the rows. Each row uses the same shape.
		LinkedHashMap<String, Object> itemListContainer = new LinkedHashMap<String, Object>();
		itemListContainer.put("_dataName", "OrderStockReversalItemList");
		itemListContainer.put("_moduleName", "order/stock/reversal/item/list");
		itemListContainer.put("_dataArray", new LinkedHashMap<String, Object>());
		itemListContainer.put("_dataList", dataList);

		request.getDataList().put("OrderStockReversalItemList", itemListContainer);

		PlentyClientCommunicationHandler.getInstance().addRequest(false, request, new PlentyClientCommunicationCallback() {
			@Override
			public void onResponseAction( PlentyActionBase responseAction ) {

			}

			@Override
			public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
				if( response.getAction().isExceptionFound() ) {
					LinkedHashMap<String, Object> exception = response.getAction().getException();

					Integer code = PlentyLinkedHashMapHelper.parseToInteger(exception.get("code"));

					logger.error("SERVER ERROR: "
							+ PlentyLinkedHashMapHelper.parseToString(exception.get("message"))
							+ " "
							+ PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace"))
							+ " code:"+ code
							);

					// Server error code 25 gets the message about a wrong location for the
					// warehouse. Every other code gets the general "stock not reversed" message.
					switch (code) {
					case 25:
						PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnOrderStockNotReversedWrongLocationForWarehouse"));
						break;

					default:
						PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversed"));
						break;
					}
				} else {
					// Runs before the notify so that, for example, the recorded return id is in
					// place before the process goes on.
					if ( callback != null) {
						callback.onDispatch(new LinkedHashMap<String, Object>());
					}
					PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
				}
			}
		});
	}
	
	/**
	 * Builds one reversal row for each registered row by copying the matching reversal item and
	 * setting the returned quantity. It returns null after showing an error on the first row that
	 * has no valid match, has no quantity, or would exceed the quantity that can still be
	 * reversed. A partial list is never returned.
	 */
	private LinkedList<LinkedHashMap<String, Object>> buildReversalItemList() {
		if( reversalItemBeans == null || reversalItemBeans.isEmpty() ) {
			logger.error("no item found");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversedCheckGoodsIssue"));
			return null;
		}
	
		// The order the reversal data was read for. Reversal items from this order and from other
		// orders are matched by different rules.
		Integer reversalParentOrderId = PlentyLinkedHashMapHelper.parseToInteger(orderStockReversalItemDataArray.get("orderId"));
	
		LinkedList<LinkedHashMap<String, Object>> items = new LinkedList<LinkedHashMap<String, Object>>();
		
		for( OrderCreateItemBean orderCreateItemBean : registeredItems.values() ) {
			OrderStockReversalItemBean reversalItemBean = getReversalItemBeanById(reversalParentOrderId, orderCreateItemBean);
	
			if( !checkReversalItemAndShowError(reversalItemBean) ) {
				return null;
			}
	
			if( orderCreateItemBean.getQuantity() == null ) {
				logger.error("no quantity found");
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversedQuantityNotSet"));
				return null;
			}
	
			Double totalQuantity;
			Double totalReversedQuantity;
			Double totalOriginQuantity;
	
			// For new items the totals are grouped by variation, otherwise by item. The same
			// grouping is used for all three totals so that they cover the same rows.
			if( PlentyLogisticProcessController.getInstance().isNewItem() ) {
				totalQuantity = countTotalQuantity_newItem(orderCreateItemBean.getVariationId());
				totalReversedQuantity = countTotalReversedQuantity_newItem(orderCreateItemBean.getVariationId());
				totalOriginQuantity = countTotalOriginQuantity_newItem(orderCreateItemBean.getVariationId());
			} else {
				totalQuantity = countTotalQuantity(orderCreateItemBean.getItemId());
				totalReversedQuantity = countTotalReversedQuantity(orderCreateItemBean.getItemId());
				totalOriginQuantity = countTotalOriginQuantity(orderCreateItemBean.getItemId());
			}
	
			// Example for one item: original quantities add up to 5 and 2 are already reversed.
			// Registered rows with 2 and 1 give 3 + 2 = 5 ≤ 5 and pass. Rows with 2 and 2 give 6 >
			// 5 and reject the whole list. Each row of the item repeats the same totals check.
			if( (totalQuantity + totalReversedQuantity) <= totalOriginQuantity ) {
				// A copy per row, as several rows may share one reversal item.
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, Object> dataArray = new LinkedHashMap<String, Object>((LinkedHashMap<String, Object>) reversalItemBean.getOriginItem().get("_dataArray"));
				dataArray.put("quantity", orderCreateItemBean.getQuantity());
	
				// Location and warehouse only replace the copied values when both are set and
				// non-zero; otherwise the reversal item's own values stay.
				if( orderCreateItemBean.getStorageLocation() != null && !orderCreateItemBean.getStorageLocation().equals(0) && orderCreateItemBean.getWarehouseId() != null
						&& !orderCreateItemBean.getWarehouseId().equals(0) ) {
					dataArray.put("storageLocation", orderCreateItemBean.getStorageLocation());
					dataArray.put("warehouseId", orderCreateItemBean.getWarehouseId());
				}
	
				// For a reversal item from another order, the row is sent with that item's order
				// item id, but under the order the reversal data was read for.
				if( !reversalParentOrderId.equals(reversalItemBean.getOrderId()) ) {
						dataArray.put("orderItemId", reversalItemBean.getOrderItemId());
						dataArray.put("orderId", reversalParentOrderId);
				}
	
				LinkedHashMap<String, Object> itemDataContainer = new LinkedHashMap<String, Object>();
				itemDataContainer.put("_dataName", "OrderStockReversalItem");
				itemDataContainer.put("_moduleName", "order/stock/reversal/item");
				itemDataContainer.put("_dataArray", dataArray);
				itemDataContainer.put("_dataList", new LinkedHashMap<String, Object>());
						
				items.add(itemDataContainer);
	
			} else {
				// The message names the item id; the logs give the totals and the single row's
				// values for diagnosis.
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
						PlentyText.getString("orderReturnsOrderStockNotReversedQuantityLimitExceeded",
								orderCreateItemBean.getItemId())
						);
				logger.error("quantity too high: total quantity: " + totalQuantity + ", total reversed: " + totalReversedQuantity + ", total max: " + totalOriginQuantity);
				logger.error("item quantity: " + orderCreateItemBean.getQuantity() + ", item reversed: " + reversalItemBean.getReversedQuantity() + ", item max: " + reversalItemBean.getOriginalQuantiy());
				return null;
			}
		}
		
		return items;
	}

	/**
	 * Sums the quantity of every registered row with this item id, for example rows of 2 and 1
	 * give 3.0.
	 */
	private Double countTotalQuantity( Integer itemId ) {
		Double totalQuantity = 0.0d;
	
		for( OrderCreateItemBean bean : registeredItems.values() ) {
			if( bean.getItemId().equals(itemId) ) {
				totalQuantity = totalQuantity + bean.getQuantity();
			}
		}
	
		return totalQuantity;
	}

	/**
	 * Like countTotalQuantity, but grouped by variation id for new items.
	 */
	private Double countTotalQuantity_newItem( Integer variationId ) {
		Double totalQuantity = 0.0d;
	
		for( OrderCreateItemBean bean : registeredItems.values() ) {
			if( bean.getVariationId().equals(variationId) ) {
				totalQuantity = totalQuantity + bean.getQuantity();
			}
		}
	
		return totalQuantity;
	}

	/**
	 * Sums the already reversed quantity over all reversal rows with this item id. Rows without a
	 * value are logged and count as 0.
	 */
	private Double countTotalReversedQuantity( Integer itemId ) {
		Double totalReversedQuantity = 0.0d;
	
		for( OrderStockReversalItemBean bean : reversalItemBeans ) {
			if( bean.getItemId().equals(itemId) ) {
				if (bean.getReversedQuantity() == null) {
					logger.error("reversed quantity was null");
					continue;
				}
				
				totalReversedQuantity = totalReversedQuantity + bean.getReversedQuantity();
			}
		}
	
		return totalReversedQuantity;
	}

	private Double countTotalReversedQuantity_newItem( Integer variationId ) {
		Double totalReversedQuantity = 0.0d;
	
		for( OrderStockReversalItemBean bean : reversalItemBeans ) {
			if( bean.getVariationId().equals(variationId) ) {
				if (bean.getReversedQuantity() == null) {
					logger.error("reversed quantity was null");
					continue;
				}
				
				totalReversedQuantity = totalReversedQuantity + bean.getReversedQuantity();
			}
		}
	
		return totalReversedQuantity;
	}

	/**
	 * Sums the original quantity over all reversal rows with this item id. This is the upper limit
	 * for returned plus already reversed quantities. Rows without a value are logged and skipped.
	 */
	private Double countTotalOriginQuantity( Integer itemId ) {
		Double totalOriginQuantity = 0.0d;
	
		for( OrderStockReversalItemBean bean : reversalItemBeans ) {
			if( bean.getItemId().equals(itemId) ) {
				if (bean.getOriginalQuantiy() == null) {
					logger.error("original quantity was null");
					continue;
				}
				
				totalOriginQuantity = totalOriginQuantity + bean.getOriginalQuantiy();
			}
		}
	
		return totalOriginQuantity;
	}

	/**
	 * Like countTotalOriginQuantity, but grouped by variation id for new items.
	 */
	private Double countTotalOriginQuantity_newItem( Integer variationId ) {
		Double totalOriginQuantity = 0.0d;
	
		for( OrderStockReversalItemBean bean : reversalItemBeans ) {
			if( bean.getVariationId().equals(variationId) ) {
				if (bean.getOriginalQuantiy() == null) {
					logger.error("original quantity was null");
					continue;
				}
				
				totalOriginQuantity = totalOriginQuantity + bean.getOriginalQuantiy();
			}
		}
	
		return totalOriginQuantity;
	}

	/**
	 * Checks that a matched reversal row has everything buildReversalItemList needs. The first
	 * missing field shows its error and gives false, so the whole reversal is cancelled.
	 */
	private boolean checkReversalItemAndShowError( OrderStockReversalItemBean reversalItemBean ) {
		if( reversalItemBean == null ) {
			logger.error("no item found");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversedItemMatchingFailed"));
			return false;
		}
	
		if( reversalItemBean.getOrderItemId() == null ) {
			logger.error("orderItemId was null");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversed"));
			return false;
		}
	
		if( reversalItemBean.getParentOrderItemId() == null ) {
			logger.error("parentOrderItemId was null");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversed"));
			return false;
		}
	
		if( reversalItemBean.getOriginalQuantiy() == null ) {
			logger.error("no original quantity found");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversedQuantityLimitNotSet"));
			return false;
		}
	
		if( reversalItemBean.getReversedQuantity() == null ) {
			logger.error("no reversed quantity found");
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsOrderStockNotReversedReversedQuantityNotSet"));
			return false;
		}
	
		return true;
	}

	/**
	 * Finds the reversal row for a registered row; the first match in list order wins. Rows of the
	 * read order match when their own item id equals the registered row's parent item. Rows of
	 * other orders must match on both the parent item id and the order item id. A null list or no
	 * match gives null.
	 */
	private OrderStockReversalItemBean getReversalItemBeanById( Integer reversalParentOrderId, OrderCreateItemBean orderCreateItemBean ) {
		if (reversalItemBeans != null) {
			for( OrderStockReversalItemBean bean : reversalItemBeans ) {
				// Example: the read order has a reversal row with orderItemId 10. A registered row
				// with parent item 10 matches it, whatever its own orderItemId is.
				if( bean.getOrderId().equals(reversalParentOrderId) ) {
					if( bean.getOrderItemId() != null && bean.getOrderItemId().equals(orderCreateItemBean.getParentOrderItemId()) ) {
						return bean;
					}
				} else {
					if( bean.getParentOrderItemId() != null && bean.getParentOrderItemId().equals(orderCreateItemBean.getParentOrderItemId()) ) {
						if( bean.getOrderItemId() != null && orderCreateItemBean.getOrderItemId() != null && bean.getOrderItemId().equals(orderCreateItemBean.getOrderItemId()) ) {
							return bean;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Requests the reversal data of parentOrderId. The response replaces the reversal fields and
	 * rebuilds reversalItemBeans. With no parent order nothing is sent. The returned map is
	 * whatever the field holds when this method returns; the callback assigns new maps to the
	 * fields instead of filling the old ones.
	 */
	public LinkedHashMap<String, Object> loadOrderStockReversalData() {
		if( parentOrderId != null ) {
			PlentyClientRequest_OrderStockReversal request = new PlentyClientRequest_OrderStockReversal("read", "read");
			request.addSearchParam("orderId", parentOrderId);
	
			// On a server error the previous reversal fields stay as they were and only an error
			// message is shown.
			PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request, new PlentyClientCommunicationCallback() {
				@Override
				public void onResponseAction( PlentyActionBase responseAction ) {
	
				}
	
				@Override
				public void onResponse( PlentyClientCommunicationResponse< ? > response ) {
					if( response.getAction().isExceptionFound() ) {
						LinkedHashMap<String, Object> exception = response.getAction().getException();
	
						Integer code = PlentyLinkedHashMapHelper.parseToInteger(exception.get("code"));
						
						logger.error("SERVER ERROR: "
								+ PlentyLinkedHashMapHelper.parseToString(exception.get("message"))
								+ " "
								+ PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")
								+ " code" + code));
						
						PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsLoadingOrderStockReversalDataFailed"));
					} else {
						// Both maps are stored before the beans are rebuilt, because
						// getOrderStockReversalItemList reads the list map and
						// buildReversalItemList reads the "orderId" of the data array.
						orderStockReversalItemDataArray = response.getAction().getDataArray();
						orderStockReversalItemDataList = response.getAction().getDataList();
						
						reversalItemBeans = getOrderStockReversalItemList();
					}
				}
			});
		} else {
			logger.error("parentOrderId was null");
		}
		return orderStockReversalItemDataList;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<OrderStockReversalItemBean> getOrderStockReversalItemList() {
		ArrayList<OrderStockReversalItemBean> itemBeans = new ArrayList<OrderStockReversalItemBean>();
		
		if( orderStockReversalItemDataList != null ) {
			// Expects the nesting OrderStockReversalItemList → _dataList → OrderStockReversalItem.
			LinkedHashMap<String, Object> itemListContainer = (LinkedHashMap<String, Object>) orderStockReversalItemDataList.get("OrderStockReversalItemList");
			LinkedHashMap<String, Object> reversalItemDataList = (LinkedHashMap<String, Object>) itemListContainer.get("_dataList");
			LinkedList<LinkedHashMap<String, Object>> itemList = (LinkedList<LinkedHashMap<String, Object>>) reversalItemDataList.get("OrderStockReversalItem");
	
			if( itemList != null ) {
				for( LinkedHashMap<String, Object> item : itemList ) {
					LinkedHashMap<String, Object> dataArray = (LinkedHashMap<String, Object>) item.get("_dataArray");
	
					ObjectMapper mapper = new ObjectMapper();
					try {
						String json = mapper.writeValueAsString(dataArray);
						OrderStockReversalItemBean itemBean = mapper.readValue(json, OrderStockReversalItemBean.class);
						// The raw item is kept so that buildReversalItemList can send back all of
						// its fields and change only the ones it needs.
						itemBean.setOriginItem(item);
	
						itemBeans.add(itemBean);
					} catch( JsonProcessingException e ) {
						logger.error("", e);
					} catch( IOException e ) {
						logger.error("", e);
					}
				}
			}
	
			return itemBeans;
		}
		
		return null;
	}

	/**
	 * Returns the order data of the process iterator's current element. For an order list it takes
	 * the first child, for a single order the element itself. It gives null when there is no
	 * iterator or current element, or when the element is of another type.
	 */
	public ClientIterationElementBean_Order getCurrentOrderBean() {
		if( PlentyLogisticProcessController.getInstance().getCurrentDataIterator() == null
				|| PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() == null ) {
			return null;
		}

		ClientIterationElement_Order orderElem = null;

		ClientIterationElement iterationElem = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();

		if( iterationElem instanceof ClientIterationElement_OrderList ) {
			orderElem = (ClientIterationElement_Order) iterationElem.getChildren().get(0);
		} else if( iterationElem instanceof ClientIterationElement_Order ) {
			orderElem = (ClientIterationElement_Order) iterationElem;
		}

		if( orderElem == null ) {
			return null;
		}

		return (ClientIterationElementBean_Order) orderElem.getData();
	}

	/**
	 * Hands out the current counter value and then increments it: 1, 2, 3 and so on. Only reset
	 * sets it back to 1.
	 */
	public Integer getNewRegisteredItemId() {
		Integer registeredItemId = this.registeredItemId;
		this.registeredItemId++;
		return registeredItemId;
	}

	public boolean isLegacyOrderSearch() {
		return isLegacyOrderSearch;
	}

	public void setLegacyOrderSearch( boolean isLegacyOrderSearch ) {
		this.isLegacyOrderSearch = isLegacyOrderSearch;
	}

	public boolean isSkipResultListOnOneEntry() {
		return isSkipResultListOnOneEntry;
	}

	public void setSkipResultListOnOneEntry( boolean isSkipResultListOnOneEntry ) {
		this.isSkipResultListOnOneEntry = isSkipResultListOnOneEntry;
	}

	public LinkedHashMap<String, Object> getLastSearchOrderDataArray() {
		return lastSearchOrderDataArray;
	}

	public void setLastSearchOrderDataArray( LinkedHashMap<String, Object> lastSearchOrderDataArray ) {
		this.lastSearchOrderDataArray = lastSearchOrderDataArray;
	}

	public LinkedHashMap<String, Object> getLastSearchOrderDataList() {
		return lastSearchOrderDataList;
	}

	public void setLastSearchOrderDataList( LinkedHashMap<String, Object> lastSearchOrderDataList ) {
		this.lastSearchOrderDataList = lastSearchOrderDataList;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public LogisticActionConfiguration getOrderSearchActionConfig() {
		return orderSearchActionConfig;
	}

	public void setOrderSearchActionConfig( LogisticActionConfiguration orderSearchActionConfig ) {
		this.orderSearchActionConfig = orderSearchActionConfig;
	}

	public LinkedHashMap<String, Object> getDirectSearchParams() {
		return directSearchParams;
	}

	public void setDirectSearchParams( LinkedHashMap<String, Object> directSearchParams ) {
		this.directSearchParams = directSearchParams;
	}

	public Integer getParentOrderId() {
		return parentOrderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public boolean isShowLastSearchResults() {
		return isShowLastSearchResults;
	}

	public void setIsShowLastSearchResults( boolean isShowLastSearchResults ) {
		this.isShowLastSearchResults = isShowLastSearchResults;
	}

	/**
	 * Returns the map held by the controller itself, so changes made by the caller affect the
	 * recorded ids.
	 */
	public HashMap<Integer, Integer> getLastOrderReturnIdMap() {
		return lastOrderReturnIdMap;
	}

	public void setLastOrderReturnIdMap(HashMap<Integer, Integer> lastOrderReturnIdMap) {
		this.lastOrderReturnIdMap = lastOrderReturnIdMap;
	}

	public Integer getLastProcessId() {
		return lastProcessId;
	}

	public void setLastProcessId(Integer lastProcessId) {
		this.lastProcessId = lastProcessId;
	}

	/**
	 * Restores the starting state for a new run. lastOrderReturnIdMap and lastProcessId are not
	 * touched, so the recorded return ids stay available across runs.
	 */
	public void reset() {
		isLegacyOrderSearch = false;
		isSkipResultListOnOneEntry = true;

		orderSearchActionConfig = null;

		orderId = null;

		lastSearchOrderDataArray = new LinkedHashMap<String, Object>();
		lastSearchOrderDataList = new LinkedHashMap<String, Object>();

		parentOrderId = null;
		orderType = "";

		// The map is cleared in place, while the result maps are replaced with new ones.
		registeredItems.clear();
		registeredItemId = 1;

		directSearchParams = null;

		isShowLastSearchResults = false;

		orderStockReversalItemDataArray = new LinkedHashMap<String, Object>();
		orderStockReversalItemDataList = new LinkedHashMap<String, Object>();
		// Set to null, not emptied, so reversal stays impossible until loadOrderStockReversalData
		// has answered again.
		reversalItemBeans = null;
	}

}
