/*
 * init stores a data map and two key names, keeping a reference to the caller's map rather than a
 * copy, so later changes to that map show through dataList.
 */
package com.calrilor.host.logistic.core.logistic.model.helper;

import java.util.LinkedHashMap;

public class ResponseBeanHelper {

    private LinkedHashMap<String, Object> dataList;

    private String listKey;
    private String itemKey;

    public void init(LinkedHashMap<String, Object> dataList, String listKey, String itemKey) {
        this.dataList = dataList;
        this.listKey = listKey;
        this.itemKey = itemKey;
    }


    public <T> void getItemList(T bean) {
    }

}
