/*
 * Configures a parcel service preset change for every order in the current iteration. The preset
 * id, the shipping calculation flag and the shipping costs are read from the sub-action
 * configuration and put into one group-action request, which is queued on the shared communication
 * handler. The view data exposes only the preset id, and validation requires only that id.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionChangeParcelServicePreset;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticSubAction_SetOrderParcelServicePreset implements LogisticSubAction {
    private static Logger logger = Logger.getLogger("CalriLor");

    public static final String PARCEL_SERVICE_PRESET_ID = "parcelServicePresetId";
    public static final String SHIPPING_CALCULATION = "shippingCalculation";
    public static final String SHIPPING_COSTS = "shippingCosts";

    public static final String VALUE = "value";

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

        // The view gets a "value" entry only when the preset id key exists; otherwise the map
        // stays empty.
        if (subActionConfiguration.getConfiguration().containsKey(PARCEL_SERVICE_PRESET_ID)) {
            data.put(VALUE, subActionConfiguration.getConfiguration().get(PARCEL_SERVICE_PRESET_ID).toString());
        }

        return data;
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        LinkedHashMap<String, Object> configurationMap = subActionConfiguration.getConfiguration();

        Integer parcelServicePresetId = PlentyLinkedHashMapHelper.parseToInteger(configurationMap.get(PARCEL_SERVICE_PRESET_ID));
        // Only the exact string "1" turns shipping calculation on, so "true" or "yes" give false.
        Boolean shippingCalculation = PlentyLinkedHashMapHelper.parseToString(configurationMap.get(SHIPPING_CALCULATION)).equals("1");
        Double shippingCosts = PlentyLinkedHashMapHelper.parseToDouble(configurationMap.get(SHIPPING_COSTS));

        PlentyClientRequest_GroupActionChangeParcelServicePreset request = new PlentyClientRequest_GroupActionChangeParcelServicePreset();
        request.setParcelServicePresetId(parcelServicePresetId);
        request.setShippingCalculation(shippingCalculation);
        request.setShippingCosts(shippingCosts);
        // The id list comes from the process-wide iteration helper, so one request covers all
        // orders of the current iteration, not a single order.
        request.setIdList(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());

        // execute returns true once this call returns and does not inspect any result of the
        // request, so a rejected change does not stop the action chain here.
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        if (null != configuration && !configuration.isEmpty()) {
            // Only parcelServicePresetId is checked as a required parameter; shippingCalculation
            // and shippingCosts are not validated and reach execute as the parse helpers leave
            // them.
            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration).checkParam(PARCEL_SERVICE_PRESET_ID, true)
                    .isValidConfiguration();

            if (!validConfigurationFound) {
                throw new Exception("no valid configuration found");
            }
        }
        else {
            throw new Exception("no configuration available");
        }
    }
}
