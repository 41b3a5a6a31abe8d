package com.calrilor.host.logistic.communication.server.request.basic;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Server request for sending mails to orders, customers and tickets.<br>
 */
public class PlentyClientRequest_SendMail extends PlentyClientCommunicationRequest
{
	/* Helper */
	public static final String SEND_MAIL_TYPE_ORDER = "sendToOrder";

	/**
	 * The type strings double as command names. With more than one id, "List" is appended, so
	 * "sendToTicket" becomes "sendToTicketList".
	 */
	public static final String SEND_MAIL_TYPE_TICKET = "sendToTicket";

	public static final String SEND_MAIL_TYPE_CUSTOMER = "sendToCustomer";

	/**
	 * Constructor
	 */
	public PlentyClientRequest_SendMail()
	{
		// init sets fresh empty maps, so each instance starts with no data and no commands.
		init();
	}

	/**
	 * Method which sets mail data for module: email/email_send/model
	 * @param idStack
	 * @param templateId
	 * @param sendMailType
	 */
	public void setMailSendInformations(LinkedList<Integer> idStack, Integer templateId, String sendMailType)
	{
		/* Mail template */
		this.getDataArray().put("templateId", templateId.toString());
		/* Get command */
		String commandName = sendMailType;
		/* Multiple data or single data */
		if (idStack.size() > 1)
		{
			/* Multi */
			commandName += "List";

			// Set id lists based on id type
			if (SEND_MAIL_TYPE_ORDER.equals(sendMailType)) this.getDataArray().put("orderList", idStack);
			// The checks are independent. A type matching none of the constants still gets its
			// write command, but no id key is added.
			if (SEND_MAIL_TYPE_CUSTOMER.equals(sendMailType)) this.getDataArray().put("customerList", idStack);
			if (SEND_MAIL_TYPE_TICKET.equals(sendMailType)) this.getDataArray().put("ticketList", idStack);
		}
		else
		{
			// Single id
			/* Get id */
			Integer currentId = idStack.getFirst();
			/* Set single information/ Default information */
			if (SEND_MAIL_TYPE_ORDER.equals(sendMailType)) this.getDataArray().put("orderId", currentId);
			// Reached for exactly one id, and also for an empty stack, where getFirst has already
			// thrown NoSuchElementException. Callers must pass at least one id and a non-null
			// templateId.
			if (SEND_MAIL_TYPE_CUSTOMER.equals(sendMailType)) this.getDataArray().put("customerId", currentId);
			if (SEND_MAIL_TYPE_TICKET.equals(sendMailType)) this.getDataArray().put("ticketId", currentId);
		}
		/* Add list command */
		this.addCommand("write", commandName);
	}

	/**
	 * Method for initialization of default values
	 */
	private void init()
	{
		// Set defaults
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.SEND_MAIL.getResponseName()).setDataName("PlentySendEmail").setModuleName("email/email_send/model").setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
	}

	/**
	 * Method to add commands <br>
	 * e.g. read, write
	 * @param key
	 * @param value
	 */
	private void addCommand(String key, String value)
	{
		this.getCommandStack().put(key, value);
	}
}
