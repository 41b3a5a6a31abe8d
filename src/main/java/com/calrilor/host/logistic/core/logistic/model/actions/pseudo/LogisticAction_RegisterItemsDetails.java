/*
 * Builds the key-value map that the register-items details view displays. getViewData first calls
 * setCurrentBox, which picks the box of the sole remaining order held by
 * ClientIterationDataHelper. If this action's type is REGISTER_ITEMS and no box is current, the
 * whole result comes from the registered REGISTER_ITEMS action. Otherwise the map is filled from
 * the current box in the PlentyLogisticBoxController singleton: the order's fields, its rows and
 * the scan counters. Both singletons are shared state, and the box must be selected before
 * anything is read from it.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.pseudo;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction_RegisterItems;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.RegisterItemsMaxScanAmountResult;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigurationAttributes;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;

import java.util.LinkedHashMap;

public class LogisticAction_RegisterItemsDetails extends LogisticAction_RegisterItems {

  /**
   * These constants are the map keys written by getViewData. ORDER_ID is the same "orderId"
   * literal as LogisticViewDataAttributes.ORDER_ID.
   */
  public static final String ORDER_ID = "orderId";

  public static final String ORDER_STATUS = "orderStatus";

  public static final String ORDER_STATUS_LABEL = "orderStatusLabel";

  public static final String ORDER_TYPE = "orderType";

  public static final String ORDER_FLAG = "orderFlag";

  public static final String PAYMENT_PROGRESS = "paymentProgress";

  public static final String PAYMENT_STATUS = "paymentStatus";

  public static final String CUSTOMER_ID = "customerId";

  public static final String COMPANY_NAME = "companyName";

  public static final String FULL_NAME = "fullName";

  public static final String FIRST_NAME = "firstName";

  public static final String LAST_NAME = "lastName";

  public static final String STREET = "street";

  public static final String HOUSE_NUMBER = "houseNumber";

  public static final String ZIP_CODE = "zipCode";

  public static final String CITY = "city";

  public static final String CUSTOMER_COUNTRY_ID = "customerCountryId";

  public static final String DATE_OF_ENTRY = "dateOfEntry";

  public static final String DATE_OF_OUTGOING_GOODS = "dateOfOutgoingGoods";

  public static final String DATE_OF_DELIVERY = "dateOfDelivery";

  public static final String PACKAGE_AMOUNT = "packageAmount";

  public static final String PARCEL_SERVICE_FLAG = "parcelServiceFlag";

  public static final String PARCEL_SERVICE_ID = "parcelServiceId";

  public static final String PARCEL_SERVICE_PRESET_ID = "parcelServicePresetId";

  public static final String PARCEL_SERVICE_PRESET_LABEL = "parcelServicePresetLabel";

  public static final String PARCEL_SERVICE_LABEL = "parcelServiceLabel";

  public static final String ORDER_ROWS = "orderRows";

  public static final String IS_SHOW_INPUT = "isShowInput";

  public static final String IS_SHOW_BACK_BUTTON = "isShowBackButton";

  /**
   * This is the same literal as LogisticConfigurationAttributes.ON_EDIT_ACTION_ID, so the key read
   * from the configuration is also the key written to the view.
   */
  public static final String ON_EDIT_ACTION_ID = "onEditActionId";

  @Override
  public LinkedHashMap<String, Object> getViewData(
      LinkedHashMap<String, Object> configuration
  ) {
    // LinkedHashMap keeps insertion order, so the entries iterate in the order they are put below.
    LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

    // This must run first, because the branch test and the else branch both read the current box
    // it may set.
    setCurrentBox();

    // Delegation needs both conditions. If this action's type is REGISTER_ITEMS but a box is
    // current, or if the type differs, the else branch runs and reads the current box.
    if (getActionType().equals(LogisticActionController.ActionType.REGISTER_ITEMS.getActionType()) &&
        PlentyLogisticBoxController.getInstance().getCurrentBox() == null
    ) {
      // The action is looked up by type from the controller singleton. The cast requires that
      // action to be a LogisticAction_RegisterItems, otherwise a ClassCastException is thrown.
      LogisticAction_RegisterItems registerItemsAction =
          (LogisticAction_RegisterItems) LogisticActionController.getInstance()
              .getActionByType(LogisticActionController.ActionType.REGISTER_ITEMS.getActionType());

      // In this branch the local map is discarded and the delegate's map is returned as it stands.
      data = registerItemsAction.getViewData(configuration);

    } else {
      ClientIterationElementBean_Order currentOrder = PlentyLogisticBoxController.getInstance().getCurrentBox()
          .getOrderBean();

      data.put(ORDER_ID, currentOrder.getOrderId());
      data.put(ORDER_STATUS_LABEL, currentOrder.getOrderStatusLabel());
      data.put(ORDER_STATUS, currentOrder.getOrderStatus());
      data.put(ORDER_FLAG, currentOrder.getOrderFlag());
      data.put(ORDER_TYPE, currentOrder.getOrderType());
      data.put(PAYMENT_PROGRESS, currentOrder.getPaymentProgress());
      data.put(PAYMENT_STATUS, currentOrder.getPaymentStatus());
      data.put(CUSTOMER_ID, currentOrder.getCustomerId());
      data.put(COMPANY_NAME, currentOrder.getCompanyName());
      data.put(FULL_NAME, currentOrder.getfullName());
      data.put(FIRST_NAME, currentOrder.getFirstName());
      data.put(LAST_NAME, currentOrder.getLastName());
      data.put(STREET, currentOrder.getStreet());
      data.put(HOUSE_NUMBER, currentOrder.getHouseNumber());
      data.put(ZIP_CODE, currentOrder.getZipCode());
      data.put(CITY, currentOrder.getCity());
      // The country entry holds the order's ISO country value, not a numeric id.
      data.put(CUSTOMER_COUNTRY_ID, currentOrder.getCountryISO());
      data.put(DATE_OF_ENTRY, currentOrder.getDateOfEntry());
      data.put(DATE_OF_OUTGOING_GOODS, currentOrder.getDateOfOutgoingGoods());
      data.put(DATE_OF_DELIVERY, currentOrder.getDateOfDelivery());
      data.put(PACKAGE_AMOUNT, currentOrder.getPackageAmount());
      // The id entries come from getParcelService and getParcelServicePreset. The label entries
      // come from the matching Name getters.
      data.put(PARCEL_SERVICE_ID, currentOrder.getParcelService());
      data.put(PARCEL_SERVICE_PRESET_ID, currentOrder.getParcelServicePreset());
      data.put(PARCEL_SERVICE_FLAG, currentOrder.getParcelServiceFlag());
      data.put(PARCEL_SERVICE_PRESET_LABEL, currentOrder.getParcelServicePresetName());
      data.put(PARCEL_SERVICE_LABEL, currentOrder.getParcelServiceName());
      // The order rows come from the box itself, not from the order bean.
      data.put(ORDER_ROWS, PlentyLogisticBoxController.getInstance().getCurrentBox().toJsonOrderRowsMap());
      // The two flags split on the order count. A count of 1 gives isShowInput true and
      // isShowBackButton false. A count of 3 gives input false and back true. A count of 0 gives
      // both false.
      data.put(IS_SHOW_INPUT, (ClientIterationDataHelper.getInstance().getCurrentOrderCount() == 1) ? true : false);
      data.put(IS_SHOW_BACK_BUTTON, (ClientIterationDataHelper.getInstance().getCurrentOrderCount() > 1) ? true : false);
      // The value is passed through unchanged. It is null when the configuration has no
      // onEditActionId entry.
      data.put(ON_EDIT_ACTION_ID, configuration.get(LogisticConfigurationAttributes.ON_EDIT_ACTION_ID.getKey()));

      // The scan counters are added under literal keys rather than class constants.
      RegisterItemsMaxScanAmountResult scanAmountResult = PlentyLogisticBoxController.getInstance().getScanAmountInfo();

      data.put("isMaxScanAmount", scanAmountResult.getIsMaxScanAmount());
      data.put("remainingItemCount", scanAmountResult.getRemainingItemCount());
      data.put("totalItemCount", scanAmountResult.getTotalItemCount());
      data.put("scannedItemCount", scanAmountResult.getScannedItemCount());
    }

    return data;
  }

  /**
   * Both tests together hold only when the count is exactly 1. With zero orders, or with several,
   * the current box is left as it was.
   */
  private void setCurrentBox() {
    // Set new current box, if we have only one order at all or if we have only one order left.
    if ((ClientIterationDataHelper.getInstance().getCurrentOrderCount() <= 1) &&
        ClientIterationDataHelper.getInstance().getCurrentOrderCount() == 1) {
      // The first id must be an Integer; any other type throws ClassCastException.
      Integer orderId = ClientIterationDataHelper.getInstance().getCurrentOrderIdList().getFirst();

      // The box is chosen from the first id in the current order list.
      PlentyLogisticBoxController.getInstance().setCurrentBoxByOrderId(orderId);

      // For this action there *HAS* to be a box, therefore error if there is none.
      if (PlentyLogisticBoxController.getInstance().getCurrentBox() == null) {
        // The exception escapes getViewData, so no view data is produced for that request.
        throw new RuntimeException("LogisticAction_RegisterItemsDetails: current box was null");
      }
    }
  }
}
