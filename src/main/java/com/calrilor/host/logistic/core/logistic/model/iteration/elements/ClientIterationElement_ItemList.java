/*
 * Element for an item list node: it ignores both raw maps and stores a newly constructed
 * ClientIterationElementBean_ItemList, with no fields read in, as its data.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_ItemList;

import java.util.LinkedHashMap;

public class ClientIterationElement_ItemList extends ClientIterationElement {
    /**
     * Neither argument is read, so null or empty maps give the same result.
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
        //create new item bean
        ClientIterationElementBean_ItemList itemBean = new ClientIterationElementBean_ItemList();

        // set the element data
        setData(itemBean);
    }
}
