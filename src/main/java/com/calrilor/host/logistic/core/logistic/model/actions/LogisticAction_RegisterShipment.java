/*
 * Configures the register-shipment document action: it reports its action and PDF types, asks for
 * a separate download per id, passes the configured shipping provider as the only extra search
 * parameter and rejects configurations without a provider.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_RegisterShipment extends AbstractLogisticAction_DocumentBase {

    public static final String SHIPPING_PROVIDER = "shippingProvider";
    public static final String PDF_TYPE = "RegisterShipment";

    /// actions //////////////////////////////////////////////////////

    @Override
    public LogisticActionController.ActionType getActionEnumType() {
        return LogisticActionController.ActionType.REGISTER_SHIPMENT;
    }

    @Override
    public String getPdfType() {
        return LogisticAction_RegisterShipment.PDF_TYPE;
    }

    @Override
    public boolean isSeparateDownloadForEachId() {
        return true;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {
        // Takes the provider's string form as is; validate is where a missing or empty provider is
        // rejected for this action.
        String shippingProvider = config.getConfiguration().get(SHIPPING_PROVIDER).toString();

        LinkedHashMap<String, Object> searchParams = new LinkedHashMap<>();
        searchParams.put(SHIPPING_PROVIDER, shippingProvider);

        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // A null or empty map fails before any key is looked at.
        if (configuration == null || configuration.isEmpty()) {
            throw new Exception("no configuration available");
        }

        boolean validConfigurationFound = false;

        if (configuration.containsKey(SHIPPING_PROVIDER)) {
            // A null value and an empty string both count as invalid; for example, a configuration
            // mapping shippingProvider to "" logs the value and then throws.
            String shippingProvider = configuration.get(SHIPPING_PROVIDER) == null ? null : configuration.get(SHIPPING_PROVIDER).toString();

            if (shippingProvider == null || shippingProvider.isEmpty()) {
                logger.error("invalid shippingProvider: " + shippingProvider);
            } else {
                validConfigurationFound = true;
            }
        } else {
            logger.error("invalid configuration, no shippingProvider found!");
        }

        // validConfigurationFound is set only when a non-empty provider was found, so every other
        // path ends in this exception.
        if (!validConfigurationFound) {
            throw new Exception("no valid configuration found");
        }
    }

    @Override
    public String getDocumentName() {
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {
        return PlentyText.getString("documentNamePluralRegisterShipment");
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNameRegisterShipment";
    }
}
