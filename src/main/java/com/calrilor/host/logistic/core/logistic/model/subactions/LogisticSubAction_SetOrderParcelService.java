package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionChangeParcelService;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Sets the parcel service of a list of orders to the configured parcel service.
 */
public class LogisticSubAction_SetOrderParcelService implements LogisticSubAction {

	/**
	 * log4j logger component
	 */
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Parameter key for parcel service id
	 */
	public final static String PARCEL_SERVICE_ID = "parcelServiceId";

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
		// The view gets the parcel service id in string form under VALUE, or nothing if the key is
		// absent.
		if (subActionConfiguration.getConfiguration().containsKey(PARCEL_SERVICE_ID)) {
			// A present key is expected to map to a non-null value.
			data.put(VALUE, subActionConfiguration.getConfiguration().get(PARCEL_SERVICE_ID).toString());
		}
		return data;
	}

	/**
	 * Execute a set parcel service process. Send a change parcel service request and execute it.
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		// get parcel service id
		final LinkedHashMap<String, Object> configurationMap = subActionConfiguration.getConfiguration();
		// The stored value may be a string; it is converted to the integer id before being set on
		// the request.
		Integer parcelServiceId = PlentyLinkedHashMapHelper.parseToInteger(configurationMap.get(PARCEL_SERVICE_ID));
		//
		final PlentyClientRequest_GroupActionChangeParcelService request = new PlentyClientRequest_GroupActionChangeParcelService();
		request.setParcelServiceId(parcelServiceId);
		// The parcel service is changed for all orders of the current iteration in one request.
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
		if (configuration == null || configuration.isEmpty()) {
			// A null or empty configuration fails here, before the helper is asked, with a
			// different message.
			throw new Exception("no configuration available");
		}
		//
		boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration).checkParam(PARCEL_SERVICE_ID, true).isValidConfiguration();
		//
		if (!validConfigurationFound) {
			// The helper's result is the only check made; whether parcelServiceId is present and
			// usable is decided there.
			throw new Exception("no valid configuration found");
		}
	}

}
