/*
 * Holds item master data used during stock intake: ids, number, ISBN, EAN, three name lines,
 * model, producer, image URL, marking, purchase price and a price-set map. A bean is filled in one
 * of three ways: field by field through its setters, from a raw-data map through setDataByRawData,
 * or by copying another bean through the copy constructor. The no-argument constructor starts with
 * an empty price-set map. setDataByRawData never touches that map, so it keeps whatever was there
 * before.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.utils.CopyUtils;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class StockItemBean implements HasRawDataImport {
	private static Logger logger = Logger.getLogger("CalriLor");

	private Integer itemId;
	private String itemNo;
	private String isbn;
	private String ean;
	private String itemName;
	private String itemName2;
	private String itemName3;
	private Integer hasAttributes;
	private String model;
	private String producerName;
	private String itemImageUrl;
	private String marking;
	private Double purchasePrice;
	/**
	 * Maps integer keys to Double values. It is filled only through setPriceSetList or the copy
	 * constructor.
	 */
	private LinkedHashMap<Integer, Double> priceSetList;

	public StockItemBean() {
		priceSetList = new LinkedHashMap<Integer, Double>();
	}

	/**
	 * The source must not be null, because deepCopy calls its getters straight away. Unlike the
	 * no-argument constructor, this one does not create an empty map first. priceSetList becomes
	 * whatever CopyUtils.getDeepCopy returns for the source's map.
	 */
	public StockItemBean(StockItemBean item) {
		deepCopy(item);
	}

	/**
	 * Passes each of the fourteen fields through CopyUtils.getDeepCopy, so the copy does not share
	 * the source's price-set map reference the way plain assignment would.
	 */
	private void deepCopy(StockItemBean item) {
		itemId = CopyUtils.getDeepCopy(item.getItemId());
		itemNo = CopyUtils.getDeepCopy(item.getItemNo());
		isbn = CopyUtils.getDeepCopy(item.getIsbn());
		ean = CopyUtils.getDeepCopy(item.getEan());
		itemName = CopyUtils.getDeepCopy(item.getItemName());
		itemName2 = CopyUtils.getDeepCopy(item.getItemName2());
		itemName3 = CopyUtils.getDeepCopy(item.getItemName3());
		hasAttributes = CopyUtils.getDeepCopy(item.getHasAttributes());
		model = CopyUtils.getDeepCopy(item.getModel());
		producerName = CopyUtils.getDeepCopy(item.getProducerName());
		itemImageUrl = CopyUtils.getDeepCopy(item.getItemImageUrl());
		marking = CopyUtils.getDeepCopy(item.getMarking());
		purchasePrice = CopyUtils.getDeepCopy(item.getPurchasePrice());

		priceSetList = CopyUtils.getDeepCopy(item.getPriceSetList());
	}

	/**
	 * Reads only rawDataArray and ignores rawDataList. Each value is converted by the matching
	 * PlentyLinkedHashMapHelper parser and written through the setters. A null rawDataArray throws
	 * NullPointerException on the first get. Fields with no key here, namely priceSetList, keep
	 * their current values.
	 */
	@Override
	public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
		// The alias points to this instance, so every setter below updates the bean the method is
		// called on.
		StockItemBean itemBean = this;

		itemBean.setItemId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("itemId")));
		itemBean.setItemNo(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemNo")));
		itemBean.setIsbn(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("isbn")));
		itemBean.setItemName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemName")));
		itemBean.setItemName2(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemName2")));
		itemBean.setItemName3(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemName3")));
		// hasAttributes is parsed as an Integer flag, not a boolean, so callers compare it as a
		// number.
		itemBean.setHasAttributes(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("hasAttributes")));
		itemBean.setModel(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("model")));
		itemBean.setProducerName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("producerName")));
		// The raw key is "imageUrl", not the field name itemImageUrl. A renamed key in the source
		// data would leave this field null or stale without any error.
		itemBean.setItemImageUrl(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("imageUrl")));
		itemBean.setEan(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean")));
		itemBean.setMarking(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("marking")));
		itemBean.setPurchasePrice(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("purchasePrice")));

	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public String getItemNo() {
		return itemNo;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemName2() {
		return itemName2;
	}

	public void setItemName2(String itemName2) {
		this.itemName2 = itemName2;
	}

	public String getItemName3() {
		return itemName3;
	}

	public void setItemName3(String itemName3) {
		this.itemName3 = itemName3;
	}

	public Integer getHasAttributes() {
		return hasAttributes;
	}

	public void setHasAttributes(Integer hasAttributes) {
		this.hasAttributes = hasAttributes;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getProducerName() {
		return producerName;
	}

	public void setProducerName(String producerName) {
		this.producerName = producerName;
	}

	public LinkedHashMap<Integer, Double> getPriceSetList() {
		return priceSetList;
	}

	/**
	 * Stores the given map reference without copying, so the caller and this bean share one map.
	 */
	public void setPriceSetList(LinkedHashMap<Integer, Double> priceSetList) {
		this.priceSetList = priceSetList;
	}

	public String getItemImageUrl() {
		return itemImageUrl;
	}

	public void setItemImageUrl(String itemImageUrl) {
		this.itemImageUrl = itemImageUrl;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getMarking() {
		return marking;
	}

	public void setMarking(String marking) {
		this.marking = marking;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

}
