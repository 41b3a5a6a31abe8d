/*
 * Describes the return-note PDF document: it adds no search parameters, accepts any configuration,
 * and resolves its display names from fixed i18n keys.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_PDFReturnNote extends AbstractLogisticAction_DocumentBase {

    public final static String PDF_TYPE = "PDFReturnNote";

    @Override
    public LogisticActionController.ActionType getActionEnumType() {

        return LogisticActionController.ActionType.PDF_RETURN_NOTE;
    }

    @Override
    public String getPdfType() {

        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {

        // Returns null rather than an empty map, unlike the other document actions here.
        return null;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {

        // No parameter/further configuration needed
    }

    @Override
    public String getDocumentName() {

        // Resolves the key returned by getDocumentI18nKey, so the singular name follows any change
        // to that key.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {

        // The plural name uses its own fixed key, separate from getDocumentI18nKey.
        return PlentyText.getString("documentNamePluralReturnNote");
    }

    @Override
    public String getDocumentI18nKey() {

        return "documentNameReturnNote";
    }
}
