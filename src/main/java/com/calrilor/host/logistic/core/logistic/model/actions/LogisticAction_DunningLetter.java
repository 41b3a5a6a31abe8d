/*
 * Dunning-letter document action built on the document base class: it supplies the DUNNING_LETTER
 * type, the PDFDunningLetter PDF type and localized names, and accepts any configuration without
 * checks.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_DunningLetter extends AbstractLogisticAction_DocumentBase
{
    public static final String PDF_TYPE = "PDFDunningLetter";

    @Override
    public LogisticActionController.ActionType getActionEnumType()
    {
        return LogisticActionController.ActionType.DUNNING_LETTER;
    }

    @Override
    public String getPdfType()
    {
        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config)
    {
        // Null rather than an empty map, because this document type adds no search parameters of
        // its own.
        return null;
    }

    /**
     * No checks, so any configuration, including null or empty, passes.
     */
    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {

    }

    @Override
    public String getDocumentName()
    {
        // The singular name is looked up through the key that getDocumentI18nKey returns, so
        // changing that key changes both.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural()
    {
        return PlentyText.getString("documentNamePluralDunningLetter");
    }

    @Override
    public String getDocumentI18nKey()
    {
        return "documentNameDunningLetter";
    }
}
