/*
 * Keeps one box per order while items are picked and scanned, and keeps those boxes in line with a
 * server-side picklist. initOrderData builds the boxes from an order iteration element and seeds
 * each one from picklistData. itemScan and completeRemainingScans pass through registerItem, which
 * raises scan counts, fires client events and, once a box fills up, queues a picklist update or
 * close request through updatePicklist. removeTargetOrders drops boxes and reconciles the
 * picklist. All state lives in one lazily created instance and is shared across calls; the
 * listeners added by initEventListener switch the selection and the inner-loop mode, and reset
 * clears everything.
 */
package com.calrilor.host.logistic.core.logistic;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_LogisticPicklistRange;
import com.calrilor.host.logistic.communication.server.request.order_process.picklist.PlentyClientRequest_PicklistClose;
import com.calrilor.host.logistic.communication.server.request.order_process.picklist.PlentyClientRequest_PicklistCreate;
import com.calrilor.host.logistic.communication.server.request.order_process.picklist.PlentyClientRequest_PicklistOpen;
import com.calrilor.host.logistic.communication.server.request.order_process.picklist.PlentyClientRequest_PicklistRemoveOrder;
import com.calrilor.host.logistic.communication.server.request.order_process.picklist.PlentyClientRequest_PicklistUpdate;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.LogisticBoxBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.PicklistDataBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.PicklistOrderBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.PicklistRangeBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.RegisterItemsMaxScanAmountResult;
import com.calrilor.host.logistic.core.logistic.model.filter.PlentyLogisticFilterController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticPicklistOrderStatus;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticPicklistStatus;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

public class PlentyLogisticBoxController {

  private static Logger logger = Logger.getLogger("CalriLor");

  private static PlentyLogisticBoxController instance;

  /**
   * The first call creates the instance and later calls return that same object, so every caller
   * shares the boxes, flags and selection below.
   */
  public static PlentyLogisticBoxController getInstance() {
    if (instance == null) {
      instance = new PlentyLogisticBoxController();
    }
    return instance;
  }

  /**
   * Stays null until setPicklistId is called; removeTargetOrders sends picklist requests only when
   * this is greater than zero.
   */
  private Integer picklistId = null;

  private boolean isPicklistClosed;

  /**
   * Maps order ids to picklist entries; their box numbers and order statuses seed each box. reset
   * clears it in place, so the same object is kept.
   */
  private PicklistDataBean picklistData = new PicklistDataBean();

  /**
   * Keyed by order id in the order the orders were iterated, which is also the order
   * getBoxListForJson uses when no filter or inner loop applies.
   */
  private LinkedHashMap<Integer, LogisticBoxBean> allOrderBoxes = new LinkedHashMap<Integer, LogisticBoxBean>();

  /**
   * Box of the last registered item or of the box shown in the details view
   */
  private LogisticBoxBean currentBox;

  /**
   * Order row last passed to registerItem; completeRemainingScans and getScanAmountInfo read it,
   * and it is cleared whenever currentBox is cleared for a new order or removal.
   */
  private ClientIterationElementBean_OrderRow currentItem;

  /**
   * The order id of the order that will be edited in the register items view
   */
  private Integer orderIdToEdit = null;

  /**
   * True between the LOOP_NEXT_ORDER and LOOP_END events; while set, completion counts and the
   * JSON box list consider only the current order id list.
   */
  private boolean isInnerOrderLoop = false;

  /**
   * Cleared at the start of each registerItem call and set once a picklist update or close request
   * has been queued.
   */
  private boolean isUpdatePicklist = false;

  private boolean isAutoClosePicklist;

  /**
   * Must be set before createPicklist, which reads its id.
   */
  private PicklistRangeBean picklistRange;

