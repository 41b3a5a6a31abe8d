/*
 * Builds the view data for one customer's notes and then holds the process until the user is done.
 * The customer is the one on the order that the logistic process is currently on.
 * getDataForSubActionView clears the notes and resolves the customer id through getCustomerId. It
 * then sends a note-list request and waits on the process controller's monitor. This object's
 * onResponseAction fills customerNotes, and its onResponse releases that wait. A name request
 * follows, handled the same way by an anonymous callback that fills customerNameBean. execute
 * waits only when notes were loaded, so it relies on getDataForSubActionView having run first for
 * the same order.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_CustomerName;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_CustomerNoteList;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.CustomerNameBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.CustomerNoteBean;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderList;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Logistic-process sub-action for the contact (customer-)notes
 *
 */
public class LogisticSubAction_CustomerNotes implements LogisticSubAction, PlentyClientCommunicationCallback
{
    /**
     * Used only by getCustomerId, to warn when the data iterator has no current element.
     */
    private static Logger logger = Logger.getLogger("CalriLor");

    /** parameter identifier */
    public static final String PARAM_CUSTOMER_ID = "customerId";
    /**
     * These keys serve twice: as keys in the view data map, and as the field names read from the
     * customer-name response. Changing a value such as "lastname" changes both at once.
     */
    public static final String PARAM_CUSTOMER_NAME = "customerName";
    public static final String PARAM_NOTE_LIST = "noteList";
    public static final String PARAM_FIRST_NAME = "firstName";
    public static final String PARAM_LAST_NAME = "lastname";
    public static final String PARAM_COMPANY = "company";
    public static final String PARAM_CONTACT_PERSON = "contactPerson";

    /** max number of notes to display */
    public static final int MAX_NOTES = 5;


    /** list of notes for the current selected customer */
    private LinkedList<CustomerNoteBean> customerNotes = new LinkedList<CustomerNoteBean>();
    
    
    /**
     * A fresh bean is created on each loadCustomerName call and filled by that call's callback. It
     * stays null until the first name load. That is harmless because the view fields are only read
     * when notes exist, which requires a name load.
     */
    private CustomerNameBean customerNameBean;
    

    /**
     * Returns null when the process is canceled during either server wait. It returns a map with
     * only "skip" set to true when no notes were found. Otherwise it returns the five name fields
     * plus at most MAX_NOTES notes, newest first.
     */
    @Override
    public LinkedHashMap< String, Object > getDataForSubActionView(LogisticSubActionConfiguration config,
                                                                   LogisticAction parentAction)
    {
        // prepare data-array
        LinkedHashMap< String, Object > viewData = new LinkedHashMap< String, Object >();
        
        // reset the notes of the previous customer
        customerNotes.clear();
        
        //get only if set otherwise skip
        if (this.getCustomerId() != null && this.getCustomerId() > 0)
        {

            // request all customer-notes matching the customerId
            boolean isSuccess = loadCustomerNotes();
    
            // cancel
            if (!isSuccess)
            {
                // Null rather than a skip map marks cancellation, and the name is never requested
                // in that case.
                return null;
            }
            
            // The name is requested even if the note list came back empty; the skip branch below
            // then ignores it.
            isSuccess = loadCustomerName();
    
            // cancel
            if (!isSuccess)
            {
                return null;
            }
        }
        
        
        //if all information are loaded
        if (customerNotes.size() > 0)
        {
        
    
            // fill the list
            LinkedList< LinkedHashMap< String, Object >> list =
                                                                new LinkedList< LinkedHashMap<String, Object> >();
    
            // Counts copied notes so the list stops at MAX_NOTES. With 7 notes sorted newest
            // first, notes 0 to 4 are copied and the loop breaks when counter reaches 5, dropping
            // the two oldest.
            int counter = 0;
    
            // Iterates the list already sorted by onResponseAction, so the cut keeps the most
            // recent notes.
            for (CustomerNoteBean entry : customerNotes)
            {
                // limit notes to MAX_NOTES
                if (counter >= MAX_NOTES)
                {
                    break;
                }
    
                // Each note becomes its own map so the view receives plain maps rather than beans.
                list.add(entry.toLinkedHashMap());
                counter++;
            }
            // add the customer name and the list of customerNotes
            viewData.put(PARAM_CUSTOMER_NAME, customerNameBean.getCustomerName());
            // These name getters are only reached when notes exist, and notes exist only after
            // loadCustomerName has created and filled the bean.
            viewData.put(PARAM_FIRST_NAME, customerNameBean.getFirstName());
            viewData.put(PARAM_LAST_NAME, customerNameBean.getLastname());
            viewData.put(PARAM_CONTACT_PERSON, customerNameBean.getContactPerson());
            viewData.put(PARAM_COMPANY, customerNameBean.getCompany());
            // The note list is stored as a list of maps, in the same newest-first order.
            viewData.put(PARAM_NOTE_LIST, list);
    
            return viewData;
        }
        else
        {
            //skip action, because there are no data
            viewData.put("skip",
                         true);

            // A customer id of null or 0 also ends here, because customerNotes was cleared above
            // and nothing refilled it.
            return viewData;
        }
    }

    
    
