/*
 * Defines the string keys that name stock intake call parameters and their nested entries. The
 * sender classes put values under these constants in getParams, so each value is the literal key
 * the receiving side reads. Changing a value changes what is sent; renaming a constant only
 * touches Java code.
 */
package com.calrilor.host.logistic.communication.sender.logistic.stock_intake.keys;

public class StockIntakeGwtKeys
{
	
	/**
	 * These two values equal the literal keys that the order search results call writes in its
	 * getParams.
	 */
	public static final String PARAM_SEARCH_RESULTS = "searchResults";
	public static final String PARAM_N_SEARCH_RESULTS = "nSearchResults";
	
	public static final String PARAM_REGISTERED_ITEMS = "registeredItems";
	/**
	 * The variation preview call sends exactly one of these two per call, depending on whether the
	 * process controller reports a new item.
	 */
	public static final String PARAM_VARIATION_LIST = "variationList";
	public static final String PARAM_VARIANT_LIST = "variantList";
	/**
	 * The detail and new-variant calls each use their own list and array pair. The list is
	 * inserted before the array in both.
	 */
	public static final String PARAM_STOCK_INTAKE_DETAIL_DATA_ARRAY = "stockIntakeDetailDataArray";
	public static final String PARAM_STOCK_INTAKE_DETAIL_DATA_LIST = "stockIntakeDetailDataList";
	public static final String PARAM_STOCK_INTAKE_NEW_VARIANT_DATA_ARRAY = "stockIntakeNewVariantDataArray";
	public static final String PARAM_STOCK_INTAKE_NEW_VARIANT_DATA_LIST = "stockIntakeNewVariantDataList";
	
	
		/**
		 * Keys for individual entries, indented below the top-level call keys. Their values must
		 * match the map keys the other side writes or reads, since nothing here checks them.
		 */
		public static final String PARAM_ID = "id";
		public static final String PARAM_POSITION = "position";
		public static final String PARAM_ITEM_ID = "itemId";
		public static final String PARAM_ITEM_NAME = "itemName";
		public static final String PARAM_ITEM_NUMBER = "itemNumber";
		public static final String PARAM_ITEM_IMAGE_URL = "itemImageUrl";
		public static final String PARAM_VARIATION_NAME = "variationName";
		public static final String PARAM_INTAKE_QUANTITY = "intakeQuantity";
		public static final String PARAM_STORAGE_LOCATION = "storageLocation";
		public static final String PARAM_PRICE_ID = "priceId";
		public static final String PARAM_PURCHASE_PRICE = "purchasePrice";
		public static final String PARAM_SUPPLIER_ID = "supplierId";
		public static final String PARAM_SUPPLIER_CAPTION = "supplierCaption";
		public static final String PARAM_ATTRIBUTE_VALUE_SET_ID = "attributeValueSetId";
		public static final String PARAM_PRESELECTED_SUPPLIER_ID = "preselectedSupplierId";
		public static final String PARAM_PRESELECTED_REORDER_ID = "preselectedReorderId";
		public static final String PARAM_WAREHOUSE = "warehouse";
		public static final String PARAM_IS_SHOW_STORAGE_LOCATION_INPUT = "isShowStorageLocationInput";
		public static final String PARAM_STORAGE_LOCATION_LIST = "storageLocationList";
		public static final String PARAM_ITEM_SUPPLIER_LIST = "itemSupplierList";
		public static final String PARAM_REORDER_LIST_MAP = "reorderListMap";
		public static final String PARAM_IS_SHOW_EK_INPUT = "isShowEKInput";
		public static final String PARAM_PRICE_SET_MAP = "priceSetMap";
		
		/**
		 * EAN has a plain key plus four numbered ones, ean1 to ean4, each a separate entry.
		 */
		public static final String PARAM_PRODUCER_NAME = "producerName";
		public static final String PARAM_MARKING = "marking";
		public static final String PARAM_EAN = "ean";
		public static final String PARAM_EAN_1 = "ean1";
		public static final String PARAM_EAN_2 = "ean2";
		public static final String PARAM_EAN_3 = "ean3";
		public static final String PARAM_EAN_4 = "ean4";
		
	
			public static final String PARAM_CAPTION = "caption";
		
	
			public static final String PARAM_ISBN = "isbn";
			
		    public static final String PARAM_REORDER_ID = "reorderId";
			public static final String PARAM_DATE_OF_ORDERED = "dateOfOrdered";
			public static final String PARAM_DELIVERED_AMOUNT = "deliveredAmount";
			public static final String PARAM_ORDERED_AMOUNT = "orderedAmount";
			public static final String PARAM_DIFF_AMOUNT = "diffAmount";
			
			
			public static final String PARAM_OFFSET ="offset";
			public static final String PARAM_ROW_COUNT ="rowCount";
			

}
