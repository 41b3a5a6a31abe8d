package com.calrilor.host.logistic.core.logistic;

import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_SerialNumberList;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.SerialNumberBean;

import java.util.LinkedList;

/**
 * A controller class that holds the serial numbers loaded by the service request.
 */
public class PlentyLogisticSerialNumberController
{
  // the instance of the controller
  private static PlentyLogisticSerialNumberController instance = null;
  
  /**
   * Returns the instance of the controller.
   * 
   * @return the instance of the controller.
   */
  public static PlentyLogisticSerialNumberController getInstance()
  {
    // Created lazily on the first call; the serial list is shared by all callers.
    if (instance == null)
    {
      instance = new PlentyLogisticSerialNumberController();
    }
    
    return instance;
  }
  
  // the serial numbers.
  private LinkedList<SerialNumberBean> serials = new LinkedList<SerialNumberBean>();
  
  /**
   * Hide the constructor.
   */
  private PlentyLogisticSerialNumberController()
  {
  
  }
  
  /**
   * Loads the serial numbers for a specified row model.
   * 
   * @param rowListItemId - the item reference id.
   * @param rowId - the row id the serial number is assigned to.
   * 
   * @return <code>false</code> if the loading has been canceled, otherwise <code>true</code>.
   */
  public boolean loadSerialsForOrderRow(Integer rowListItemId, Integer rowId)
  {
    // Serials from an earlier row are dropped before loading, so the list only holds the result of
    // this request.
    clear();
    
    // create serial number list request
    PlentyClientRequest_SerialNumberList serialNumberListRequest = new PlentyClientRequest_SerialNumberList(rowListItemId);
    
    // add search parameter to the request
    serialNumberListRequest.addSearchParam("orderItemId", rowId);
    
    // send request and wait for the result
    PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, serialNumberListRequest);
    
    // The request above waits for its result. If the monitor was canceled in the meantime, the
    // process controller is asked to cancel the whole process.
    if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
    {
      PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
      return false;
    }
    
    return true;
  }
  
  /**
   * Returns the serial numbers.
   * 
   * @return serialnumbers
   */
  public LinkedList<SerialNumberBean> getSerials()
  {
    // This returns the live list, not a copy; changes made by the caller change the controller's
    // state.
    return serials;
  }
  
  /**
   * Returns the serial keys of the serial numbers.
   * 
   * @return serial keys
   */
  public LinkedList<String> getSerialNumbersAsStrings()
  {
    LinkedList<String> result = new LinkedList<String>();
    for (SerialNumberBean sn : serials)
    {
      // The order follows the stored serials; duplicates are kept.
      result.add(sn.getSerialKey());
    }
    
    return result;
  }
  
  /**
   * Returns the number of the serial numbers.
   * 
   * @return - the serial numbers size.
   */
  public int getSerialNumbersCount()
  {
    return serials.size();
  }
  
  /**
   * Returns the serial numbers for a specific row id and row list item id.
   * 
   * @param rowId - the row id.
   * @param rowItemId - the row list item id.
   * 
   * @return list of serial numbers.
   */
  public LinkedList<SerialNumberBean> getSerialsBy(Integer rowId, Integer rowItemId)
  {
    LinkedList<SerialNumberBean> result = new LinkedList<SerialNumberBean>();
    
    for (SerialNumberBean sn : serials)
    {
      // equals compares the Integer values rather than references. A null rowId or rowItemId
      // throws here unless the list is empty.
      if (rowId.equals(sn.getRowId()) && rowItemId.equals(sn.getItemId()))
      {
        result.add(sn);
      }
    }
    
    return result;
  }
  
  /**
   * Adds a serial number to the model.
   * 
   * @param serialNumber - the serial number to be added.
   */
  public void addSerialNumber(SerialNumberBean serialNumber)
  {
    // No duplicate check; the same serial can be added more than once.
    serials.add(serialNumber);
  }
  
  /**
   * Clears all serial numbers.
   */
  public void clear()
  {
    serials.clear();
  }
}
