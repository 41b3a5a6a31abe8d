package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 
 * Diese Datenbean dient der Uebertragung von Datensaetzen zu Artikeln an den Client
 * 
 */
public class ClientIterationElementBean_Item extends ClientIterationElementBean {
	
	/**
	 * Fields without an initializer stay null until set and then appear as null values in
	 * toLinkedHashMap.
	 */
	private Integer itemId;
	private Integer attributeValueSetId;
	private String itemNo;
	private String ean;
	private String ean2;
	private String ean3;
	private String ean4;
	private String isbn;
	private String itemName;
	private String variationName;
	private String model;
	
	private String imageName;
	
	private String producerName;
	private Integer producerId;
	/**
	 * These maps are keyed by id. A repeated id replaces the name but keeps the position of its
	 * first insert.
	 */
	private LinkedHashMap<Integer, String> itemSupplierList;
	private LinkedHashMap<Integer, String> priceSetList;
	private LinkedHashMap<Integer, String> storageLocationSuggestionManual;		//list of storageLocation suggestions
	private LinkedHashMap<Integer, String> storageLocationSuggestionFree;		//list of storageLocation suggestions
	private LinkedHashMap<Integer, String> storageLocationSuggestionUsed;		//list of storageLocation suggestions
	/**
	 * This field has no getter and leaves the bean only under the key storageLocationPreselection.
	 */
	private Integer cfgStorageLocationPreselection;
	
	private Integer bookingAmount;
	
	private String variationNumber;
	private Integer variationId;
	
	private String attributeFrontEndName;
	private LinkedList<LinkedHashMap<String,Object>> barcodeList;
	private Integer storageLocation;
	
	/**
	 * Erstellt ein neues ItemBean - Objekt
	 * */
	public ClientIterationElementBean_Item() {
		
		// Only these fields get defaults. The maps and the barcode list start empty, so the add
		// methods never meet null.
		this.producerId  = 0;
		this.variationNumber  = "";
		this.attributeFrontEndName = "";
		this.barcodeList = new LinkedList<LinkedHashMap<String,Object>>();
		this.itemSupplierList 					= new LinkedHashMap<Integer, String>();
		this.priceSetList 						= new LinkedHashMap<Integer, String>();
		this.storageLocationSuggestionManual	= new LinkedHashMap<Integer, String>();
		this.storageLocationSuggestionFree		= new LinkedHashMap<Integer, String>();
		this.storageLocationSuggestionUsed	= new LinkedHashMap<Integer, String>();
	}
	
	public void setCfgStorageLocationPreselection(Integer cfgStorageLocationPreselection){
		this.cfgStorageLocationPreselection = cfgStorageLocationPreselection; 
	}
	
	public String getAttributeFrontEndName() {
		return this.attributeFrontEndName;
	}
	
	public void setAttributeFrontEndName(String attributeFrontEndName) {
		this.attributeFrontEndName = attributeFrontEndName;
	}
	/**
	 * Gibt die Artikel Id zurueck
	 * @return
	 */
	public Integer getItemId() {
		return this.itemId;
	}
	
	/**
	 * Gibt die Attribute Value Set Id zurueck
	 * @return
	 */
	public Integer getAttributeValueSetId() {
		return this.attributeValueSetId;
	}
	
	/**
	 * Gibt die Item Nummer des Artikels zurueck
	 * @return
	 */
	public String getItemNo() {
		return this.itemNo;
	}
	
	/**
	 * Gibt die Ean des Artikels zurueck
	 * @return
	 */
	public String getEan() {
		return this.ean;
	}
	
	/**
	 * Gibt die Ean2 des Artikels zurueck
	 * @return
	 */
	public String getEan2() {
		return this.ean2;
	}
	
	/**
	 * Gibt die Ean3 des Artikels zurueck
	 * @return
	 */
	public String getEan3() {
		return this.ean3;
	}
	
	/**
	 * Gibt die Ean4 des Artikels zurueck
	 * @return
	 */
	public String getEan4() {
		return this.ean4;
	}
	
