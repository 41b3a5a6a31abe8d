/*
 * Configures the document base action for success confirmation documents. It supplies the action
 * type, the PDF type, no extra search parameters, and localized singular and plural document
 * names.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_SuccessConfirmation extends AbstractLogisticAction_DocumentBase {

    public static final String PDF_TYPE = "PDFSuccessConfirmation";

    @Override
    public LogisticActionController.ActionType getActionEnumType() {
        return LogisticActionController.ActionType.SUCCESS_CONFIRMATION;
    }

    @Override
    public String getPdfType() {
        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {
        // A fresh empty map on each call, so no extra search criteria are added and no two calls
        // share the map.
        return new LinkedHashMap<>();
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // no validation required
    }

    @Override
    public String getDocumentName() {
        // The singular name uses the key returned by getDocumentI18nKey, so changing that key
        // changes both.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {
        return PlentyText.getString("documentNamePluralSuccessConfirmation");
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNameSuccessConfirmation";
    }

}
