package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

/**
 * Item master data of one variation: the item data and the id of its attribute value set.
 */
public class StockItemDetailsBean extends StockItemBean {
	private Integer attributeValueSetId;

	public Integer getAttributeValueSetId() {
		return attributeValueSetId;
	}
}
