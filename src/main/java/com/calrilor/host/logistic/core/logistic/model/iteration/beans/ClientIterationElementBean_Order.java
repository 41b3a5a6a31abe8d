/*
 * Holds one order's data as a mutable bean that is filled through chainable setters and read
 * through getters, and passes a small part of it to the client. Every field starts at a non-null
 * default (0, 0.0 or an empty string), so getters return non-null values unless a setter was given
 * null. toLinkedHashMap implements the abstract contract of ClientIterationElementBean by building
 * a fresh ordered map with only the order id, the status and two empty return fields. Other data,
 * such as address, payment and shipping values, is read only through the getters. No setter
 * validates or converts its input.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import java.util.LinkedHashMap;

/**
 * 
 * Diese Datenbean dient der Uebertragung von Auftragsdaten an den Client
 * 
 */
public class ClientIterationElementBean_Order extends ClientIterationElementBean {
	
	/**
	 * Every field below starts with a value rather than null: Integer fields with 0, Double fields
	 * with 0.0 and String fields with an empty string.
	 */
	private Integer orderId 				= 0;
	/**
	 * Kept as a Double, so a status such as 5.1 reaches getOrderStatus and the client map without
	 * rounding.
	 */
	private Double orderStatus 				= 0.0;
	private Integer orderFlag				= 0;
	private String orderType 				= "";
	private Integer owner 					= 0;
	/**
	 * Also a Double, and setReferrer stores it exactly as given.
	 */
	private Double referrer 				= 0.0;
	private Integer clientStore 			= 0;
	private Integer goodIssueStatus 		= 0;
	private Integer paymentStatus 			= 0;
	private Integer methodOfPayment 		= 0;
	private Integer parcelService 			= 0;
	private Integer parcelServicePreset 	= 0;
	private Integer shippingDestination 	= 0;
	private Integer shippingCountry 		= 0;
	/**
	 * The is... and contains... fields are plain Integer values defaulting to 0, and their setters
	 * accept any number, with no check that it is 0 or 1.
	 */
	private Integer isPackstation 			= 0;
	private Integer isExpress 				= 0;
	private Integer paymentProgress			= 0;
	/**
	 * Set independently of orderStatus, so nothing in this class keeps the label matching the
	 * numeric status and callers must set both.
	 */
	private String orderStatusLabel			= "";
	/**
	 * Dates are held as plain strings with no parsing or format check, so the getters return
	 * exactly the text the caller set.
	 */
	private String dateOfEntry 				= "";
	private String dateOfOutgoingGoods 		= "";
	private String dateOfDelivery 			= "";
	private String dateOfDeliveryNew 		= "";
	private String dateOfPayment 			= "";
	private Integer packageAmount 			= 0;
	private Integer parcelServiceFlag 		= 0;
	private String parcelServiceName 		= "";
	private String parcelServicePresetName 	= "";
	private Integer customerId 				= 0;
	private String companyName 				= "";
	private String fullName 				= "";
	private String firstName 				= "";
	private String lastName 				= "";
	private String street 					= "";
	private String houseNumber 				= "";
	private String zipCode 					= "";
	private String city 					= "";
	private Integer countryISO 				= 0;
	/**
	 * The SEPA values are stored as given, and none of them changes another field or appears in
	 * the client map.
	 */
	private String sepaPaymentMethod 		= "";
	private String sepaDirectDebitMethod 	= "";
	private Integer sepaDirectDebitMandate 	= 0;
	private Integer containsIbanAndBic 		= 0;
	private Integer isFirstDebitPayment 	= 0;
	
	/**
	 * Monetary amounts are Doubles and pass through the setters and getters without rounding.
	 */
	private Double invoiceAmount	 		= 0.0;
	private Double shippingCosts 			= 0.0;
	/**
	 * An Integer, so a fractional weight cannot be stored here.
	 */
	private Integer weight 					= 0;
	private Integer customerClassId 		= 0;
	private Integer picklistId 				= 0;
	private Integer warehouseId				= 0;
	/**
	 * Empty by default, so isMail reports 0 until setMail stores a non-empty address.
	 */
	private String mail						= "";