	/**
	 * Gibt die Isbn des Artikels zurueck
	 * @return
	 */
	public String getIsbn() {
		return this.isbn;
	}
	
	/**
	 * Gibt den Artikelname des Artikels zurueck
	 * @return
	 */
	public String getItemName() {
		return this.itemName;
	}
	
	/**
	 * Gibt den Variationsname des Artikels zurueck
	 * @return
	 */
	public String getVariationName() {
		return this.variationName;
	}
	
	/**
	 * Gibt das Modell des Artikels zurueck
	 * @return
	 */
	public String getModel() {
		return this.model;
	}
	
	/**
	 * Gibt den Herstellername des Artikels zurueck
	 * @return
	 */
	public String getProducerName() {
		return this.producerName;
	}
	
	/**
	 * Gibt die Id des Herstellers des Artikels zurueck
	 * @return
	 */
	public Integer getProducerId() {
		return this.producerId;
	}
	
	/**
	 * Returns the live map, not a copy. Changes made by the caller show up in the bean and in any
	 * map already built by toLinkedHashMap, since both hold the same instance.
	 */
	public LinkedHashMap<Integer, String> getItemSupplierList()
	{
		return this.itemSupplierList;
	}
	
	public LinkedHashMap<Integer, String> getPriceSetList()
	{
		return this.priceSetList;
	}
	
	public LinkedHashMap<Integer, String> getStorageLocationSuggestionManual()
	{
		return this.storageLocationSuggestionManual;
	}
	
	/**
	 * If the same id is added twice, the later name wins and the position stays that of the first
	 * insert.
	 */
	public void addStorageLocationSuggestionManual(Integer id, String locationName)
	{
		this.storageLocationSuggestionManual.put(id, locationName);
	}
	
	public LinkedHashMap<Integer, String> getStorageLocationSuggestionFree()
	{
		return this.storageLocationSuggestionFree;
	}
	
	public void addStorageLocationSuggestionFree(Integer id, String locationName)
	{
		this.storageLocationSuggestionFree.put(id, locationName);
	}
	
	public LinkedHashMap<Integer, String> getStorageLocationSuggestionUsed()
	{
		return this.storageLocationSuggestionUsed;
	}
	
