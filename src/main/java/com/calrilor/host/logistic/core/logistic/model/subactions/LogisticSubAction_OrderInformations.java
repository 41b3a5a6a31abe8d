package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_OrderInformationList;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.OrderInformationBean;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.values.OrderInformationInfoType;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Logistic-process sub-action for the order information
 * 
 */
public class LogisticSubAction_OrderInformations implements LogisticSubAction,
        PlentyClientCommunicationCallback
{
  /** configuration identifier */
  public static final String CONFIG_VISIBILITY = "visibility";
  
  /** parameter identifier */
  public static final String PARAM_NOTE_LIST = "noteList";
  
  /** max number of notes to display */
  public static final int MAX_NOTES = 5;
  
  
  /** list of order informations for the current selected order */
  private LinkedList< OrderInformationBean > orderInformationList =
                                                                    new LinkedList< OrderInformationBean >();

  
  /**
   * Returns null when the process was canceled during the load. Returns a map with "skip" set to
   * true when there is no entry. Otherwise returns up to MAX_NOTES entries under noteList.
   */
  @Override
  public LinkedHashMap< String, Object > getDataForSubActionView(LogisticSubActionConfiguration config,
                                                                 LogisticAction parentAction)
  {
      // prepare data-array
      LinkedHashMap< String, Object > viewData = new LinkedHashMap< String, Object >();
      
      
      // collect the list-config
      Integer visibility =
              PlentyLinkedHashMapHelper.parseToInteger(config.getConfiguration()
                                                             .get(CONFIG_VISIBILITY));
      // The visibility setting selects which kind of order information is requested; validate
      // requires it to be configured.
      OrderInformationInfoType infoType =
              OrderInformationInfoType.getEntryByKey(visibility);
    
      
      // request the order informations for the given config
      boolean isSuccess = loadOrderInformation(infoType);


      // cancel
      if (!isSuccess)
      {
          // loadOrderInformation has already flagged the process for cancelling.
          return null;
      }
      
      
      // fill the list
      LinkedList< LinkedHashMap< String, Object >> list = getNoteList();
      
      // if the list contains at least one note => add to response data
      if (list.size() > 0)
      {
          // add list
          viewData.put(PARAM_NOTE_LIST,
                       list);
      }
      // no note => skip
      else
      {
          //skip action, because there are no data
          viewData.put("skip",
                       true);
      }

      
      return viewData;
  }

  
  /**
   * iterate the stored order-informations and create data to be displayed on client-screen
   * 
   * @return order-information-list
   */
  private LinkedList< LinkedHashMap< String, Object > > getNoteList()
  {
      // fill the list
      LinkedList< LinkedHashMap< String, Object >> list =
                                                          new LinkedList< LinkedHashMap< String, Object > >();
  
      // The list is not sorted here, so the entries appear in response order; the request asks
      // with LimitBy.LAST.
      int counter = 0;
  
      for (OrderInformationBean entry : orderInformationList)
      {
          // limit notes to MAX_NOTES
          if (counter >= MAX_NOTES)
          {
              break;
          }
  
          list.add(entry.toLinkedHashMap());
          counter++;
      }
      
      return list;
  }


  
  /**
   * will request all order-informations for the first order-id of the current iteration data
   * 
   * @param infoType
   *            to request order-information for
   * 
   * @return boolean whether the execution was successful or not
   */
  private boolean loadOrderInformation(OrderInformationInfoType infoType)
  {
    // clear old list
    orderInformationList.clear();

    // sub-request to get all note-information for the order
    PlentyClientRequest_OrderInformationList orderInformationRequest =
                                                    new PlentyClientRequest_OrderInformationList();
    
    // Only the first order id of the current iteration data is used; at least one id must be
    // present.
    Integer orderId = ClientIterationDataHelper.getInstance().getCurrentOrderIdList().getFirst();
    orderInformationRequest.setOrderId(orderId);
    orderInformationRequest.setInfoType(infoType);
    // Limits the request by LAST.
    orderInformationRequest.setLimitBy(PlentyClientRequest_OrderInformationList.LimitBy.LAST);
    // Asks for the author's user name so that userName is filled.
    orderInformationRequest.setLoadUserName(true);
    
    // add request
    PlentyClientCommunicationHandler
        .getInstance()
        .addRequestWithNotification(true,
                                    orderInformationRequest,
                                    this);
    

    // check for process canceled
    if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
    {
        // request cancelling of the process
        PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
        // Returning false makes getDataForSubActionView return null.
        return false;
    }
    
    
    return true;
  }


  /**
   * Waits for the wizard only if entries were loaded, since a skipped view would never release the
   * monitor.
   */
  @Override
  public boolean execute(LogisticSubActionConfiguration subActionConfiguration,
                         LogisticAction parentAction)
  {
    // check if there is any order-information to display
    if (orderInformationList.size() > 0)
    {
      // wait for the wizard-changes
      PlentyLogisticProcessController.getInstance().getMonitor().doWait();


      // check for process canceled
      if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
      {
          return false;
      }
    }

    return true;
  }


  /**
   * Rejects a null or empty configuration and one without the visibility setting, which
   * getDataForSubActionView reads.
   */
  @Override
  public void validate(LinkedHashMap< String, Object > configuration) throws Exception
  {
      //check if configuration is available
      if (configuration == null || configuration.isEmpty()) {
          throw new Exception("no configuration available");
      }
      
      
      //create new validation object and check visibility setting
      boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                                                                      .checkParam(CONFIG_VISIBILITY, true)
                                                                      .isValidConfiguration();
      
      // if valid configuration missing => throw exception
      if (!validConfigurationFound) {
          throw new Exception("no valid configuration found");
      }
  }

  
  /**
   * Appends to orderInformationList and relies on loadOrderInformation having cleared it. Entries
   * without a "_dataArray" are skipped, and nothing is sorted.
   */
  @Override
  public void onResponseAction(PlentyActionBase responseAction)
  {

      // collect order-information data
      final String LIST_ORDER_INFORMATION = "OrderInformation";
      final String ID = "id";
      final String ORDER_ID = "orderId";
      final String DATE = "date";
      final String INFORMATION = "information";
      final String INFORMATION_WITHOUT_HTML = "informationWithoutHTML";
      final String IS_FROM_CUSTOMER = "isFromCustomer";
      final String USER_ID = "userId";
      final String USER_NAME = "userName";
    
      // list for all properties
      LinkedHashMap< String, Object > dataList = responseAction.getDataList();
    
    
      if (dataList != null)
      {

          // parse all order-informations
          LinkedList< LinkedHashMap< String, Object > > customerNoteContainer =
                  (LinkedList< LinkedHashMap< String, Object > >) dataList.get(LIST_ORDER_INFORMATION);

          if (customerNoteContainer != null)
          {
              // loop all order-informations
              for (LinkedHashMap< String, Object > customerNoteElem : customerNoteContainer)
              {

                  // get _dataArray-object for each item
                  LinkedHashMap< String, Object > customerNoteDataArray =
                          (LinkedHashMap< String, Object >) customerNoteElem.get("_dataArray");

                  // check if the _dataArray-object exists
                  if (customerNoteDataArray != null)
                  {

                      // create bean and add to list
                      OrderInformationBean orderInformationBean = new OrderInformationBean();

                      orderInformationBean.setId(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(ID)));
                      orderInformationBean.setOrderId(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(ORDER_ID)));
                      orderInformationBean.setDate(PlentyLinkedHashMapHelper.parseToString(customerNoteDataArray.get(DATE)));
                      orderInformationBean.setInformation(PlentyLinkedHashMapHelper.parseToString(customerNoteDataArray.get(INFORMATION)));
                      orderInformationBean.setInformationWithoutHTML(PlentyLinkedHashMapHelper.parseToString(customerNoteDataArray.get(INFORMATION_WITHOUT_HTML)));
                      // isFromCustomer is kept as an integer, as delivered.
                      orderInformationBean.setIsFromCustomer(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(IS_FROM_CUSTOMER)));
                      orderInformationBean.setUserId(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(USER_ID)));
                      orderInformationBean.setUserName(PlentyLinkedHashMapHelper.parseToString(customerNoteDataArray.get(USER_NAME)));


                      orderInformationList.add(orderInformationBean);
                  }
              }
          }
      }
  }


/**
 * Left empty: this class calls no doNotify and does no doWait of its own around the request.
 */
@Override
public void onResponse(PlentyClientCommunicationResponse<?> response) {}

}