	/**
	 * Ueberfuehrt die Daten dieses Elements in eine LinkedHasMap
	 * 
	 * @return LinkedHashMap<String, Object>
	 */
	@Override
	public LinkedHashMap<String, Object> toLinkedHashMap(){
		
		// A new LinkedHashMap per call keeps insertion order, so the client receives the keys as
		// orderId, orderStatus, returnReason, returnCode.
		LinkedHashMap<String, Object> order = new LinkedHashMap<String, Object>();
		
		order.put( "orderId",					this.orderId);
		order.put( "orderStatus",				this.orderStatus);
		// Both return keys are always filled with empty strings and are not read from any field.
		order.put( "returnReason",				"" );
		order.put( "returnCode",				"" );
		
		// The map holds only boxed numbers and strings, which are immutable, so editing the
		// returned map cannot change this bean.
		return order;
	}

	/**
	 * Gibt die Auftrags Id zurueck
	 * 
	 * @return
	 */
	public Integer getOrderId(){
		// Getters return the stored object itself, which is 0 here until setOrderId is called.
		return this.orderId;
	}
	
	public Double getOrderStatus(){
		return this.orderStatus;
	}
	
	public Integer getOwner(){
		return this.owner;
	}
	
	public Double getReferrer(){
		return this.referrer;
	}
	
	public Integer getClientStore(){
		return this.clientStore;
	}
	
	public Integer getGoodIssueStatus(){
		return this.goodIssueStatus;
	}
	
	public Integer getPaymentStatus(){
		return this.paymentStatus;
	}
	
	public Integer getMethodOfPayment(){
		return this.methodOfPayment;
	}
	
	public Integer getShippingDestination(){
		return this.shippingDestination;
	}
	
	public Integer getShippingCountry(){
		return this.shippingCountry;
	}
	
	public Integer getIsPackstation(){
		return this.isPackstation;
	}

	public Integer getParcelService(){
		return this.parcelService;
	}
	
	public Integer getParcelServicePreset(){
		return this.parcelServicePreset;
	}
	
	public Integer getIsFirstDebitPayment(){
		return this.isFirstDebitPayment;
	}
	
	public Integer getIsExpress(){
		return this.isExpress;
	}
	
	public String getOrderStatusLabel(){
		return this.orderStatusLabel;
	} 
	
	public String getDateOfEntry(){
		return this.dateOfEntry;
	}
	
	public String getDateOfOutgoingGoods(){
		return this.dateOfOutgoingGoods;
	}
	
	public String getDateOfDelivery(){
		return this.dateOfDelivery;
	}

	public Integer getPackageAmount(){
		return this.packageAmount;
	}
	
	public Integer getCustomerId(){
		return this.customerId;
	}
	
	public String getCompanyName(){
		return this.companyName;
	}
	
	public String getFirstName(){
		return this.firstName;
	}
	
	/**
	 * Builds the name on each call from firstName, a space and getLastName; first name "A" with
	 * last name "B" gives "A B", and with the default empty last name "A" gives "A " with a
	 * trailing space.
	 */
	public String getfullName(){
		return this.firstName + " " + this.getLastName();
	}
	
	public String getLastName(){
		return this.lastName;
	}
	
	public String getStreet(){
		return this.street;
	}
	
	public String getHouseNumber(){
		return this.houseNumber;
	}
	
	public String getZipCode(){
		return this.zipCode;
	}
	
	public String getCity(){
		return this.city;
	}
	
	public Integer getPaymentProgress(){
		return this.paymentProgress;
	}
	
	public Integer getParcelServiceFlag(){
		return this.parcelServiceFlag;
	}
	
	public String getParcelServiceName(){
		return this.parcelServiceName;
	}
	
	public String getParcelServicePresetName(){
		return this.parcelServicePresetName;
	}
	
	public String getSepaPaymentMethod() {
		return this.sepaPaymentMethod;
	}
	
	public String getSepaDirectDebitMethod() {
		return this.sepaDirectDebitMethod;
	}
	
	public Integer getSepaDirectDebitMandate() {
		return this.sepaDirectDebitMandate;
	}
	
	public Integer getContainsIbanAndBic() {
		return this.containsIbanAndBic;
	}
	
	public String getDateOfDeliveryNew() {
		return dateOfDeliveryNew;
	}
	
	/**
	 * Each setter returns this so calls can be chained, e.g. new
	 * ClientIterationElementBean_Order().setOrderId(7).setOrderStatus(3.5).toLinkedHashMap()
	 * yields orderId 7, orderStatus 3.5 and the two empty return fields.
	 */
	public ClientIterationElementBean_Order setOrderId(Integer orderId){
		this.orderId = orderId;
		return this;
	}
	
