package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * One order row as an iteration element. Both export methods choose their key set from the
 * controller's isNewItem flag at the moment of the call, so the same row can give different maps
 * if that flag changes between calls.
 */
public class ClientIterationElementBean_OrderRow extends ClientIterationElementBean {

	/**
	 * The id of the order row
	 */
	private Integer orderRowId = 0;

	/**
	 * The id of the item
	 */
	private Integer itemId = 0;

	/**
	 * The id of the price, that is set up in this order
	 */
	private Integer priceId = 0;

	/**
	 * The id of the set of variant attributes, that is to be bought
	 */
	private Integer attributeValueSetId = 0;

	/**
	 * A list of attributes, that describe the combination of variants
	 */
	private String attributeValueSetHash = "";

	/**
	 * The number of items, to be bought
	 */
	private Double quantity = 0.0;

	/**
	 * The weight of one item
	 */
	private Integer itemWeight = 0;

	/**
	 * The name of the row
	 */
	private String rowLabel = "";

	/**
	 * The external item id
	 */
	private String externalItemId = "";

	/**
	 * The image of the item
	 */
	private String itemImage = "";
	/**
	 * the producer of the item
	 */
	private String producerName = "";

	/**
	 * Does the item need a Serialnnumber
	 */
	private Integer isSerialnumberAllowed = 0;

	/**
	 * The number of the items already scanned
	 */
	private Double scannedAmount = 0.0;

	private String itemNumber = "";
	private String itemEan = "";
	private String itemEan2 = "";
	private String itemEan3 = "";
	private String itemEan4 = "";
	private String itemIsbn = "";
	/**
	 * Unlike the other fields this has no default, so it stays null until set and is exported as
	 * null in the new-item layout.
	 */
	private Integer variationId;
	private String variationNumber = "";
	/**
	 * The list starts empty, and both export methods put this same list object into their maps, so
	 * later changes to it also show in maps built earlier.
	 */
	private LinkedList<LinkedHashMap<String, Object>> barcodeList = new LinkedList<LinkedHashMap<String, Object>>();

	/**
	 * @return the itemId
	 */
	public Integer getItemId() {
		return itemId;
	}

	/**
	 * @return the priceId
	 */
	public Integer getPriceId() {
		return priceId;
	}

	/**
	 * @return the attributeValueSetId
	 */
	public Integer getAttributeValueSetId() {
		return attributeValueSetId;
	}

	/**
	 * @return the rowLabel
	 */
	public String getRowLabel() {
		return rowLabel;
	}

	/**
	 * @return the itemEan
	 */
	public String getItemEan() {
		return itemEan;
	}

	/**
	 * @return the quantity
	 */
	public Double getQuantity() {
		return quantity;
	}

	/**
	 * @return the orderRowId
	 */
	public Integer getOrderRowId() {
		return this.orderRowId;
	}

	/**
	 * @param itemId
	 */
	public ClientIterationElementBean_OrderRow setItemId(
			Integer itemId) {
		this.itemId = itemId;
		return this;
	}

	/**
	 * @param priceId
	 */
	public ClientIterationElementBean_OrderRow setPriceId(
			Integer priceId) {
		this.priceId = priceId;
		return this;
	}

	/**
	 * @param attributeValueSetId
	 */
	public ClientIterationElementBean_OrderRow setAttributeValueSetId(
			Integer attributeValueSetId) {
		this.attributeValueSetId = attributeValueSetId;
		return this;
	}

	/**
	 * @param rowLabel
	 */
	public ClientIterationElementBean_OrderRow setRowLabel(
			String rowLabel) {
		this.rowLabel = rowLabel;
		return this;
	}

	/**
	 * @param itemEan
	 */
	public ClientIterationElementBean_OrderRow setItemEan(
			String itemEan) {
		this.itemEan = itemEan;
		return this;
	}

	/**
	 * @param quantity
	 */
	public ClientIterationElementBean_OrderRow setQuantity(
			Double quantity) {
		this.quantity = quantity;
		return this;
	}

