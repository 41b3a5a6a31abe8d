/*
 * Configures the document base action for warehouse picklists, which are produced as a single
 * file. Its extra search parameters add a fixed pdfType, the process controller's current
 * warehouse id as a string, and the orderBy and orderType values from the action configuration.
 * validate accepts a null or empty configuration and otherwise checks those two keys as optional.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class LogisticAction_WarehousePicklist extends AbstractLogisticAction_DocumentBase {

    /**
     * VALUE_PDF_TYPE is sent under the "pdfType" search parameter, while PDF_TYPE further down is
     * what getPdfType returns; the two strings differ.
     */
    public static final String VALUE_PDF_TYPE = "PDFWarehousePicklist";
    public static final String ORDER_IDS = "orderIds";
    public static final String WAREHOUSE_ID = "warehouseId";
    public static final String PARAM_ORDER_TYPE = "orderType";
    public static final String PARAM_ORDER_BY = "orderBy";
    public static final String PDF_TYPE = "WarehousePicklist";

    @Override
    public LogisticActionController.ActionType getActionEnumType() {
        return LogisticActionController.ActionType.WAREHOUSE_PICKLIST;
    }

    @Override
    public String getPdfType() {
        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {
        LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();
        searchParams.put("pdfType", VALUE_PDF_TYPE);
        // toString throws NullPointerException if the controller has no current warehouse id.
        searchParams.put(WAREHOUSE_ID, PlentyLogisticProcessController.getInstance().getCurrentWarehouseId().toString());

        // Copied as-is; when either key is absent, its value in the search map is null.
        searchParams.put(PARAM_ORDER_BY, config.getConfiguration().get(PARAM_ORDER_BY));
        searchParams.put(PARAM_ORDER_TYPE, config.getConfiguration().get(PARAM_ORDER_TYPE));

        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // Starts true so that a missing or empty configuration passes without any checks.
        boolean validConfigurationFound = true;
        if (configuration != null && !configuration.isEmpty()) {

            validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                    .checkParam(PARAM_ORDER_BY, false)
                    .checkParam(PARAM_ORDER_TYPE, false)
                    .isValidConfiguration();
        }

        if (!validConfigurationFound) {
            logger.debug("no valid configuration found");
            // Both order parameters are optional, so this is reached only when the helper rejects
            // a value that is present.
            throw new Exception("no valid configuration found");
        }

    }

    @Override
    public boolean isSingleFileDocument() {
        return true;
    }

    @Override
    public String getDocumentName() {
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {
        return PlentyText.getString("documentNamePluralWarehousePicklist");
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNameWarehousePicklist";
    }

}