	/**
	 * Passing null replaces the 0.0 default, and toLinkedHashMap then puts null under orderStatus,
	 * which LinkedHashMap permits.
	 */
	public ClientIterationElementBean_Order setOrderStatus(Double orderStatus){
		this.orderStatus = orderStatus;
		return this;
	}
	
	public ClientIterationElementBean_Order setOwner(Integer owner){
		this.owner = owner;
		return this;
	}
	
	public ClientIterationElementBean_Order setReferrer(Double referrer){
		this.referrer = referrer;
		return this;
	}

	public ClientIterationElementBean_Order setClientStore(Integer clientStore){
		this.clientStore = clientStore;
		return this;
	}

	public ClientIterationElementBean_Order setGoodIssueStatus(Integer goodIssueStatus){
		this.goodIssueStatus = goodIssueStatus;
		return this;
	}

	public ClientIterationElementBean_Order setPaymentStatus(Integer paymentStatus){
		this.paymentStatus = paymentStatus;
		return this;
	}

	public ClientIterationElementBean_Order setMethodOfPayment(Integer methodOfPayment){
		this.methodOfPayment = methodOfPayment;
		return this;
	}

	public ClientIterationElementBean_Order setShippingDestination(Integer shippingDestination){
		this.shippingDestination = shippingDestination;
		return this;
	}

	public ClientIterationElementBean_Order setShippingCountry(Integer shippingCountry){
		this.shippingCountry = shippingCountry;
		return this;
	}
	
	public ClientIterationElementBean_Order setIsPackstation(Integer isPackstation){
		this.isPackstation = isPackstation;
		return this;
	}

	public ClientIterationElementBean_Order setParcelService(Integer parcelService){
		this.parcelService = parcelService;
		return this;
	}
	
	public ClientIterationElementBean_Order setParcelServicePreset(Integer parcelServicePreset){
		this.parcelServicePreset = parcelServicePreset;
		return this;
	}
	
	public ClientIterationElementBean_Order setIsExpress(Integer isExpress){
		this.isExpress = isExpress;
		return this;
	}
	
	public Integer getOrderFlag(){
		return this.orderFlag;
	}

	public Integer getCustomerClassId(){
		return this.customerClassId;
	}
		
	public Integer getWarehouseId(){
		return this.warehouseId;
	}
	
	public ClientIterationElementBean_Order setOrderFlag(Integer orderFlag){
		this.orderFlag = orderFlag;
		return this;
	} 
	
	public String getOrderType(){
		return this.orderType;
	} 
	
	public Integer getCountryISO(){
		return this.countryISO;
	} 
	
	public Double getInvoiceAmount(){
		return this.invoiceAmount;
	} 
	
	public Double getShippingCosts(){
		return this.shippingCosts;
	} 
	
	public Integer getWeight(){
		return this.weight;
	}
	
	public String getDateOfPayment() {
		return this.dateOfPayment;
	}
	
	public Integer getPicklistId(){
		return this.picklistId;
	}
	
	public String getMail(){
		return this.mail;
	}
	
	/**
	 * @return 1 wenn eine Mailadresse gesetzt ist, sonst 0
	 */
	public Integer isMail(){
		// Both checks are needed because the default is the empty string while null arrives only
		// through setMail(null); a whitespace-only address such as " " still counts as set and
		// yields 1.
		if(this.mail != null && !this.mail.isEmpty()){
			return 1;
		}else{
			return 0;
		}
	}
	
	public ClientIterationElementBean_Order setOrderType(String orderType){
		this.orderType = orderType;
		return this;
	}
	
	public ClientIterationElementBean_Order setOrderStatusLabel(String orderStatusLabel){
		this.orderStatusLabel = orderStatusLabel;
		return this;
	}
	
	public ClientIterationElementBean_Order setSepaPaymentMethod(String sepaPaymentMethod) {
		this.sepaPaymentMethod = sepaPaymentMethod;
		return this;
	}
	
	public ClientIterationElementBean_Order setSepaDirectDebitMethod(String sepaDirectdebitMethod) {
		this.sepaDirectDebitMethod = sepaDirectdebitMethod;
		return this;
	}
	
	public ClientIterationElementBean_Order setSepaDirectDebitMandate(Integer sepaDirectdebitMandate) {
		this.sepaDirectDebitMandate = sepaDirectdebitMandate;
		return this;
	}
	
