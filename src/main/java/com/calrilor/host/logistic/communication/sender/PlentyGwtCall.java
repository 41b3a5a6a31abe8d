package com.calrilor.host.logistic.communication.sender;

import com.calrilor.host.logistic.core.communication.browser.PlentyBrowserCommunicator;

import org.apache.log4j.Logger;

/**
 * Browser-side UI actions. Each constant's string is the action name sent to the client.
 * CLIENT_SERVER_CALL sends "server_call", without the client_ prefix.
 */
public enum PlentyGwtCall
{
  /**
   * Status message display
   */
  CLIENT_STATUS_MESSAGE("client_status_message"),

  /**
   * Process Step List
   */
  CLIENT_PROCESS_STEPS("client_process_steps"),

  /**
   * Process Progress
   */
  CLIENT_UPDATE_PROCESS_PROGRESS("client_update_process_progress"),

  /**
   * Process Finished
   */
  CLIENT_PROCESS_FINISHED("client_process_finished"),

  /**
   * Step Finished
   */
  CLIENT_STEP_FINISHED("client_step_finished"),

  /**
   * Action specific page
   */
  CLIENT_SHOW_ACTION("client_show_action"),

  /**
   * Action specific subpage
   */
  CLIENT_SHOW_SUB_ACTION("client_show_sub_action"),

  /**
   * Set New Box ID
   */
  CLIENT_SET_BOX_NUMBER("client_set_box_number"),

  /**
   * Update Order Row
   */
  CLIENT_UPDATE_ORDER_ROW("client_update_order_row"),

  /**
   * Choose Parcel Service by Parcel Service Name
   */
  CLIENT_CHOOSE_PARCEL_SERVICE("client_choose_parcel_service"),

  /**
   * Search Results Stock
   */
  CLIENT_STOCK_INTAKE_SEARCH_RESULTS("client_stock_intake_search_results"),

  /**
   * Detailed Information Stock
   */
  CLIENT_STOCK_INTAKE_DETAIL("client_stock_intake_detail"),

  /**
   * Variation Preview
   */
  CLIENT_STOCK_INTAKE_VARIATION_PREVIEW("client_stock_intake_variation_preview"),

  /**
   * Update Registered Items
   */
  CLIENT_STOCK_INTAKE_UPDATE_REGISTERED_ITEMS("client_stock_intake_update_registered_items"),

  /**
   * Update New Variation
   */
  CLIENT_STOCK_INTAKE_NEW_VARIANT("client_stock_intake_new_variant"),

  /**
   * Update Item Selection / Loading Table
   */
  CLIENT_SHOW_ITEM_SELECTION("client_show_item_selection"),

  /**
   * Show List of possible post sales orders to reorder
   */
  CLIENT_SHOW_REORDER_SELECTION("client_show_reorder_selection"),

  /**
   * Set the selected reorder
   */
  CLIENT_SET_SELECTED_REORDER("client_set_selected_reorder"),

  /**
   * Activate instructions after an empty scanning result
   */
  CLIENT_NO_ITEMS_FOUND("client_no_items_found"),

  /**
   * Start Scanning
   */
  CLIENT_DO_SCAN("client_do_scan"),

  /**
   * Select a Box
   */
  CLIENT_SET_TARGET_BOX("client_set_target_box"),

  /**
   * Set error status for order scanning
   */
  CLIENT_ORDER_NOT_FOUND("client_order_not_found"),

  /**
   * Show order search results on page
   */
  CLIENT_ORDER_SEARCH_RESULTS("client_order_search_results"),

  /**
   * Show picking order search results on page
   */
  CLIENT_SEARCH_PICKING_ORDER_RESULT("client_search_picking_order_result"),
  
  /**
   * Request the client to send us its stored cookies
   */
  CLIENT_REQUEST_COOKIES("client_request_cookies"),
  
  /**
   * Server Call
   */
  CLIENT_SERVER_CALL("server_call"),

  /**
   * Serial Numbers have failed
   */
  CLIENT_SERIAL_NUMBERS_FAILED("client_serial_numbers_failed");

  private static Logger logger = Logger.getLogger("CalriLor");

  /**
   * This string, not the constant name, goes over the wire, so renaming a constant does not change
   * what the browser receives.
   */
  private String gwtAction;

  private PlentyGwtCall(String gwtAction)
  {
    this.gwtAction = gwtAction;
  }

  /**
   * Queues a command for the "__uiActionEntryPoint" entry with this action name and the call's
   * params. gwtCall must not be null. getParams is read once, at the moment the command is added.
   */
  public void executeCall(PlentyGwtCallBase gwtCall)
  {
    PlentyBrowserCommunicator.getInstance().addCommand("__uiActionEntryPoint", gwtAction, gwtCall.getParams());
  }
}