    /**
     * request all customerNotes for the given customerId
     * 
     * @return boolean whether the execution was successful or not
     */
    private boolean loadCustomerNotes()
    {
        // sub-request to get all customer-notes for contact/customer
        PlentyClientRequest_CustomerNoteList customerNoteListRequest =
                                                                       new PlentyClientRequest_CustomerNoteList();
        // getCustomerId is evaluated again here, reading the current iteration element a second
        // time.
        customerNoteListRequest.setCustomerId(getCustomerId());
        // userName is among the fields onResponseAction parses from each note.
        customerNoteListRequest.setLoadUserName(true);

        // add request and listener for the note-list
        int requestId =
                PlentyClientCommunicationHandler.getInstance()
                                                .addRequest(customerNoteListRequest);
        // This object is the listener, so its onResponseAction appends the parsed notes and its
        // onResponse calls doNotify. That call releases the doWait below.
        PlentyClientCallbackController.getInstance().addResponseListener(requestId,
                                                                         this);

        // wait for the notes
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();


        // check for process canceled
        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
        {
            // request cancelling of the process
            PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
            // Besides returning false, this sets the controller's cancel flag so the whole process
            // is asked to stop.
            return false;
        }
        
        
        return true;
    }
    
    
    /**
     * request the customer name for the given customerId
     * 
     * @return boolean whether the execution was successful or not
     */
    private boolean loadCustomerName()
    {
        // sub-request to get the name of the contact/customer
        customerNameBean = new CustomerNameBean();
        // This request carries only the customer id. Its fields come back in the response's data
        // array, not in the data list the notes use.
        PlentyClientRequest_CustomerName customerNameRequest =
                                                                       new PlentyClientRequest_CustomerName();
        customerNameRequest.setCustomerId(getCustomerId());

        // add request and listener for the customer name
        int requestId =
                PlentyClientCommunicationHandler.getInstance()
                                                .addRequest(customerNameRequest);
        // An anonymous callback is used so that the name response is not parsed by this class's
        // note-list onResponseAction.
        PlentyClientCallbackController.getInstance().addResponseListener(requestId,
                                                                     new PlentyClientCommunicationCallback() {
            
            
                                                                         @Override
                                                                         public void onResponseAction(PlentyActionBase responseAction)
                                                                         {

                                                                             // The name fields are read flat from the data array,
                                                                             // using the same PARAM_ keys that name the view
                                                                             // fields.
                                                                             LinkedHashMap<String, Object> dataArray = responseAction.getDataArray();

                                                                             // With no data array the fresh bean keeps its
                                                                             // initial values, and those values reach the view
                                                                             // unchanged.
                                                                             if (dataArray != null)
                                                                             {

                                                                                 // parse customer-name-data
                                                                                 customerNameBean.setCustomerId(PlentyLinkedHashMapHelper.parseToInteger(dataArray.get(LogisticSubAction_CustomerNotes.PARAM_CUSTOMER_ID)));
                                                                                 // parseToString and parseToInteger convert the raw
                                                                                 // map values into the bean's field types.
                                                                                 customerNameBean.setCustomerName(PlentyLinkedHashMapHelper.parseToString(dataArray.get(LogisticSubAction_CustomerNotes.PARAM_CUSTOMER_NAME)));
                                                                                 customerNameBean.setCompany(PlentyLinkedHashMapHelper.parseToString(dataArray.get(LogisticSubAction_CustomerNotes.PARAM_COMPANY)));
                                                                                 customerNameBean.setContactPerson(PlentyLinkedHashMapHelper.parseToString(dataArray.get(LogisticSubAction_CustomerNotes.PARAM_CONTACT_PERSON)));
                                                                                 customerNameBean.setFirstName(PlentyLinkedHashMapHelper.parseToString(dataArray.get(LogisticSubAction_CustomerNotes.PARAM_FIRST_NAME)));
                                                                                 customerNameBean.setLastname(PlentyLinkedHashMapHelper.parseToString(dataArray.get(LogisticSubAction_CustomerNotes.PARAM_LAST_NAME)));

                                                                             }
                                                                         }
                                                                         
                                                                         // Releases the doWait that follows in
                                                                         // loadCustomerName.
                                                                         @Override
                                                                         public void onResponse(PlentyClientCommunicationResponse<?> response)
                                                                         {
                                                                             // notify process
                                                                             PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
                                                                         }
                                                                         
                                                                     });

        // wait for the customer name
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();


        // check for process canceled
        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
        {
            // request cancelling of the process
            PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
            // Same cancellation handling as in loadCustomerNotes.
            return false;
        }
        
        
        // True means the wait ended without cancellation; it does not mean name data was present.
        return true;
    }
    
    

