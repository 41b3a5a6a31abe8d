/*
 * Configures the polling document action: it reports the POLLING type and a single-file PDF,
 * copies the polling provider and the CSV and ordering settings from the stored configuration into
 * extra search parameters, and validates a configuration through the shared validation helper.
 * validate and getAdditionalSearchParams read the same configuration keys, so a key renamed in one
 * place must be renamed in the other.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;
import java.util.Objects;

public class LogisticAction_Polling extends AbstractLogisticAction_DocumentBase {

    /**
     * Configuration key read by both validate and getAdditionalSearchParams, and also used as the
     * key in the search parameter map.
     */
    private final static String POLLING_PROVIDER = "pollingProvider";
    public final static String PDF_TYPE = "Polling";

    // custom action parameter ////////////////////////////
    public static final String PARAM_ORDER_TYPE = "orderType";

    public static final String PARAM_ORDER_BY = "orderBy";

    public static final String PARAM_CSV_SEPARATOR = "csvSeparator";
    public static final String PARAM_ADD_HEADER_ROW = "addHeaderRow";

    @Override
    public LogisticActionController.ActionType getActionEnumType() {
        return LogisticActionController.ActionType.POLLING;
    }

    @Override
    public String getPdfType() {
        return LogisticAction_Polling.PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {
        LinkedHashMap<String, Object> searchParams = new LinkedHashMap<>();

        // Objects.toString with a null default keeps an absent or null provider as null instead of
        // the text "null"; any other value becomes its string form.
        String pollingProvider = Objects.toString(config.getConfiguration().get(POLLING_PROVIDER), null);
        searchParams.put(POLLING_PROVIDER, pollingProvider);

        // These three keys are always put, so a key missing from the configuration still appears
        // in the search parameters with a null value.
        searchParams.put(PARAM_CSV_SEPARATOR, config.getConfiguration().get(PARAM_CSV_SEPARATOR));
        searchParams.put(PARAM_ORDER_BY, config.getConfiguration().get(PARAM_ORDER_BY));
        searchParams.put(PARAM_ORDER_TYPE, config.getConfiguration().get(PARAM_ORDER_TYPE));
        // Unlike the keys above, the header-row flag is only added when present, so its absence
        // shows as a missing entry rather than a null one.
        if (config.getConfiguration().containsKey(PARAM_ADD_HEADER_ROW)) {
            searchParams.put(PARAM_ADD_HEADER_ROW, config.getConfiguration().get(PARAM_ADD_HEADER_ROW));
        }

        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        if (configuration == null || configuration.isEmpty()) {
            throw new Exception("no configuration available");
        }

        boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                .checkParam(PARAM_ORDER_BY, false)
                .checkParam(PARAM_ORDER_TYPE, false)
                .checkParam(PARAM_CSV_SEPARATOR, false)
                .checkParam(PARAM_ADD_HEADER_ROW, false)
                .isValidConfiguration();

        // A missing, null or empty provider is only logged; whether validate throws depends solely
        // on the helper result computed above.
        if (configuration.containsKey(POLLING_PROVIDER)) {
            String pollingProvider = Objects.toString(configuration.get(POLLING_PROVIDER), null);

            if (pollingProvider == null || pollingProvider.isEmpty()) {
                logger.error("invalid pollingProvider: " + pollingProvider);
            }
        } else {
            logger.error("invalid configuration, no pollingProvider found!");
        }

        if (!validConfigurationFound) {
            throw new Exception("no valid configuration found");
        }
    }

    @Override
    public boolean isSingleFileDocument() {
        return true;
    }

    @Override
    public String getDocumentName() {
        return PlentyText.getString(this.getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {
        return PlentyText.getString("documentNamePluralPolling");
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNamePolling";
    }
}
