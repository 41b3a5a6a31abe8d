/*
 * Lets a bean fill its own fields from two raw-data maps handed in together.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

import java.util.LinkedHashMap;

public interface HasRawDataImport {

	public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList);
}
