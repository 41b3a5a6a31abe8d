/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

public class StockIntakeSearchResultDataBean
{
}
