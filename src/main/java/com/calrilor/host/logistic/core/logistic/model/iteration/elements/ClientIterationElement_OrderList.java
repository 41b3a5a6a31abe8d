/*
 * Element for an order list node: both raw maps are ignored, and a newly constructed
 * ClientIterationElementBean_OrderList, with no fields read in, is stored as its data.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderList;

import java.util.LinkedHashMap;

public class ClientIterationElement_OrderList extends ClientIterationElement {
    /**
     * Neither parameter is read, so the result does not depend on the input maps.
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
        //create new order bean
        ClientIterationElementBean_OrderList orderBean = new ClientIterationElementBean_OrderList();

        // set the element data
        setData(orderBean);
    }
}