	/**
	 * @param orderRowId
	 */
	public void setOrderRowId(Integer orderRowId) {
		this.orderRowId = orderRowId;
	}

	/**
	 * Creates a map with all the attributes, that describes, with the relevant
	 * name.
	 * */
	@Override
	public LinkedHashMap<String, Object> toLinkedHashMap() {
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

		// The new-item layout sends variationId, barcodeList and variationNumber in place of
		// itemNumber, the four EANs and the ISBN. The LinkedHashMap keeps insertion order, so the
		// order of these puts is the key order consumers see.
		if (PlentyLogisticProcessController.getInstance().isNewItem()){
			data.put("variationId", variationId);
			data.put("barcodeList", this.getBarcodeList());
			data.put("orderRowId", orderRowId);
			data.put("itemId", itemId);
			data.put("priceId", priceId);
			data.put("attributeValueSetId", attributeValueSetId);
			data.put("rowLabel", rowLabel);
			data.put("variationNumber", variationNumber);
			data.put("attributeValueSetHash", attributeValueSetHash);
			data.put("quantity", quantity);
			data.put("externalItemId", externalItemId);
			data.put("itemImage", itemImage);
		} else {
			data.put("orderRowId", orderRowId);
			data.put("itemId", itemId);
			data.put("priceId", priceId);
			data.put("attributeValueSetId", attributeValueSetId);
			data.put("rowLabel", rowLabel);
			data.put("itemNumber", itemNumber);
			data.put("attributeValueSetHash", attributeValueSetHash);
			// The map key names differ from the field names here (itemEan goes out as ean1,
			// itemIsbn as isbn), so renaming a field does not change the output, but renaming a
			// key does.
			data.put("ean1", itemEan);
			data.put("ean2", itemEan2);
			data.put("ean3", itemEan3);
			data.put("ean4", itemEan4);
			data.put("isbn", itemIsbn);
			data.put("quantity", quantity);
			data.put("externalItemId", externalItemId);
			data.put("itemImage", itemImage);

			// item status and value start out empty
			data.put("itemStatus", "");
			data.put("itemNotice", "");
			data.put("itemValue", "");
		}
		return data;
	}

	/**
	 * Creates a LinkedHashMap to be used in the scanner logic
	 *
	 * @return LinkedHashMap for registering the amount
	 */
	public LinkedHashMap<String, Object> toJsonForRegisterItemsDetail() {

		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

		if (PlentyLogisticProcessController.getInstance().isNewItem()){

			data.put("variationId", variationId);
			data.put("barcodeList", this.getBarcodeList());
			data.put("rowId", orderRowId);
			data.put("itemId", itemId);
			data.put("variationNumber", variationNumber);
			data.put("itemName", rowLabel);
			data.put("variantName", attributeValueSetHash);
			// intValue truncates toward zero, so 2.7 scanned is sent as 2 and 0.9 as 0. A null
			// scannedAmount or quantity, which the setters accept, throws a NullPointerException
			// here.
			data.put("scannedItemsAmount", scannedAmount.intValue());
			data.put("totalItemsAmount", quantity.intValue());
		} else {
			data.put("rowId", orderRowId);
			data.put("itemId", itemId);
			data.put("itemNumber", itemNumber);
			data.put("itemName", rowLabel);
			data.put("variantName", attributeValueSetHash);
			data.put("ean1", itemEan);
			data.put("ean2", itemEan2);
			data.put("ean3", itemEan3);
			data.put("ean4", itemEan4);
			data.put("isbn", itemIsbn);
			// Both amounts are truncated the same way in this layout, so scanned and total stay
			// comparable as whole numbers.
			data.put("scannedItemsAmount", scannedAmount.intValue());
			data.put("totalItemsAmount", quantity.intValue());
		}
		return data;
	}

	/**
	 * @return the attributeValueSetHash
	 */
	public String getAttributeValueSetHash() {
		return attributeValueSetHash;
	}

