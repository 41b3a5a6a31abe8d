/*
 * Holds the name parts of one customer, each in its own mutable field that starts out null and is
 * read and written only through its matching accessor.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

/**
 * The name parts of a customer.
 */
public class CustomerNameBean
{
	private Integer customerId;
	/**
	 * customerName is kept apart from company, contactPerson, firstName and lastname, and setting
	 * one of them never changes the others.
	 */
	private String customerName;
	private String company;
	private String contactPerson;
	private String firstName;
	/**
	 * Spelled lastname with a lower-case n, so its accessors are getLastname and setLastname,
	 * unlike getFirstName.
	 */
	private String lastname;

	public void setCustomerId(Integer customerId)
	{
		this.customerId = customerId;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getCompany()
	{
		return company;
	}

	public void setCompany(String company)
	{
		this.company = company;
	}

	public String getContactPerson()
	{
		return contactPerson;
	}

	public void setContactPerson(String contactPerson)
	{
		this.contactPerson = contactPerson;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastname()
	{
		return lastname;
	}

	public void setLastname(String lastname)
	{
		this.lastname = lastname;
	}
}