    /**
     * returns the customerId based on the current iteration-element
     * 
     * @return Integer customerId for the current selected order
     */
    private Integer getCustomerId()
    {
        // Starts at 0, which getDataForSubActionView treats as no customer. It stays 0 when there
        // is no current element, when the element is neither an order list nor an order, or when
        // the order list is empty.
        Integer customerId = 0;

        ClientIterationElement iterElem =
                                          PlentyLogisticProcessController.getInstance()
                                                                         .getCurrentDataIterator()
                                                                         .getCurrent();

        // Only logs; the method goes on and returns 0.
        if (iterElem == null) {
        	logger.warn("current element was null");
        }
        
        // make sure there is an order-list bulk-item
        if (iterElem != null && iterElem instanceof ClientIterationElement_OrderList)
        {
            // A new iterator over the orders inside the bulk element, so the process's own
            // iteration position is not moved.
            Iterator< ClientIterationElement > orderIter = iterElem.getNewIterator();


            // take the first order
            if (orderIter.hasNext())
            {
                // The cast expects every child of an order list to carry an order bean as its
                // data.
                ClientIterationElementBean_Order firstOrderBean =
                        (ClientIterationElementBean_Order) orderIter.next()
                                                                    .getData();

                // Only the first order's customer is used. A list holding orders from customers 12
                // and 34 yields notes for 12 only.
                customerId = firstOrderBean.getCustomerId();
            }
        }
        // check if it is an order
        else if (iterElem != null && iterElem instanceof ClientIterationElement_Order)
        {
            ClientIterationElementBean_Order orderBean =
                    (ClientIterationElementBean_Order) iterElem.getData();
            // May be null if the order bean holds no customer id; the caller checks for both null
            // and values not above 0.
            customerId = orderBean.getCustomerId();
        }

        return customerId;
    }


