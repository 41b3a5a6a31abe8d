/*
 * Holds the parsed header and payload of one server response and runs the subclass's handling of
 * it. A caller passes the decoded response map to setResponseData first. Then execute calls
 * doProcess and, unless that throws, reports this action to the callback controller under its id.
 * Subclasses read the parsed state through the getters.
 */
package com.calrilor.host.logistic.communication.server.actions.base;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public abstract class PlentyActionBase implements PlentyClientProgressListener
{
  private static Logger logger = Logger.getLogger("CalriLor");
  
  /*
   * keys of the response data
   */
  public static final String ID  = "id";
  public static final String NAME = "name";
  
  public static final String DATA_LIST = "dataList";
  public static final String _DATA_LIST = "_dataList";
  
  public static final String DATA_ARRAY = "dataArray";
  public static final String _DATA_ARRAY = "_dataArray";
  
  private static final String EXCEPTION = "exception";
  
  /*
   * private var definitions * HEADER DATA OF ANSWER
   */
  private String name = "";
  /**
   * Stays 0 when the response has no id key.
   */
  private int id;
  
  @SuppressWarnings("unused")
  private String threadName = "";
  
  /*
   * ANSWER VALUE DATA
   */
  private LinkedHashMap<String, Object> dataList = new LinkedHashMap<String, Object>();
  private LinkedHashMap<String, Object> dataArray = new LinkedHashMap<String, Object>();
  
  /**
   * Only setResponseData changes it, to whether the received exception map is non-empty; a later
   * response without an exception leaves it as it was.
   */
  private boolean isExceptionFound = false;
  private LinkedHashMap<String,Object> exception = new LinkedHashMap <String,Object> ();
  
  /*
   * SETTER
   */
  @SuppressWarnings("unchecked")
  public void setResponseData(LinkedHashMap<String, Object> responseData)
  {
    // The name is read only alongside an id: id "42" with name "order" gives id 42 and threadName
    // "order_42".
    if(responseData.containsKey(PlentyActionBase.ID)){
      // A non-numeric id throws NumberFormatException out of this setter.
      id = new Integer(""+responseData.get(PlentyActionBase.ID));

      if( responseData.containsKey(PlentyActionBase.NAME))
      {
        name =   ""+ responseData.get(PlentyActionBase.NAME);
        threadName =  name +"_"+id;
      }
    }
    if( responseData.containsKey(EXCEPTION) && null != responseData.get(EXCEPTION) )
    {
      exception = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(responseData.get(EXCEPTION));
      isExceptionFound = !exception.isEmpty();
    }
    // Both payload maps come from inside the dataArray entry, under _dataArray and _dataList; a
    // top-level dataList key is not read.
    if( responseData.containsKey(PlentyActionBase.DATA_ARRAY))
    {
      LinkedHashMap<String, Object> tmp = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(responseData.get(PlentyActionBase.DATA_ARRAY));
      
      if(tmp.containsKey(PlentyActionBase._DATA_ARRAY)){
        dataArray =  PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get(PlentyActionBase._DATA_ARRAY));
      }
      if(tmp.containsKey(PlentyActionBase._DATA_LIST)){
        dataList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get(PlentyActionBase._DATA_LIST));
      }
    }
  }
  
  /*
   * process execution
   */
  public void execute()
  {
    try
    {
      // A false result is only logged and the callback still runs; if doProcess throws, the catch
      // skips the callback.
      if( !this.doProcess() )
      {
        logger.warn("doProcess == false");
      }
      
      //notify callback to continue
      PlentyClientCallbackController.getInstance().onResponseAction(getCommunicationId(),this);
    }
    catch(Exception e)
    {
      //general error caught
      logger.error("", e);
    }
    
  }
  
  /*
   * getters
   */
  public LinkedHashMap<String, Object> getDataList(){
    return dataList;
  }
  
  public LinkedHashMap<String, Object> getDataArray(){
    return dataArray;
  }
  
  public LinkedHashMap<String, Object> getException(){
    return exception;
  }
  
  public boolean isExceptionFound(){
    return isExceptionFound;
  }
  
  public int getCommunicationId()
  {
    return id;
  }  
}
