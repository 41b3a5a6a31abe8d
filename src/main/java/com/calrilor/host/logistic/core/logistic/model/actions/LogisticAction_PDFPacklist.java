/*
 * Supplies the packing-list PDF request by passing the configured orderBy and orderType values
 * straight through as search parameters. validate accepts a missing or empty configuration and
 * only runs the validation helper on a non-empty one. Display names come from fixed i18n keys.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class LogisticAction_PDFPacklist extends AbstractLogisticAction_DocumentBase {

    public final static String PDF_TYPE = "PDFPacklist";

    public final static String PARAM_ORDER_TYPE = "orderType";

    public final static String PARAM_ORDER_BY = "orderBy";

    @Override
    public LogisticActionController.ActionType getActionEnumType() {

        return LogisticActionController.ActionType.PDF_PACKLIST;
    }

    @Override
    public String getPdfType() {

        return PDF_TYPE;
    }

    @Override
    public boolean isSingleFileDocument() {

        return true;

    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {

        final LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();

        // Values are copied as stored, so a missing key puts null under that parameter; the
        // configuration map itself must exist.
        searchParams.put(PARAM_ORDER_BY, config.getConfiguration().get(PARAM_ORDER_BY));
        searchParams.put(PARAM_ORDER_TYPE, config.getConfiguration().get(PARAM_ORDER_TYPE));

        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {

        // Starts as valid so that a null or empty configuration passes without any check.
        boolean validConfigurationFound = true;

        if ((null != configuration) && (!configuration.isEmpty())) {

            // Both keys are checked with the false flag, the same as the optional sort keys in the
            // pick list action.
            validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                    .checkParam(PARAM_ORDER_BY, false).checkParam(PARAM_ORDER_TYPE, false).isValidConfiguration();
        }

        if (!validConfigurationFound) {

            logger.debug("no valid configuration found");
            throw new Exception("no valid configuration found");
        }
    }

    @Override
    public String getDocumentName() {

        // Uses the key from getDocumentI18nKey, so the singular name and that key stay in step.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {

        return PlentyText.getString("documentNamePluralPacklist");
    }

    @Override
    public String getDocumentI18nKey() {

        return "documentNamePacklist";
    }
}