    /**
     * Blocks only when notes were loaded. With no notes it returns true at once, matching the skip
     * flag produced by getDataForSubActionView. Unlike the loaders, it does not set the
     * controller's cancel flag.
     */
    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration,
                           LogisticAction parentAction)
    {

        // check if there are any notes to display
        if (customerNotes.size() > 0)
        {
            // wait for the wizard-changes
            PlentyLogisticProcessController.getInstance().getMonitor().doWait();


            // check for process canceled
            if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
            {
                // False tells the caller the process was canceled while the notes were on screen.
                return false;
            }
        }

        return true;
    }


    /**
     * Accepts every configuration, because this sub-action reads no configuration values.
     */
    @Override
    public void validate(LinkedHashMap< String, Object > configuration) throws Exception
    {}


    /**
     * Reads the "CustomerNote" list from the response's data list and turns each entry's
     * "_dataArray" map into a bean. Entries without that map are skipped. Parsed beans are
     * appended, so the list must be cleared beforehand, as getDataForSubActionView does. The whole
     * list is then re-sorted.
     */
    @Override
    public void onResponseAction(PlentyActionBase responseAction)
    {

        // collect customer-note data
        final String LIST_CUSTOMER_NOTE = "CustomerNote";
        // Field names inside each note's "_dataArray" map.
        final String ID = "id";
        final String CUSTOMER_ID = "customerId";
        final String USER_ID = "userId";
        final String INSERTED = "inserted";
        final String CUSTOMER_NOTE = "customerNote";
        final String USER_NAME = "userName";


        // list for all properties
        LinkedHashMap< String, Object > dataList = responseAction.getDataList();

        // With no data list, customerNotes stays empty and the view is skipped.
        if (dataList != null)
        {

            // parse all customer-notes
            LinkedList< LinkedHashMap< String, Object > > customerNoteContainer =
                    (LinkedList< LinkedHashMap< String, Object > >) dataList.get(LIST_CUSTOMER_NOTE);

            // A missing "CustomerNote" entry is treated like an empty note list.
            if (customerNoteContainer != null)
            {
                // loop all customer-notes
                for (LinkedHashMap< String, Object > customerNoteElem : customerNoteContainer)
                {

                    // get _dataArray-object for each item
                    LinkedHashMap< String, Object > customerNoteDataArray =
                            (LinkedHashMap< String, Object >) customerNoteElem.get("_dataArray");

                    // check if the _dataArray-object exists
                    if (customerNoteDataArray != null)
                    {

                        // create bean and add to list
                        CustomerNoteBean customerNoteBean = new CustomerNoteBean();

                        customerNoteBean.setId(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(ID)));
                        customerNoteBean.setCustomerId(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(CUSTOMER_ID)));
                        customerNoteBean.setUserId(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(USER_ID)));
                        customerNoteBean.setUserName(PlentyLinkedHashMapHelper.parseToString(customerNoteDataArray.get(USER_NAME)));
                        // inserted is parsed as an integer because the sort below compares it
                        // numerically.
                        customerNoteBean.setInserted(PlentyLinkedHashMapHelper.parseToInteger(customerNoteDataArray.get(INSERTED)));
                        customerNoteBean.setCustomerNote(PlentyLinkedHashMapHelper.parseToString(customerNoteDataArray.get(CUSTOMER_NOTE)));


                        // Notes are collected in arrival order; sortNotesLatestFirst puts them in
                        // final order.
                        customerNotes.add(customerNoteBean);
                    }
                }

                // sort list
                sortNotesLatestFirst();
            }
        }
    }

    /**
     * Releases the doWait in loadCustomerNotes.
     */
    @Override
    public void onResponse(PlentyClientCommunicationResponse<?> response) {
        // notify process
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
    }


    /** sort the list of notes to display latest notes first */
    private void sortNotesLatestFirst()
    {
        // order descending by insertion time
        Collections.sort(customerNotes,
                         (customerNoteBean, customerNoteBean2) -> {

                             // Sorts larger inserted values first. With values 200 and 100 the
                             // comparator returns -1, so the note inserted at 200 comes first.
                             // Collections.sort is stable, so equal values keep their arrival
                             // order.
                             if (customerNoteBean.getInserted() > customerNoteBean2.getInserted())
                             {
                                 return -1;
                             }
                             else if (customerNoteBean.getInserted() < customerNoteBean2.getInserted())
                             {
                                 return 1;
                             }
                             else
                             {
                                 return 0;
                             }
                         });

    }

}
