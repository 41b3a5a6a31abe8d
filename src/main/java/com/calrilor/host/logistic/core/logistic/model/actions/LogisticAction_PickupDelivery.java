/*
 * Defines the pickup-delivery document action on the shared document base. It reports its action
 * type and PDF type, resolves singular and plural display names through the i18n text lookup, adds
 * no search parameters and accepts any configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_PickupDelivery extends AbstractLogisticAction_DocumentBase {

    public static final String PDF_TYPE = "PDFPickupDelivery";

    /// actions //////////////////////////////////////////////////////

    @Override
    public String getDocumentName() {
        // Resolves through getDocumentI18nKey, so the singular key is written only once in this
        // class.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {
        return PlentyText.getString("documentNamePluralPickupDelivery");
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNamePickupDelivery";
    }

    @Override
    public LogisticActionController.ActionType getActionEnumType() {
        return LogisticActionController.ActionType.PICKUP_DELIVERY;
    }

    @Override
    public String getPdfType() {
        return LogisticAction_PickupDelivery.PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {
        // Returns a fresh empty map, not null, so callers get no extra search parameters for this
        // document type.
        return new LinkedHashMap<>();
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // nothing to check here
    }
}
