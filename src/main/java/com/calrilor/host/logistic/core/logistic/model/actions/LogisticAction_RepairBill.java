/*
 * Configures the repair-bill document action on the shared document base: it reports its action
 * and PDF types, takes its display names from the i18n text lookup and accepts any configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_RepairBill extends AbstractLogisticAction_DocumentBase {

    public static final String PDF_TYPE = "PDFRepairBill";

    /// actions //////////////////////////////////////////////////////

    @Override
    public LogisticActionController.ActionType getActionEnumType() {
        return LogisticActionController.ActionType.REPAIR_BILL;
    }

    @Override
    public String getPdfType() {
        return LogisticAction_RepairBill.PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {
        // Returns null rather than an empty map to supply no extra search parameters for this
        // document type.
        return null;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // nothing to check here
    }

    @Override
    public String getDocumentName() {
        // The singular name comes from the key in getDocumentI18nKey, while the plural uses its
        // own literal key.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {
        return PlentyText.getString("documentNamePluralRepairBill");
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNameRepairBill";
    }
}