  /**
   * Applies the box numbers and completion states of the picklist orders to the boxes
   */
  public void initPicklistRangeBoxes() {
    PicklistOrderBean picklistOrder;
    LogisticBoxBean box;
    // Picklist entries whose order has no box are skipped.
    for (Entry<Integer, PicklistOrderBean> entry : picklistData.getPicklistOrderList().entrySet()) {
      picklistOrder = entry.getValue();
      box = allOrderBoxes.get(picklistOrder.getOrderId());
      if (box != null) {
        box.setBoxNumber(picklistOrder.getBoxNumber());
        // A box counts as complete when its picklist order status equals the CLOSED status value.
        box.setIsComplete(picklistOrder.getOrderStatus().equals(LogisticPicklistOrderStatus.CLOSED.getValue()));
        box.setOrderBean((ClientIterationElementBean_Order) box.getOrder().getData());
        if (box.getIsComplete()) {
          // Complete boxes are filled up to their quantities, so itemScan passes them over and
          // completion counts include them.
          box.setScannedItemsCount(box.getTotalItemsCount());
          for (ClientIterationElementBean_OrderRow rowBean : box.getOrderRows().values()) {
            rowBean.setScannedAmount(rowBean.getQuantity());
          }
        }
      }
    }
  }

  /**
   * Checks if an item is found and performs registerItem with 1 item count
   *
   * @param searchKey barcode, itemNo, itemId etc.
   * @return false if no item is found
   */
  public boolean itemScan(String searchKey) {
    boolean isFound;
    LogisticBoxBean box;
    // Walks the current order id list and gives the single unit to the first open row that
    // matches. A matching row that is already full does not end the search. For example, if order
    // A has the item at quantity 2 with 2 scanned and order B has it at quantity 1, the scan goes
    // to B.
    for (Integer orderId : ClientIterationDataHelper.getInstance().getCurrentOrderIdList()) {
      box = allOrderBoxes.get(orderId);
      if (box.getIsComplete()) {
        continue;
      }
      for (ClientIterationElementBean_OrderRow orderRow : box.getOrderRows().values()) {
        isFound = match(orderRow, searchKey);
        if (isFound && orderRow.getScannedAmount() < orderRow.getQuantity()) {
          registerItem(box, orderRow, 1);
          return true;
        }
      }
    }
    return false;
  }

  public void completeRemainingScans() {
    if (currentBox != null && currentItem != null && !currentBox.getIsComplete()) {
      // Registers everything still missing on the current row; quantity 5 with 2 scanned registers
      // 3. The difference is truncated to an int.
      int remainingAmount = (int) (currentItem.getQuantity() - currentItem.getScannedAmount());
      registerItem(currentBox, currentItem, remainingAmount);
    }
    else {
      // This also runs when no box or no item is selected, not only for a complete box.
      logger.error("performing remaining scans on a complete box");
    }
  }

  /**
   * Check if the item is a match (depending on whether new item detection is active)
   */
  private boolean match(ClientIterationElementBean_OrderRow orderRow, String searchKey) {
    // The process controller's new-item flag picks the key set. With it set, a match is on
    // barcodes, variation number, variation id, item id or external item id. Without it, the four
    // EANs, item number, ISBN, item id or external item id are compared. Every comparison is an
    // exact string equality.
    if (PlentyLogisticProcessController.getInstance().isNewItem()) {
      if (matchBarcode(orderRow.getBarcodeList(), searchKey) ||
          orderRow.getVariationNumber().equals(searchKey) ||
          orderRow.getVariationId().toString().equals(searchKey) ||
          orderRow.getItemId().toString().equals(searchKey) ||
          orderRow.getExternalItemId().equals(searchKey)) {
        return true;
      }
    } else if (orderRow.getItemEan().equals(searchKey) ||
        orderRow.getItemEan2().equals(searchKey) ||
        orderRow.getItemEan3().equals(searchKey) ||
        orderRow.getItemEan4().equals(searchKey) ||
        orderRow.getItemNumber().equals(searchKey) ||
        orderRow.getItemIsbn().equals(searchKey) ||
        orderRow.getItemId().toString().equals(searchKey) ||
        orderRow.getExternalItemId().equals(searchKey)) {
      return true;
    }
    return false;
  }