	/**
	 * @return the externalItemId
	 */
	public String getExternalItemId() {
		return externalItemId;
	}

	/**
	 * @return the itemNumber
	 */
	public String getItemNumber() {
		return itemNumber;
	}

	/**
	 * @return the itemEan2
	 */
	public String getItemEan2() {
		return itemEan2;
	}

	/**
	 * @return the itemEan3
	 */
	public String getItemEan3() {
		return itemEan3;
	}

	/**
	 * @return the itemEan4
	 */
	public String getItemEan4() {
		return itemEan4;
	}

	/**
	 * @return the itemIsbn
	 */
	public String getItemIsbn() {
		return itemIsbn;
	}

	/**
	 * @param attributeValueSetHash the attributeValueSetHash to set
	 */
	public void setAttributeValueSetHash(String attributeValueSetHash) {
		this.attributeValueSetHash = attributeValueSetHash;
	}

	/**
	 * @param externalItemId the externalItemId to set
	 */
	public void setExternalItemId(String externalItemId) {
		this.externalItemId = externalItemId;
	}

	/**
	 * @param itemNumber the itemNumber to set
	 */
	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	/**
	 * @param itemEan2 the itemEan2 to set
	 */
	public void setItemEan2(String itemEan2) {
		this.itemEan2 = itemEan2;
	}

	/**
	 * @param itemEan3 the itemEan3 to set
	 */
	public void setItemEan3(String itemEan3) {
		this.itemEan3 = itemEan3;
	}

	/**
	 * @param itemEan4 the itemEan4 to set
	 */
	public void setItemEan4(String itemEan4) {
		this.itemEan4 = itemEan4;
	}

	/**
	 * @param itemIsbn the itemIsbn to set
	 */
	public void setItemIsbn(String itemIsbn) {
		this.itemIsbn = itemIsbn;
	}

	/**
	 * @return the itemImage
	 */
	public String getItemImage() {
		return itemImage;
	}

	/**
	 * @param itemImage the itemImage to set
	 */
	public void setItemImage(String itemImage) {
		this.itemImage = itemImage;
	}

	/**
	 * @return the scannedAmount
	 */
	public Double getScannedAmount() {
		return scannedAmount;
	}

	/**
	 * @param scannedAmount the scannedAmount to set
	 */
	public void setScannedAmount(Double scannedAmount) {
		this.scannedAmount = scannedAmount;
	}

	/**
	 * @return the producerName
	 */
	public String getProducerName() {
		return producerName;
	}

	/**
	 * @param producerName the producerName to set
	 */
	public void setProducerName(String producerName) {
		this.producerName = producerName;
	}

	/**
	 * Held as an Integer defaulting to 0 rather than a boolean, so callers compare numbers.
	 */
	public Integer getIsSerialnumberAllowed(){
		return this.isSerialnumberAllowed;
	}

	public void setIsSerialnumberAllowed(Integer isSerialnumberAllowed) {
		this.isSerialnumberAllowed = isSerialnumberAllowed;
	}

	/**
	 * @return the itemWeight
	 */
	public Integer getItemWeight() {
		return itemWeight;
	}

	/**
	 * @param itemWeight the itemWeight to set
	 */
	public void setItemWeight(Integer itemWeight) {
		this.itemWeight = itemWeight;
	}

	/**
	 * Returns the live list, not a copy, so callers that modify it change what later exports
	 * contain.
	 */
	public LinkedList<LinkedHashMap<String,Object>> getBarcodeList() {
		return barcodeList;
	}

	public void setBarcodeList(LinkedList<LinkedHashMap<String, Object>> barcodeList) {
		this.barcodeList = barcodeList;
	}

	public Integer getVariationId() {
		return variationId;
	}

	public void setVariationId(Integer variationId) {
		this.variationId = variationId;
	}

	public String getVariationNumber() {
		return variationNumber;
	}

	public void setVariationNumber(String variationNumber) {
		this.variationNumber = variationNumber;
	}

}