	public ClientIterationElementBean_Order setContainsIbanAndBic(Integer containsIbanAndBic) {
		this.containsIbanAndBic = containsIbanAndBic;
		return this;
	}
	
	public ClientIterationElementBean_Order setIsFirstDebitPayment(Integer isFirstDebitPayment) {
		this.isFirstDebitPayment = isFirstDebitPayment;
		return this;
	}
	
	public ClientIterationElementBean_Order setDateOfEntry(String dateOfEntry) {
		this.dateOfEntry = dateOfEntry;
		return this;
	}
	
	public ClientIterationElementBean_Order setDateOfOutgoingGoods(String dateOfOutgoingGoods) {
		this.dateOfOutgoingGoods = dateOfOutgoingGoods;
		return this;
	}
	
	public ClientIterationElementBean_Order setDateOfDelivery(String dateOfDelivery) {
		this.dateOfDelivery = dateOfDelivery;
		return this;
	}
	
	/**
	 * The package count is taken as given, and zero or negative values are not rejected.
	 */
	public ClientIterationElementBean_Order setPackageAmount(Integer packageAmount) {
		this.packageAmount = packageAmount;
		return this;
	}
	
	public ClientIterationElementBean_Order setCustomerId(Integer customerId) {
		this.customerId = customerId;
		return this;
	}
	
	public ClientIterationElementBean_Order setCompanyName(String companyName) {
		this.companyName = companyName;
		return this;
	}
	
	public ClientIterationElementBean_Order setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}
	
	public ClientIterationElementBean_Order setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}
	
	public ClientIterationElementBean_Order setStreet(String street) {
		this.street = street;
		return this;
	}
	
	public ClientIterationElementBean_Order setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
		return this;
	}
	
	public ClientIterationElementBean_Order setZipCode(String zipCode) {
		this.zipCode = zipCode;
		return this;
	}
	
	public ClientIterationElementBean_Order setCity(String city) {
		this.city = city;
		return this;
	}
	
	public ClientIterationElementBean_Order setCountryISO(Integer countryISO) {
		this.countryISO = countryISO;
		return this;
	}
	
	public ClientIterationElementBean_Order setPaymentProgress(Integer paymentProgress) {
		this.paymentProgress = paymentProgress;
		return this;
	}
	
	public ClientIterationElementBean_Order setParcelServiceFlag(Integer parcelServiceFlag){
		this.parcelServiceFlag = parcelServiceFlag;
		return this;
	}
	
	/**
	 * The name is stored beside the numeric parcelService id with no lookup or consistency check
	 * between the two.
	 */
	public ClientIterationElementBean_Order setParcelServiceName(String parcelServiceName){
		this.parcelServiceName = parcelServiceName;
		return this;
	}

	public ClientIterationElementBean_Order setParcelServicePresetName(String parcelServicePresetName){
		this.parcelServicePresetName = parcelServicePresetName;
		return this;
	}
	
	public ClientIterationElementBean_Order setInvoiceAmount(Double invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
		return this;
	}
	
	public ClientIterationElementBean_Order setShippingCosts(Double shippingCosts) {
		this.shippingCosts = shippingCosts;
		return this;
	}
	
	public ClientIterationElementBean_Order setWeight(Integer weight) {
		this.weight = weight;
		return this;
	}
	
	public ClientIterationElementBean_Order setCustomerClassId(Integer customerClassId) {
		this.customerClassId = customerClassId;
		return this;
	}
	
	public ClientIterationElementBean_Order setPicklistId(Integer picklistId) {
		this.picklistId = picklistId;
		return this;
	}
	
	public ClientIterationElementBean_Order setWarehouseId(Integer warehouseId){
		this.warehouseId = warehouseId;
		return this;
	}
	
	public ClientIterationElementBean_Order setDateOfPayment(String dateOfPayment) {
		this.dateOfPayment = dateOfPayment;
		return this;
	}
	
	/**
	 * Kept apart from dateOfDelivery, and setting one never changes the other.
	 */
	public ClientIterationElementBean_Order setDateOfDeliveryNew(String dateOfDeliveryNew) {
		this.dateOfDeliveryNew = dateOfDeliveryNew;
		return this;
	}
	
	/**
	 * Stores the address as given; afterwards isMail returns 1 for any non-empty value and 0 for
	 * null or an empty string.
	 */
	public ClientIterationElementBean_Order setMail(String mail) {
		this.mail = mail;
		return this;
	}
	

}