  /**
   * verify an entered barcode
   */
  private boolean matchBarcode(LinkedList<LinkedHashMap<String, Object>> barcodeList, String searchKey) {
    LinkedHashMap<String, Object> barcode;
    String code;
    for (LinkedHashMap<String, Object> entry : barcodeList) {
      barcode = entry;
      // The "code" entry of each barcode map is compared; an empty code never counts as a match.
      code = PlentyLinkedHashMapHelper.parseToString(barcode.get("code"));
      if (!code.isEmpty() && code.equals(searchKey)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Add one or more items to the box and do the update picklist stuff
   *
   * @param itemAmount number of items to add
   */
  private void registerItem(LogisticBoxBean box, ClientIterationElementBean_OrderRow orderRow, int itemAmount) {
    // The registered box and row become the selection, and any pending edit target is dropped.
    currentBox = box;
    currentItem = orderRow;
    orderIdToEdit = null;
    currentItem.setScannedAmount(currentItem.getScannedAmount() + itemAmount);
    currentBox.setScannedItemsCount(currentBox.getScannedItemsCount() + itemAmount);
    // Fires on every registration, before completion is checked.
    PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTERED_ITEM, new LinkedHashMap<String, Object>());
    int orderRowsCompleteCount = 0;
    // Both flags are cleared here, so after this call they describe only this registration.
    isUpdatePicklist = false;
    isAutoClosePicklist = false;
    // Completion is recomputed only when this row has reached its quantity. A box of three rows
    // with two full stays incomplete, and setIsComplete may also set it back to false.
    if (currentItem.getScannedAmount() >= currentItem.getQuantity()) {
      for (ClientIterationElementBean_OrderRow rowElem : currentBox.getOrderRows().values()) {
        if (rowElem.getScannedAmount() >= rowElem.getQuantity()) {
          orderRowsCompleteCount++;
        }
      }
      boolean isOrderComplete = orderRowsCompleteCount == currentBox.getOrderRows().size();
      currentBox.setIsComplete(isOrderComplete);
      // In inner-loop mode only complete boxes in the current order list are counted, yet they are
      // compared with the size of every box. With 4 boxes and a single complete current order, 1 <
      // 4 means not all are complete.
      boolean isAllOrdersComplete = getCompletedOrdersCount() >= allOrderBoxes.size();
      // Only one completion event fires, and the all-boxes event wins over the single-box event.
      if (isAllOrdersComplete) {
        PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTERED_ITEM_ALL_BOXES_COMPLETE,
            new LinkedHashMap<String, Object>());
      } else if (isOrderComplete) {
        PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTERED_ITEM_BOX_COMPLETE,
            new LinkedHashMap<String, Object>());
      }
      updatePicklist(currentBox, isAllOrdersComplete);
      // The mobile picklist is closed only when every order is complete, auto-close is enabled and
      // at least one mobile picklist exists. isAutoClosePicklist then reports it.
      if (isAllOrdersComplete
          && PlentyLogisticMobilePicklistController.getInstance().isAutoCloseMobilePicklist()
          && PlentyLogisticMobilePicklistController.getInstance().getPicklistCount() > 0) {
        isAutoClosePicklist = true;
        PlentyLogisticMobilePicklistController.getInstance().close(false);
      }
    }
  }

  /**
   * Did the mobile picklist controller auto close the picklist?
   */
  public boolean isAutoClosePicklist() {
    return isAutoClosePicklist;
  }

