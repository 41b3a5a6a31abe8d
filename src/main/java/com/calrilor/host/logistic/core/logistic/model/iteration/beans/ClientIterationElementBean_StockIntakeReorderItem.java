package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * One reorder row as it is shown during stock intake, together with the storage locations
 * suggested for booking it. The exported keys depend on the controller's isNewItem flag at call
 * time.
 */
public class ClientIterationElementBean_StockIntakeReorderItem extends
		ClientIterationElementBean {

	/**
	 * ...id of a row in the currently executed reorder entry
	 */
	private Integer reorderItemId = 0;

	/**
	 * ...id of the currently browsed item
	 */
	private Integer itemId = 0;

	/**
	 * ...item number of the ordered item
	 */
	private String itemNumber = "";

	/**
	 * ...item number of the selected variation
	 */
	private String variationNumber = "";

	/**
	 * ...name of the variation or item, used for a more precise identification
	 * of the item by a human workforce
	 */
	private String variantName = "";

	/**
	 * ...displays the name of the item
	 */
	private String itemName = "";

	/**
	 * ...EAN codes of the item
	 */
	private String ean1 = "";
	private String ean2 = "";
	private String ean3 = "";
	private String ean4 = "";

	private Double amountNetto = 0.0d;

	/**
	 * ...ordered amount of the item
	 */
	private Double amountOrdered = 0.0d;


	private Double amountOpen = 0.0d;

	/**
	 * ...barcodes of the variation
	 */
	private LinkedList<LinkedHashMap<String,Object>> barcodeList;

	/**
	 * Defaults to 0, so in the new-item layout an unset variation is sent as 0 rather than null.
	 */
	private Integer variationId = 0;

	/**
	 * ...suggested manual locations, which can be used to move to
	 */
	private LinkedHashMap<Integer, String> storageLocationSuggestionManual;

	/**
	 * ...free storage locations
	 */
	private LinkedHashMap<Integer, String> storageLocationSuggestionFree;

	/**
	 * ...storage locations that have already been used while booking the item
	 */
	private LinkedHashMap<Integer, String> storageLocationSuggestionUsed;

	/**
	 * ...id of the variations attributes of the item
	 */
	private Integer attributeValueSetId = 0;

	/**
	 * The amount of book (Stockbooking)
	 */
	private Integer bookingAmount;

	/**
	 * Config variable to determine whether the suggested storageLocation is going to be selected automatically.
	 */
	private Integer cfgStorageLocationPreselection;

	/**
	 * All collections are created up front so the add methods and the export never meet a null
	 * collection.
	 */
	public ClientIterationElementBean_StockIntakeReorderItem() {
		this.storageLocationSuggestionManual = new LinkedHashMap<Integer, String>();
		this.storageLocationSuggestionFree = new LinkedHashMap<Integer, String>();
		this.storageLocationSuggestionUsed = new LinkedHashMap<Integer, String>();
		this.barcodeList = new LinkedList<LinkedHashMap<String, Object>>();
	}

	/**
	 * Creates a LinkedHashMap of all the entries that must be displayed
	 * */
	@Override
	public LinkedHashMap<String, Object> toLinkedHashMap() {
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

		// The keys common to both layouts are put first, then the layout-specific ones, then the
		// storage suggestions. The LinkedHashMap keeps this insertion order in the result.
		data.put("reorderItemId", this.reorderItemId);
		data.put("itemId", this.itemId);
		data.put("itemNumber", this.itemNumber);
		data.put("variantName", this.variantName);
		data.put("itemName", this.itemName);
		data.put("amountNetto", this.amountNetto);
		data.put("amountOrdered", this.amountOrdered);
		data.put("amountOpen", this.amountOpen);

		// The new-item layout sends variationId, variationNumber and the barcode list in place of
		// the four EAN fields; only one of the two sets is ever present.
		if (PlentyLogisticProcessController.getInstance().isNewItem()){
			data.put("variationId", this.variationId);
			data.put("variationNumber", this.variationNumber);
			// The live list is put into the map, not a copy, so barcodes added after export appear
			// in that map too.
			data.put("barcodeList", this.barcodeList);
		} else {
			data.put("ean1", this.ean1);
			data.put("ean2", this.ean2);
			data.put("ean3", this.ean3);
			data.put("ean4", this.ean4);
		}

		// As with the barcode list, these are the bean's own maps, so later add calls change maps
		// already exported.
		data.put("storageLocationSuggestionManual", this.storageLocationSuggestionManual);
		data.put("storageLocationSuggestionFree", this.storageLocationSuggestionFree);
		data.put("storageLocationSuggestionUsed", this.storageLocationSuggestionUsed);

		// The field has no default and no getter, so this is null unless
		// setCfgStorageLocationPreselection was called. It is sent under a key without the cfg
		// prefix.
		data.put("storageLocationPreselection", this.cfgStorageLocationPreselection);

		return data;
	}

	/**
	 * @param cfgStorageLocationPreselection the cfgStorageLocationPreselection to set
	 */
	public void setCfgStorageLocationPreselection(Integer cfgStorageLocationPreselection) {
		this.cfgStorageLocationPreselection = cfgStorageLocationPreselection;
	}

	/**
	 * @return the reorderItemId
	 */
	public Integer getReorderItemId() {
		return reorderItemId;
	}

	/**
	 * @param reorderItemId the reorderItemId to set
	 */
	public void setReorderItemId(Integer reorderItemId) {
		this.reorderItemId = reorderItemId;
	}

	/**
	 * @return the itemId
	 */
	public Integer getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the itemNumber
	 */
	public String getItemNumber() {
		return itemNumber;
	}

	/**
	 * @param itemNumber the itemNumber to set
	 */
	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	/**
	 * @return the variationNumber
	 */
	public String getVariationNumber() {
		return variationNumber;
	}

	/**
	 * @param variationNumber the variationNumber to set
	 */
	public void setVariationNumber(String variationNumber) {
		this.variationNumber = variationNumber;
	}

	/**
	 * @return the variantName
	 */
	public String getVariantName() {
		return variantName;
	}

	/**
	 * @param variantName the variantName to set
	 */
	public void setVariantName(String variantName) {
		this.variantName = variantName;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @return the amountNetto
	 */
	public Double getAmountNetto() {
		return amountNetto;
	}

	/**
	 * @param amountNetto the amountNetto to set
	 */
	public void setAmountNetto(Double amountNetto) {
		this.amountNetto = amountNetto;
	}

	/**
	 * @return the amountOrdered
	 */
	public Double getAmountOrdered() {
		return amountOrdered;
	}

	/**
	 * @param amountOrdered the amountOrdered to set
	 */
	public void setAmountOrdered(Double amountOrdered) {
		this.amountOrdered = amountOrdered;
	}

	public Double getAmountOpen() {
		return amountOpen;
	}

	/**
	 * @param amountOpen the amountOpen to set
	 */
	public void setAmountOpen(Double amountOpen) {
		this.amountOpen = amountOpen;
	}

	/**
	 * @return the storageLocationSuggestionManual
	 */
	public LinkedHashMap<Integer, String> getStorageLocationSuggestionManual() {
		return storageLocationSuggestionManual;
	}

	/**
	 * @param storageLocationId the storageLocationId to add
	 * @param storageLocationName the storageLocationName to add
	 */
	public void addStorageLocationSuggestionManual(Integer storageLocationId,
			String storageLocationName) {
		// An existing id has its name replaced but keeps its original position, because
		// re-inserting a key does not change LinkedHashMap order. A null id is accepted as a key.
		this.storageLocationSuggestionManual.put(storageLocationId,
				storageLocationName);
	}

	/**
	 * @return the storageLocationSuggestionFree
	 */
	public LinkedHashMap<Integer, String> getStorageLocationSuggestionFree() {
		return storageLocationSuggestionFree;
	}

	/**
	 * @param storageLocationId the storageLocationId to add
	 * @param storageLocationName the storageLocationName to add
	 */
	public void addStorageLocationSuggestionFree(Integer storageLocationId,
			String storageLocationName) {
		this.storageLocationSuggestionFree.put(storageLocationId,
				storageLocationName);
	}

	/**
	 * @return the storageLocationSuggestionUsed
	 */
	public LinkedHashMap<Integer, String> getStorageLocationSuggestionUsed() {
		return storageLocationSuggestionUsed;
	}

	/**
	 * @param storageLocationId the storageLocationId to add
	 * @param storageLocationName the storageLocationName to add
	 */
	public void addStorageLocationSuggestionUsed(Integer storageLocationId,
			String storageLocationName) {
		this.storageLocationSuggestionUsed.put(storageLocationId,
				storageLocationName);
	}

	/**
	 * @return the attributeValueSetId
	 */
	public Integer getAttributeValueSetId() {
		return attributeValueSetId;
	}

	/**
	 * @param attributeValueSetId the attributeValueSetId to set
	 */
	public void setAttributeValueSetId(Integer attributeValueSetId) {
		this.attributeValueSetId = attributeValueSetId;
	}

	/**
	 * @return the ean1
	 */
	public String getEan1() {
		return ean1;
	}

	/**
	 * @param ean1 the ean1 to set
	 */
	public void setEan1(String ean1) {
		this.ean1 = ean1;
	}

	/**
	 * @return the ean2
	 */
	public String getEan2() {
		return ean2;
	}

	/**
	 * @param ean2 the ean2 to set
	 */
	public void setEan2(String ean2) {
		this.ean2 = ean2;
	}

	/**
	 * @return the ean3
	 */
	public String getEan3() {
		return ean3;
	}

	/**
	 * @param ean3 the ean3 to set
	 */
	public void setEan3(String ean3) {
		this.ean3 = ean3;
	}

	/**
	 * @return the ean4
	 */
	public String getEan4() {
		return ean4;
	}

	/**
	 * @param ean4 the ean4 to set
	 */
	public void setEan4(String ean4) {
		this.ean4 = ean4;
	}

	public void setBookingAmount(Integer bookingAmount) {
		this.bookingAmount = bookingAmount;

	}

	/**
	 * Null, including the initial unset state, is turned into 0 and stored, so this getter never
	 * returns null but writes to the field on first read.
	 */
	public Integer getBookingAmount() {
		if (this.bookingAmount == null) {
			this.bookingAmount = 0;
		}

		return bookingAmount;
	}

	/**
	 * Returns the live list; changes made by the caller show up in later exports.
	 */
	public LinkedList<LinkedHashMap<String,Object>> getBarcodeList() {
		return barcodeList;
	}

	/**
	 * Appends one entry per call in call order, with no check for an existing id or code, so
	 * duplicate calls give duplicate entries.
	 */
	public void addBarcode(Integer id, String barcodeName, String barcodeType, Long barcode){
		LinkedHashMap<String, Object> barcodeEntry = new LinkedHashMap<String, Object>();
		barcodeEntry.put("barcodeId", id);
		barcodeEntry.put("barcodeName", barcodeName);
		barcodeEntry.put("barcodeType", barcodeType);
		barcodeEntry.put("barcode", barcode);
		this.barcodeList.add(barcodeEntry);
	}

	public Integer getVariationId() {
		return variationId;
	}

	public void setVariationId(Integer variationId) {
		this.variationId = variationId;
	}
}
