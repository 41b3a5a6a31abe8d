package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionChangeFlag;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Send a batch updating order request to change the order flag to the id configured in the current
 * sub actions configuration.
 */
public class LogisticSubAction_SetOrderFlag implements LogisticSubAction {

	/** log4j logger component */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Parameter key for order flag id
	 */
	public static final String ORDER_FLAG = "orderFlag";

	/**
	 * View data key
	 */
	public final static String VALUE = "value";

	/**
	 * Get all relevant view data of the current sub action.
	 */
	@Override
	public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		//
		final LinkedHashMap<String, Object> data = new LinkedHashMap<>();
		//
		if (subActionConfiguration.getConfiguration().containsKey(ORDER_FLAG)) {
			// Holds the flag id as a string under VALUE, or nothing if the key is absent. A
			// present key is expected to map to a non-null value.
			data.put(VALUE, subActionConfiguration.getConfiguration().get(ORDER_FLAG).toString());
		}
		//
		return data;
	}

	/**
	 * Send a batch updating order request to change the order flag to the id configured in the
	 * configuration of the current sub action.
	 *
	 * @param subActionConfiguration
	 *            - The configuration of the current sub action. In this case an order flag id.
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		// string needs to be changed to integer
		final LinkedHashMap<String, Object> configurationMap = subActionConfiguration.getConfiguration();
		// parseToInteger turns the stored value, which may be a string, into the flag id sent to
		// the server.
		Integer orderFlag = PlentyLinkedHashMapHelper.parseToInteger(configurationMap.get(ORDER_FLAG));
		//
		final PlentyClientRequest_GroupActionChangeFlag request = new PlentyClientRequest_GroupActionChangeFlag();
		request.setFlagId(orderFlag);
		// The flag is applied to all orders of the current iteration in a single request.
		request.setIdList(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
		// execute returns true once the request is queued, regardless of the server result.
		PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);
		//
		return true;
	}

	// ----------------------------------------------------------------------------------------------------
	// validation
	// ----------------------------------------------------------------------------------------------------

	/**
	 * Validates the current configuration.
	 *
	 * @param configuration
	 *            - The current configuration of the action.
	 */
	@Override
	public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {
		// A null or empty configuration fails before the key is looked up.
		if (configuration == null || configuration.isEmpty()) {
			throw new Exception("no configuration available");
		}
		//
		boolean validConfigurationFound = false;
		//
		if (configuration.containsKey(ORDER_FLAG)) {
			// Only the string form is checked, so any non-empty value passes here, numeric or not.
			// It is converted in execute.
			final String orderFlag = configuration.get(ORDER_FLAG).toString();
			//
			if (orderFlag != null && !orderFlag.isEmpty()) {
				validConfigurationFound = true;
			}
			else {
				// An empty value is only logged here; the exception is thrown by the single check
				// below.
				logger.error("orderFlag is empty");
			}
		}
		else {
			logger.error("invalid configuration, orderFlag param does not exists!");
		}
		//
		if (!validConfigurationFound) {
			// Every failure path ends in this one message; the specific reason is found only in
			// the log.
			throw new Exception("no valid set order flag config found");
		}
	}

}
