package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionChangeMethodOfPayment;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Sets the method of payment of a list of orders to the configured method of payment.
 */
public class LogisticSubAction_SetMethodOfPayment implements LogisticSubAction {

	/** log4j logger component */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Parameter key for configuration
	 */
	public static final String CONFIG_PARAM_MOP = "mopId";

	/**
	 * View data key
	 */
	public final static String VALUE = "value";

	/**
	 * Get all relevant view data of the current sub action.
	 */
	@Override
	public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration config, final LogisticAction parentAction) {
		// Holds the configured mopId as a string under VALUE, or nothing if the key is absent.
		final LinkedHashMap<String, Object> data = new LinkedHashMap<>();
		if (config.getConfiguration().containsKey(CONFIG_PARAM_MOP)) {
			// A mopId key that is present is expected to map to a non-null value.
			data.put(VALUE, config.getConfiguration().get(CONFIG_PARAM_MOP).toString());
		}
		return data;
	}

	/**
	 * Sends a set method of payment request to the PlentyServer.
	 *
	 * @param subActionConfiguration
	 *            - The configuration of the current sub action. In this case the method of
	 *            payment id.
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		final LinkedHashMap<String, Object> configurationMap = subActionConfiguration.getConfiguration();
		// The stored value may be in string form, so it is converted before it is set on the
		// request.
		Integer methodOfPaymentId = PlentyLinkedHashMapHelper.parseToInteger(configurationMap.get(CONFIG_PARAM_MOP));
		//
		final PlentyClientRequest_GroupActionChangeMethodOfPayment request = new PlentyClientRequest_GroupActionChangeMethodOfPayment();
		request.setMethodOfPaymentId(methodOfPaymentId);
		// The change covers every order id of the current iteration in one request.
		request.setIdList(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
		// The result is true once this call returns; the server's answer does not change it.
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
	 *            - The current configuration of the sub action.
	 *
	 */
	@Override
	public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {
		// A null or empty configuration is rejected before the helper runs, with a different
		// message than a missing mopId.
		if (configuration == null || configuration.isEmpty()) {
			throw new Exception("no configuration available");
		}
		//
		final boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration).checkParam(CONFIG_PARAM_MOP, true).isValidConfiguration();
		if (!validConfigurationFound) {
			throw new Exception("no valid configuration found");
		}
	}

}
