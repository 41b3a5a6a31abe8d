package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionChangeOwner;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Sets the owner of a list of orders to the configured user id.
 */
public class LogisticSubAction_SetOrderOwner implements LogisticSubAction {

	/**
	 * log4j logger component
	 */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Parameter key for order owner id.
	 */
	public static final String ORDER_OWNER = "orderOwner";

	/**
	 * View data key
	 */
	public final static String VALUE = "value";

	/**
	 * Get all relevant view data of the current sub action. Overwritten from {@link LogisticSubAction}.
	 */
	@Override
	public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		// fill data map
		final LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		// The view gets the owner id in string form under VALUE. A present key must map to a
		// non-null value.
		if (subActionConfiguration.getConfiguration().containsKey(ORDER_OWNER)) {
			data.put(VALUE, subActionConfiguration.getConfiguration().get(ORDER_OWNER).toString());
		}
		return data;
	}

	/**
	 * Execute a set order owner process. Send a change order owner request and execute it.
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		// get order owner id
		final LinkedHashMap<String, Object> configurationMap = subActionConfiguration.getConfiguration();
		// The stored value, possibly a string, is converted to the user id set on the request.
		Integer orderOwner = PlentyLinkedHashMapHelper.parseToInteger(configurationMap.get(ORDER_OWNER));
		//
		final PlentyClientRequest_GroupActionChangeOwner request = new PlentyClientRequest_GroupActionChangeOwner();
		request.setUserId(orderOwner);
		// Ownership changes for every order id of the current iteration at once.
		request.setIdList(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
		//
		PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);
		//
		return true;
	}

	// ----------------------------------------------------------------------------------------------------
	// validation
	// ----------------------------------------------------------------------------------------------------

	/**
	 * Validates the current configuration.
	 */
	@Override
	public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {
		// A null or empty configuration is rejected with its own message before the key check.
		if (configuration == null || configuration.isEmpty()) {
			throw new Exception("no configuration available");
		}
		//
		boolean validConfigurationFound = false;
		//
		if (configuration.containsKey(ORDER_OWNER)) {
			// Validation only checks for a non-empty string form and does not parse it; numeric
			// conversion happens in execute.
			final String orderOwner = configuration.get(ORDER_OWNER).toString();
			//
			if (orderOwner != null && !orderOwner.isEmpty()) {
				validConfigurationFound = true;
			}
			else {
				// Logged only; the missing-value case still ends in the exception below.
				logger.error("orderOwner is empty");
			}
		}
		else {
			logger.error("invalid configuration, orderOwner param does not exists!");
		}
		//
		if (!validConfigurationFound) {
			// All invalid cases share this message, so the log holds the actual cause.
			throw new Exception("no valid set order owner config found");
		}
	}

}
