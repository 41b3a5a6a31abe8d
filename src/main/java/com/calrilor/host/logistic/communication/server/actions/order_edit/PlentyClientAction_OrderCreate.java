/*
 * Turns the server's reply to an order-create request into a status message when the reply reports
 * an exception. doProcess reads the numeric code from the exception map, logs message, code and
 * stack trace, and picks a localized text. Most known codes share the orderReturnsCreateFailed
 * text with the code as its argument, a few get a more specific text, and unknown codes fall back
 * to a default text plus a process error code. A successful reply needs no handling here, and
 * execute reports the action to the callback controller either way.
 */
package com.calrilor.host.logistic.communication.server.actions.order_edit;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_OrderCreate extends PlentyActionBase 
{
  private static Logger logger = Logger.getLogger("CalriLor");

  /*
   *  1000 unbekannter Ausnahmefehler! 
   */  
  public static final int ERR_UNKNOWN_EXCEPTION                             = 1000;
  
  /*
   *  2000 inkonsistente Daten auf dem Host 
   */
  public static final int ERR_VALIDATION_WRONG_INSTANCE                     = 2000;
  /**
   * The switch in doProcess compares these values with the server's code by equality only, so
   * changing a constant sends the matching server code to the default branch.
   */
  public static final int ERR_VALIDATION_INVALID_PARAM_RETURN_REASON        = 2001;
  public static final int ERR_VALIDATION_INVALID_PARAM_RETURN_CODE          = 2002;
  public static final int ERR_VALIDATION_MISSING_PARAM_RETURN_CODE          = 2003;
  public static final int ERR_VALIDATION_INVALID_PARAM_FROM_MY_ACCOUNT      = 2004;
  public static final int ERR_VALIDATION_INVALID_FIELD_PARENT_ORDER_ID      = 2005;
  public static final int ERR_VALIDATION_INVALID_FIELD_STATUS               = 2006;
  public static final int ERR_VALIDATION_INVALID_PARAM_IS_CRON_JOB          = 2007;
  public static final int ERR_VALIDATION_ORDERTYPE_STATUS_NO_AUTH_RIGHTS    = 2008;
  public static final int ERR_VALIDATION_INVALID_PARAM_IS_PARENT_ENTRY_DATE = 2009;
  public static final int ERR_VALIDATION_INVALID_PARAM_IS_API               = 2010;
  /**
   * Both of these codes show the generic create-failed text with the code as argument.
   */
  public static final int ERR_VALIDATION_NO_ITEMS_IN_LIST                   = 2050;
  public static final int ERR_VALIDATION_DB_EXCEPTION                       = 2051;
  
  /*
   * 2100 inkonsistente Daten in orderItems auf dem Host
   */
  public static final int ERR_VALIDATION_INVALID_ITEM_FIELD_PARENT_ORDER_ITEM_ID = 2101;
  /**
   * Quantity codes 2102 and 2103 share one localized text and are told apart only by the code
   * passed as its argument.
   */
  public static final int ERR_VALIDATION_INVALID_ITEM_FIELD_QUANTITY = 2102;
  public static final int ERR_VALIDATION_INVALID_ITEM_FIELD_QUANTITY_MAX = 2103;
  
  /**
   * Of the row codes, only 2112 gets its own text; 2110 and 2111 use the generic create-failed
   * text.
   */
  public static final int ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_STATUS = 2110;
  public static final int ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_COMMENT = 2111;
  public static final int ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_PERCENT = 2112;
  
  /**
   * Shown with the generic create-failed text, like most codes.
   */
  public static final int ERR_VALIDATION_REFRESH_ORDER_ITEM_FAILED = 2150;
  
  private boolean isDone = false;
  private int progress = 0;
  
  @Override
  public boolean isGwtProgressUpdateRequired()
  {
    // No progress updates are requested; the action completes in a single doProcess call.
    return false;
  }

  /**
   * Becomes true only once doProcess has run to its end; if the switch throws, it stays false.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean isProgressDone()
  {
    return isDone;
  }

  @Override
  public int getProgress()
  {
    return 0;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public boolean doProcess() throws InterruptedException
  {

    // On error the code is mapped to a status message. execute notifies the callback controller
    // afterwards on both paths, which continues with the next task.
    if(isExceptionFound()){
      LinkedHashMap<String,Object> exception = getException();
      // The switch below unboxes this Integer, so a null code throws NullPointerException, which
      // execute catches and logs without notifying the callback controller.
      Integer code = PlentyLinkedHashMapHelper.parseToInteger(exception.get("code"));
      
      // The code is logged even when it matches no case, so unknown codes can still be traced in
      // the log.
      logger.error("SERVER ERROR: "+PlentyLinkedHashMapHelper.parseToString(exception.get("message"))+ " (code: "+code +") " +PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));

      switch (code)
      {
        // Known codes become a localized text with the numeric code as argument, e.g. code 1000
        // gives orderReturnsCreateFailed with argument 1000; only the default branch adds a
        // process error code.
        case ERR_UNKNOWN_EXCEPTION:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_UNKNOWN_EXCEPTION)));
        break;
        case ERR_VALIDATION_WRONG_INSTANCE:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_WRONG_INSTANCE)));
        break;
        // 2001 uses a text specific to an invalid return reason instead of the generic one.
        case ERR_VALIDATION_INVALID_PARAM_RETURN_REASON:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedInvalidReturnReason",Integer.valueOf(ERR_VALIDATION_INVALID_PARAM_RETURN_REASON)));
        break;
        case ERR_VALIDATION_INVALID_PARAM_RETURN_CODE:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_PARAM_RETURN_CODE)));
        break;        
        case ERR_VALIDATION_MISSING_PARAM_RETURN_CODE:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_MISSING_PARAM_RETURN_CODE)));
        break;
        case ERR_VALIDATION_INVALID_PARAM_FROM_MY_ACCOUNT:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_PARAM_FROM_MY_ACCOUNT)));
        break;
        case ERR_VALIDATION_INVALID_FIELD_PARENT_ORDER_ID:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_FIELD_PARENT_ORDER_ID)));
        break;
        case ERR_VALIDATION_INVALID_FIELD_STATUS:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_FIELD_STATUS)));
        break;
        case ERR_VALIDATION_INVALID_PARAM_IS_CRON_JOB :
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_PARAM_IS_CRON_JOB)));
        break;
        // 2008 gets the NoAuthRights variant of the create-failed text.
        case ERR_VALIDATION_ORDERTYPE_STATUS_NO_AUTH_RIGHTS :
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedNoAuthRights",Integer.valueOf(ERR_VALIDATION_ORDERTYPE_STATUS_NO_AUTH_RIGHTS)));
        break;
        case ERR_VALIDATION_INVALID_PARAM_IS_PARENT_ENTRY_DATE :
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_PARAM_IS_PARENT_ENTRY_DATE)));
        break;
        case ERR_VALIDATION_INVALID_PARAM_IS_API :
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_PARAM_IS_API)));
        break;
        case ERR_VALIDATION_NO_ITEMS_IN_LIST:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_NO_ITEMS_IN_LIST)));
        break;
        case ERR_VALIDATION_DB_EXCEPTION:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_DB_EXCEPTION)));
        break;
        // 2101 gets the NoItemFound variant of the text.
        case ERR_VALIDATION_INVALID_ITEM_FIELD_PARENT_ORDER_ITEM_ID:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedNoItemFound",Integer.valueOf(ERR_VALIDATION_INVALID_ITEM_FIELD_PARENT_ORDER_ITEM_ID)));
        break;
        // Example: a server code of 2102 shows orderReturnsCreateFailedInvalidQuantity with
        // argument 2102; 2103 below shows the same text with 2103.
        case ERR_VALIDATION_INVALID_ITEM_FIELD_QUANTITY :
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedInvalidQuantity",Integer.valueOf(ERR_VALIDATION_INVALID_ITEM_FIELD_QUANTITY)));
        break;
        case ERR_VALIDATION_INVALID_ITEM_FIELD_QUANTITY_MAX:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedInvalidQuantity",Integer.valueOf(ERR_VALIDATION_INVALID_ITEM_FIELD_QUANTITY_MAX)));
        break;
        case ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_STATUS:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_STATUS)));
        break;
        case ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_COMMENT:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_COMMENT)));
        break;
        // 2112 gets the InvalidItemCondition variant of the text.
        case ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_PERCENT:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedInvalidItemCondition",Integer.valueOf(ERR_VALIDATION_INVALID_ITEM_PARAM_ROW_PERCENT)));
        break;
        case ERR_VALIDATION_REFRESH_ORDER_ITEM_FAILED:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailed",Integer.valueOf(ERR_VALIDATION_REFRESH_ORDER_ITEM_FAILED)));
        break;
        // Any code outside the cases, e.g. 1500, shows the default text without the code as
        // argument and passes PROCESS_ORDER_CREATE_SERVER_EXCEPTION instead, so the server's value
        // appears only in the log line above.
        default:
          PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("orderReturnsCreateFailedDefault"),ErrorCodes.PROCESS_ORDER_CREATE_SERVER_EXCEPTION);
      }
    }
    
    // Reached on both the error and the success path, so the action counts as done even after a
    // failed create.
    isDone = true;
    progress = 100;
    return true;
  }
}