	public void addStorageLocationSuggestionUsed(Integer id, String locationName)
	{
		this.storageLocationSuggestionUsed.put(id, locationName);
	}
	/**
	 * Setzt die Artikel Id
	 */
	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}
	
	/**
	 * Setzt die Attribute Value Set Id
	 */
	public void setAttributeValueSetId(Integer attributeValueSetId) {
		this.attributeValueSetId = attributeValueSetId;
	}
	
	/**
	 * Setzt die Item Nummer des Artikels
	 */
	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}
	
	/**
	 * Setzt die Ean des Artikels
	 */
	public void setEan(String ean) {
		this.ean = ean;
	}
	
	/**
	 * Setzt die Ean2 des Artikels
	 */
	public void setEan2(String ean2) {
		this.ean2 = ean2;
	}
	
	/**
	 * Setzt die Ean3 des Artikels
	 */
	public void setEan3(String ean3) {
		this.ean3 = ean3;
	}
	
	/**
	 * Setzt die Ean4 des Artikels
	 */
	public void setEan4(String ean4) {
		this.ean4 = ean4;
	}
	
	/**
	 * Setzt die Isbn des Artikels
	 */
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	
	/**
	 * Setzt den Artikelname des Artikels
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	/**
	 * Setzt den Variationsname des Artikels
	 */
	public void setVariationName(String variationName) {
		this.variationName = variationName;
	}
	
	/**
	 * Setzt das Modell des Artikels
	 */
	public void setModel(String model) {
		this.model = model;
	}
	
	/**
	 * Setzt den Herstellername des Artikels
	 */
	public void setProducerName(String producerName) {
		this.producerName = producerName;
	}
	
	/**
	 * Setzt die Id des Herstellers des Artikels
	 */
	public void setProducerId(Integer producerId) {
		this.producerId = producerId;
	}
	
	public void addItemSupplier(Integer id, String itemSupplier)
	{
		this.itemSupplierList.put(id, itemSupplier);
	}
	
	public void addPriceSet(Integer id, String label)
	{
		this.priceSetList.put(id, label);
	}
	
	/**
	 * Gibt den Itemimagename zurueck
	 * @return
	 */
	public String getImageName(){
		return this.imageName;
	}

	/**
	 * Setzt den Itemimagename
	 * @param imageName
	 */
	public void setImageName(String imageName){
		this.imageName = imageName;
	}

	public void setBookingAmount(Integer bookingAmount) {
		this.bookingAmount = bookingAmount;
	} 
	
	public LinkedList<LinkedHashMap<String,Object>> getBarcodeList(){
		return this.barcodeList;
	}
	
	/**
	 * Replaces the list instance. Passing null makes getBarcodeList return null.
	 */
	public void setBarcodeList(LinkedList<LinkedHashMap<String,Object>> barcodeList){
		this.barcodeList = barcodeList;
	}
	
	public String getVariationNumber() {
		return this.variationNumber;
	}
	
	public void setVariationNumber(String variationNumber) {
		this.variationNumber = variationNumber;
	}
	
	public Integer getVariationId() {
		return this.variationId;
	}
	
	public void setVariationId(Integer variationId) {
		this.variationId = variationId;
	}
	
	public Integer getStorageLocation() {
		return this.storageLocation;
	} 
	
	public void setStorageLocation(Integer storageLocation) {
		this.storageLocation = storageLocation;
	} 
	
	/**
	 * Ueberfuehrt die Daten dieses Artikels in eine LinkedHasMap
	 * @return LinkedHashMap
	 */
	public LinkedHashMap<String, Object> toLinkedHashMap(){
		
		// LinkedHashMap keeps keys in the order they are inserted here. Maps are put by reference,
		// so adding suggestions after this call still changes the result.
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		data.put( "itemId", 									this.itemId );
		data.put( "attributeValueSetId", 						this.attributeValueSetId );
		data.put( "itemNo", 									this.itemNo );
		data.put( "ean", 										this.ean );
		data.put( "ean2", 										this.ean2 );
		data.put( "ean3", 										this.ean3 );
		data.put( "ean4", 										this.ean4 );
		data.put( "isbn", 										this.isbn );
		data.put( "itemName", 									this.itemName );
		data.put( "variationName", 								this.variationName );
		data.put( "model", 										this.model );
		data.put( "producerName", 								this.producerName );
		data.put( "producerId", 								this.producerId );
		// The key is itemImageUrl, but the value is whatever setImageName stored.
		data.put( "itemImageUrl", 								this.imageName );
		data.put( "itemSupplierList", 							this.itemSupplierList );
		data.put( "priceSetList", 								this.priceSetList );
		// itemWarehouseList and storageLocationSuggestionUsed reference the same map object, so
		// both keys always carry identical entries.
		data.put( "itemWarehouseList", 							this.storageLocationSuggestionUsed );
		data.put( "storageLocationSuggestionManual",			this.storageLocationSuggestionManual );
		data.put( "storageLocationSuggestionFree", 				this.storageLocationSuggestionFree );
		data.put( "storageLocationSuggestionUsed", 				this.storageLocationSuggestionUsed );
		data.put( "storageLocationPreselection",				this.cfgStorageLocationPreselection);
		
		return data;
	}
	
	/**
	 * 
	 * @return bookingAmount, 0 falls nicht gesetzt
	 */
	public Integer getBookingAmount(){
		// Reading replaces a null amount with 0 and stores it. After the first call the field is
		// never null unless setBookingAmount(null) runs again.
		if(this.bookingAmount == null){
			this.bookingAmount = 0;
		}
		return this.bookingAmount;
	}
}
