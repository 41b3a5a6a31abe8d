package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.basic.PlentyClientRequest_SendMail;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction_Email;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Sends e-mails with the email template of the parent action for a list of orders.
 */
public class LogisticSubAction_SendEmail implements LogisticSubAction {

	/**
	 * Parameter key for email template id
	 */
	public final static String EMAIL_TEMPLATE_ID = "emailTemplateId";

	/**
	 * View data key
	 */
	public final static String VALUE = "value";

	/**
	 * Returns necessary view data such as email template id.
	 *
	 * @param parentAction
	 *            - The current parent action. In this case the LogisticAction_Email class
	 *            is used to collect the email template id.
	 * 
	 *            {@inheritDoc}
	 */
	@Override
	public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		// The parent must be a LogisticAction_Email; any other action throws ClassCastException
		// here and in execute.
		final LogisticAction_Email parent = (LogisticAction_Email) parentAction;
		//
		final LinkedHashMap<String, Object> data = new LinkedHashMap<>();
		//
		if (parent.getEmailTemplateId() != null) {
			// This key is the same as VALUE. Without a template id the map stays empty.
			data.put("value", parent.getEmailTemplateId());
		}
		//
		return data;
	}

	/**
	 * Sends the current mail template id to the PlentyServer. Additionally if this action is
	 * used in an erroneous branch, there must be provided a error order id list. Otherwise the current
	 * group information will be used.
	 * 
	 * @param parentAction
	 *            - The current parent action. In this case the LogisticAction_Email class
	 *            is used to collect the email template id.
	 * 
	 * @param subActionConfiguration
	 *            - The current config of the subaction used for this execution process. In this
	 *            case an error handling config and the error order id list in case of error handling.
	 * 
	 *            {@inheritDoc}
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration,
	        final LogisticAction parentAction) {
		final LogisticAction_Email parent = (LogisticAction_Email) parentAction;
		//
		final PlentyClientRequest_SendMail request = new PlentyClientRequest_SendMail();
		//
		boolean isErrorHandling = false;
		// check if error handling is used
		if (subActionConfiguration.getConfiguration().containsKey("errorHandling")
		        && PlentyLinkedHashMapHelper.parseToString(subActionConfiguration.getConfiguration().get("errorHandling")).equals("true")) {
			// Only a string form of exactly "true" turns on error handling. "TRUE" or a missing
			// key leaves it off.
			isErrorHandling = true;
		}
		// get id list depending on used error handling configuration
		LinkedList<Integer> orderIdList = new LinkedList<>();
		// In error handling the ids come only from errorIdList. If that key is absent or null, an
		// empty list is sent instead of the current group's ids.
		if (isErrorHandling) {
			if (subActionConfiguration.getConfiguration().containsKey("errorIdList")
			        && subActionConfiguration.getConfiguration().get("errorIdList") != null) {
				// Unchecked cast: the list elements are not checked to be Integer.
				orderIdList = (LinkedList<Integer>) subActionConfiguration.getConfiguration().get("errorIdList");
			}
		}
		else {
			// Without error handling, the order ids of the current iteration are used.
			orderIdList = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();
		}
		//
		request.setMailSendInformations(orderIdList, parent.getEmailTemplateId(), "sendToOrder");
		// execute returns true whatever happens to the queued request.
		PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);
		//
		return true;
	}

	// ----------------------------------------------------------------------------------------------------
	// validation
	// ----------------------------------------------------------------------------------------------------

	/**
	 * Validates the current configuration. No checks are done yet.
	 *
	 * @param configuration
	 *            - The current configuration of the action.
	 */
	@Override
	public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {
		//#TODO check for valid config here
	}

}
