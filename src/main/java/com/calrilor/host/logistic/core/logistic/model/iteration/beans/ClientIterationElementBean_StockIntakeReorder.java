/*
 * Holds the header data of a reorder: its id, stock, status, dates, owner, the booked, open and
 * total amounts, and the supplier's company, name and contact numbers. Setters fill the fields one
 * by one, and toLinkedHashMap then copies all eighteen of them, in declaration order, into a map
 * keyed by the field names. The base class's toLinkedHashMap is overridden, so code that only
 * holds the base type still gets this complete header map. Only the booked and open amounts can be
 * read back through getters.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import java.util.LinkedHashMap;

/**
 * The header of a reorder during stock intake: supplier and amounts, shown above the reorder lines.
 */
public class ClientIterationElementBean_StockIntakeReorder extends
		ClientIterationElementBean {

	private Integer id;
	private String stockName;
	private String status;
	/**
	 * statusId is a Double while status is its text; both are stored as given, and nothing keeps
	 * them in step.
	 */
	private Double statusId;
	private Integer marking;
	private String type;
	private String date;
	private String paymentDate;
	private String ownerName;
	/**
	 * amountBooked, amountOpen and amountTotal are set independently. No sum is computed or
	 * checked, so booked 30 and open 20 can sit beside a total of 60.
	 */
	private Double amountBooked;
	private Double amountOpen;
	private Double amountTotal;
	private String companyName;
	private String contactPersonName;
	private String supplierFirstName;
	private String supplierLastName;
	private String phoneNumber;
	private String faxNumber;

	/**
	 * Creates a LinkedHashMap of all the entries that must be displayed, keyed by the field names
	 * */
	@Override
	public LinkedHashMap<String, Object> toLinkedHashMap() {
		// Insertion order makes the keys run from id to faxNumber in field order. A field that was
		// never set is still put in, with a null value, so the map always has eighteen entries.
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", this.id);
		data.put("stockName", this.stockName);
		data.put("status", this.status);
		data.put("statusId", this.statusId);
		data.put("marking", this.marking);
		data.put("type", this.type);
		data.put("date", this.date);
		data.put("paymentDate", this.paymentDate);
		data.put("ownerName", this.ownerName);
		data.put("amountBooked", this.amountBooked);
		data.put("amountOpen", this.amountOpen);
		data.put("amountTotal", this.amountTotal);
		data.put("companyName", this.companyName);
		data.put("contactPersonName", this.contactPersonName);
		data.put("supplierFirstName", this.supplierFirstName);
		data.put("supplierLastName", this.supplierLastName);
		data.put("phoneNumber", this.phoneNumber);
		data.put("faxNumber", this.faxNumber);
		return data;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusId(Double statusId) {
		this.statusId = statusId;
	}

	public void setMarking(Integer marking) {
		this.marking = marking;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Only this amount and amountOpen have getters, so a caller can read them back without
	 * building the whole map.
	 */
	public Double getAmountBooked() {
		return amountBooked;
	}

	public void setAmountBooked(Double amountBooked) {
		this.amountBooked = amountBooked;
	}

	public Double getAmountOpen() {
		return amountOpen;
	}

	public void setAmountOpen(Double amountOpen) {
		this.amountOpen = amountOpen;
	}

	public void setAmountTotal(Double amountTotal) {
		this.amountTotal = amountTotal;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public void setSupplierFirstName(String supplierFirstName) {
		this.supplierFirstName = supplierFirstName;
	}

	public void setSupplierLastName(String supplierLastName) {
		this.supplierLastName = supplierLastName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}
}