  /**
   * if > 0: the max amount of the articles that can be scanned in the current box
   */
  public int getMaxScanAmount() {
    // Looks up the process action at the current instruction address and reads its maxScanAmount
    // configuration value; a value above zero means a limit applies.
    LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
    PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(),
        addr.getActionPos());
    return PlentyLinkedHashMapHelper.parseToInteger(action.getConfiguration().get(MAX_SCAN_AMOUNT));
  }

  /**
   * infos for the max scan amount and how many articles are left to scan etc.
   */
  public RegisterItemsMaxScanAmountResult getScanAmountInfo() {
    RegisterItemsMaxScanAmountResult result = new RegisterItemsMaxScanAmountResult();
    // If the current item or either of its amounts is null, only this false flag is set and the
    // counts stay unset.
    result.setIsMaxScanAmount(false);
    if (getInstance().getCurrentItem() != null && getInstance().getCurrentItem().getQuantity() != null &&
        getInstance().getCurrentItem().getScannedAmount() != null) {
      // The limit is flagged only while the row is not yet full but its scanned amount has reached
      // the limit. With a limit of 3 and quantity 10, a scanned amount of 3 flags it, while 10
      // does not.
      if (getMaxScanAmount() > 0 &&
          (getInstance().getCurrentItem().getScannedAmount() < getInstance().getCurrentItem().getQuantity() &&
              getInstance().getCurrentItem().getScannedAmount() >= getMaxScanAmount())) {
        result.setIsMaxScanAmount(true);
      }
      // The remaining count is quantity minus scanned, truncated to an int.
      result.setRemainingItemCount((int) (getInstance().getCurrentItem().getQuantity() - getInstance().getCurrentItem().getScannedAmount()));
      result.setTotalItemCount(getInstance().getCurrentItem().getQuantity().intValue());
      result.setScannedItemCount(getInstance().getCurrentItem().getScannedAmount().intValue());
    }
    return result;
  }

  /**
   * send picklist close or update request to the host
   */
  private void updatePicklist(LogisticBoxBean box, boolean isAllOrdersComplete) {
    // Nothing is sent unless the box is complete and the picklist is marked ready.
    if (box.getIsComplete() && isPicklistReady()) {
      isUpdatePicklist = true;
      // When every order is complete the whole picklist is closed; otherwise only this order's
      // picklist entry is set to CLOSED.
      if (isAllOrdersComplete) {
        PlentyClientRequest_PicklistClose closeRequest = new PlentyClientRequest_PicklistClose();
        closeRequest.setPicklistId(picklistId);
        // Queued without notification when the mobile picklist will be auto-closed right after in
        // registerItem, and with notification otherwise.
        if (PlentyLogisticMobilePicklistController.getInstance().isAutoCloseMobilePicklist() &&
            PlentyLogisticMobilePicklistController.getInstance().getPicklistCount() > 0) {
          logger.info("all orders complete, last order: " + box.getOrderId() + " (autoclose picklist)");
          PlentyClientCommunicationHandler.getInstance().addRequest(closeRequest);
        }
        else {
          logger.info("all orders complete, last order: " + box.getOrderId());
          PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(closeRequest);
        }
      } else {
        logger.info("order complete: " + box.getOrderId());
        PlentyClientRequest_PicklistUpdate updateRequest = new PlentyClientRequest_PicklistUpdate();
        updateRequest.setPicklistId(getInstance().getPicklistId());
        updateRequest.setOrderId(box.getOrderId());
        updateRequest.setNewPicklistOrderStatus(LogisticPicklistStatus.CLOSED);
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(updateRequest);
      }
    }
  }

  /**
   * Clears all per-run state and empties picklistData; the state of the mobile picklist controller
   * is not touched here.
   */
  public void reset() {
    currentBox = null;
    currentItem = null;
    allOrderBoxes.clear();
    picklistRange = null;
    picklistId = null;
    isPicklistClosed = false;
    isInnerOrderLoop = false;
    isUpdatePicklist = false;
    isPicklistReady = false;
    isAutoClosePicklist = false;
    orderIdToEdit = null;
    picklistData.clear();
  }

  /**
   * The listeners change only this instance's fields, and they react to the iteration and
   * register-items events fired elsewhere.
   */
  public void initEventListener() {
    // reset current box when starting a new inner order iteration
    PlentyClientCallbackController.getInstance().addEventListener(PlentyClientEvents.LOOP_NEXT_ORDER, params -> {
      // A new inner order iteration drops the selection and the edit target and turns on
      // inner-loop mode.
      currentBox = null;
      currentItem = null;
      orderIdToEdit = null;
      isInnerOrderLoop = true;
    });

    // reset inner order loop variable
    PlentyClientCallbackController.getInstance().addEventListener(PlentyClientEvents.LOOP_END, params -> {
      isInnerOrderLoop = false;
    });

    // set current box so that editing a box works (register items action)
    PlentyClientCallbackController.getInstance().addEventListener(PlentyClientEvents.REGISTER_ITEMS_SHOW_DETAILS_BEFORE,
        params -> {
          // While the picklist is ready the boxId parameter holds a box number, which is mapped to
          // its order. Otherwise it is taken as the order id itself. If no box has that number,
          // the order id stays null and the selection becomes null.
          Integer boxId = Integer.valueOf(params.get("boxId").toString());
          Integer orderId = null;
          if (getInstance().isPicklistReady()) {
            LogisticBoxBean box = getBoxByBoxId(boxId);
            if (box != null) {
              orderId = box.getOrderId();
            }
          }
          else {
            orderId = boxId;
          }
          setCurrentBoxByOrderId(orderId);
        });

    // reset current box before showing the register items overview
    PlentyClientCallbackController.getInstance().addEventListener(PlentyClientEvents.REGISTER_ITEMS_SHOW_OVERVIEW_BEFORE,
        params -> {
          currentBox = null;
        });

    // reset current box when closing the picklist
    PlentyClientCallbackController.getInstance().addEventListener(PlentyClientEvents.PICKLIST_CLOSE_BEFORE,
        params -> {
          currentBox = null;
        });
  }

  /**
   * Return the box list as a linked hash map for usage inside JSONObject
   */
  public LinkedList<LinkedHashMap<String, Object>> getBoxListForJson() {
    LinkedList<LinkedHashMap<String, Object>> result = new LinkedList<LinkedHashMap<String, Object>>();
    LinkedList<Integer> orderIds = null;
    // With an inner loop or any applied filter, only the current order ids are listed, in that
    // list's order; otherwise every box is listed in insertion order.
    if (isInnerOrderLoop || PlentyLogisticFilterController.getInstance().getAppliedFilterCount() > 0) {
      orderIds = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();
    } else {
      orderIds = new LinkedList<Integer>(allOrderBoxes.keySet());
    }
    LogisticBoxBean box;
    for (Integer orderId : orderIds) {
      box = allOrderBoxes.get(orderId);
      // safety check
      if (box != null && box.getOrderId().equals(orderId)) {
        result.add(box.toLinkedHashMap());
      }
    }
    return result;
  }

  public void removeTargetOrders(List<Integer> orderIds) {
    // A null or empty list changes nothing.
    if (orderIds != null && !orderIds.isEmpty()) {
      for (Integer orderId : orderIds) {
        // If the selected box is removed, the selection is cleared so it does not point at a
        // dropped box.
        if (currentBox != null && currentBox.getOrderId().equals(orderId)) {
          currentBox = null;
          currentItem = null;
        }
        allOrderBoxes.remove(orderId);
      }
      // remove from existing picklist
      if (picklistId != null && picklistId > 0) {
        if (allOrderBoxes.isEmpty()) {
          PlentyClientRequest_PicklistClose closeRequest = new PlentyClientRequest_PicklistClose();
          closeRequest.setPicklistId(picklistId);
          PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, closeRequest);
        }
        else{
          removeOrdersFromPicklist(orderIds);
        }
      }
      // perform the picklist close when all remaining orders are complete
      boolean isAllOrdersComplete = getCompletedOrdersCount() >= allOrderBoxes.size();
      if ( isAllOrdersComplete) {
        PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTERED_ITEM_ALL_BOXES_COMPLETE,
            new LinkedHashMap<String, Object>());
        if (isPicklistReady) {
          isUpdatePicklist = true;
          // An emptied picklist already had its close request queued above.
          if (!allOrderBoxes.isEmpty()) {
            PlentyClientRequest_PicklistClose closeRequest = new PlentyClientRequest_PicklistClose();
            closeRequest.setPicklistId(picklistId);
            logger.info("all orders complete");
            PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, closeRequest);
          }
        }
        // Unlike registerItem, this closes the mobile picklist with true as its argument.
        if (PlentyLogisticMobilePicklistController.getInstance().isAutoCloseMobilePicklist()
            && PlentyLogisticMobilePicklistController.getInstance().getPicklistCount() > 0) {
          isAutoClosePicklist = true;
          PlentyLogisticMobilePicklistController.getInstance().close(true);
        }
      }
    }
  }

  /**
   * Creates a LogisticBox for each order
   */
  public void initOrderData(ClientIterationElement orderListIterationElement) {
    // Selection, edit target and boxes are cleared first, so a null element leaves no boxes at
    // all.
    orderIdToEdit = null;
    currentBox = null;
    currentItem = null;
    allOrderBoxes.clear();
    if (orderListIterationElement != null) {
      ClientIterationElement_Order order;
      Iterator<ClientIterationElement> orderListIterator = orderListIterationElement.getNewIterator();
      while (orderListIterator.hasNext()) {
        // Each child of the order list is cast to an order element.
        order = (ClientIterationElement_Order)orderListIterator.next();
        initOrder(order);
      }
    }
    else{
      logger.warn("current element was null");
    }
  }

  private void initOrder(ClientIterationElement_Order order) {
    ClientIterationElementBean_Order orderBean = (ClientIterationElementBean_Order)order.getData();
    // May be null when the order has no picklist entry yet.
    PicklistOrderBean picklistOrder = picklistData.getPicklistOrderList().get(orderBean.getOrderId());
    LogisticBoxBean orderBox = new LogisticBoxBean();
    orderBox.setOrder(order);
    // Orders without an id get no box and are not added to the map.
    if (orderBean.getOrderId() != null) {
      int totalItemsCount = 0;
      ClientIterationElementBean_OrderRow orderRowBean;
      for (ClientIterationElement orderRow : order.getChildren()) {
        orderRowBean = (ClientIterationElementBean_OrderRow)orderRow.getData();
        // Rows with item id -1 add nothing to the total. With rows of quantity 2 and 3 plus one
        // such row of quantity 1, the total is 5.
        if (orderRowBean.getItemId() != -1) {
          totalItemsCount += orderRowBean.getQuantity();
        }
      }
      orderBox.setTotalItemsCount(totalItemsCount);
      // A picklist entry supplies the box number and completion; without one the box has no number
      // and starts incomplete.
      if (picklistOrder != null) {
        orderBox.setBoxNumber(picklistOrder.getBoxNumber());
        orderBox.setIsComplete(picklistOrder.getOrderStatus().equals(LogisticPicklistOrderStatus.CLOSED.getValue()));
        orderBox.setOrderBean(orderBean);
        if (orderBox.getIsComplete()) {
          orderBox.setScannedItemsCount(orderBox.getTotalItemsCount());
          for (ClientIterationElementBean_OrderRow row : orderBox.getOrderRows().values()) {
            row.setScannedAmount(row.getQuantity());
          }
        }
      } else {
        orderBox.setBoxNumber(null);
        orderBox.setIsComplete(false);
        orderBox.setOrderBean(orderBean);
      }
      allOrderBoxes.put(orderBean.getOrderId(), orderBox);
    }
  }

  /**
   * Counts complete boxes; in inner-loop mode only those whose order id is in the current order
   * list are counted.
   */
  public int getCompletedOrdersCount() {
    int count = 0;
    for (LogisticBoxBean box : allOrderBoxes.values()) {
      if (box.getIsComplete() &&
          (!isInnerOrderLoop || ClientIterationDataHelper.getInstance().getCurrentOrderIdList().contains(box.getOrderId()))) {
        count += 1;
      }
    }
    return count;
  }

  public boolean loadPicklistRange(Integer useBoxranges) {
    // The range flag is sent as a string. The monitor's cancel state is checked right after
    // queuing, and a cancel marks the whole process for cancelling and returns false.
    PlentyClientRequest_LogisticPicklistRange request = new PlentyClientRequest_LogisticPicklistRange(useBoxranges.toString());
    PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);
    if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
      PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
      return false;
    }
    return true;
  }

  public boolean loadPicklist(boolean readWithLogistic) {
    PlentyClientRequest_PicklistOpen requestPicklistOpen = new PlentyClientRequest_PicklistOpen();
    // The request carries the current user id and the read-with-logistic flag.
    requestPicklistOpen.setUserId(PlentyLogisticProcessController.getInstance().getCurrentUserId());
    requestPicklistOpen.setReadWithLogistic(readWithLogistic);
    PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, requestPicklistOpen);
    if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
      PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
      return false;
    }
    return true;
  }

  public boolean createPicklist() {
    PlentyClientRequest_PicklistCreate requestPicklistCreate = new PlentyClientRequest_PicklistCreate();
    requestPicklistCreate.setUserId(PlentyLogisticProcessController.getInstance().getCurrentUserId());
    // Needs picklistRange to be set. The order id hash is built from every box's order id, joined
    // with ",".
    requestPicklistCreate.setRangeId(getInstance().getPicklistRange().getId());
    requestPicklistCreate.setOrderIdHash(ClientIterationDataHelper.getInstance()
        .getCurrentOrderIdHash(new LinkedList<Integer>(allOrderBoxes.keySet()), ","));
    PlentyClientCommunicationHandler.getInstance().addRequest(true, requestPicklistCreate, new PlentyClientCommunicationCallback() {
      @Override
      public void onResponse(PlentyClientCommunicationResponse<?> response) {
        // The monitor is notified either way; the true argument marks a response that carried an
        // exception.
        if (response.getAction().isExceptionFound()) {
          PlentyLogisticProcessController.getInstance().getMonitor().doNotify(true);
        } else {
          PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
        }
      }

      @Override
      public void onResponseAction(PlentyActionBase responseAction) {
      }
    });
    // A cancel here marks both the current run and the whole process for cancelling, while the
    // load methods mark only the process.
    if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
      PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
      PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
      return false;
    }
    return true;
  }

  public void removeOrdersFromPicklist(List<Integer> orderIds) {
    // Builds a comma-separated id list, so [12, 15] becomes "12,15".
    String orderIdList = "";
    boolean isFirstId = true;
    for (Integer orderId : orderIds) {
      orderIdList += (!isFirstId ? "," : "") + orderId;
      isFirstId = false;
    }
    PlentyClientRequest_PicklistRemoveOrder request = new PlentyClientRequest_PicklistRemoveOrder();
    // Uses the picklistId field as it stands at call time.
    request.setPicklistId(picklistId);
    request.setOrderIds(orderIdList);
    PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);
  }

  public PicklistRangeBean getPicklistRange() {
    return picklistRange;
  }

  public void setPicklistRange(PicklistRangeBean picklistRange) {
    this.picklistRange = picklistRange;
  }

  public LogisticBoxBean getBoxByOrderId(Integer orderId) {
    return allOrderBoxes.get(orderId);
  }

  public LogisticBoxBean getBoxByBoxId(Integer boxId) {
    // Linear search that returns the first box whose number equals boxId; boxes without a number
    // are skipped.
    for (LogisticBoxBean box : allOrderBoxes.values()) {
      if (box.getBoxNumber() != null && box.getBoxNumber().equals(boxId)) {
        return box;
      }
    }
    return null;
  }

  public LogisticBoxBean getCurrentBox() {
    return currentBox;
  }

  public ClientIterationElementBean_OrderRow getCurrentItem() {
    return currentItem;
  }

  public Integer getPicklistId() {
    return picklistId;
  }

  public void setPicklistId(Integer picklistId) {
    this.picklistId = picklistId;
  }

  public boolean isPicklistClosed() {
    return isPicklistClosed;
  }

  public void setPicklistClosed(boolean isPicklistClosed) {
    this.isPicklistClosed = isPicklistClosed;
  }

  public PicklistDataBean getPicklistData() {
    return picklistData;
  }

  public boolean isInnerOrderLoop() {
    return isInnerOrderLoop;
  }

  public void setCurrentBoxByOrderId(Integer orderId) {
    // An unknown order id sets the selection to null, and currentItem is left unchanged.
    currentBox = allOrderBoxes.get(orderId);
  }

  public boolean isUpdatePicklist() {
    return isUpdatePicklist;
  }

  public void setUpdatePicklist(boolean isSendUpdatePicklistRequest) {
    isUpdatePicklist = isSendUpdatePicklistRequest;
  }

  /**
   * Gates the picklist requests in updatePicklist and removeTargetOrders, and decides how the
   * details listener reads its boxId parameter.
   */
  private boolean isPicklistReady = false;

  public boolean isPicklistReady() {
    return isPicklistReady;
  }

  public void setPicklistReady(boolean isPicklistReady) {
    this.isPicklistReady = isPicklistReady;
  }

  public Integer getOrderIdToEdit() {
    return orderIdToEdit;
  }

  public void setOrderIdToEdit(Integer orderIdToEdit) {
    this.orderIdToEdit = orderIdToEdit;
  }

  /**
   * Configuration key that getMaxScanAmount reads from the current process action.
   */
  public static final String MAX_SCAN_AMOUNT = "maxScanAmount";
}
