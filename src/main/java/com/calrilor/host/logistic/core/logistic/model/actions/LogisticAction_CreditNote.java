/*
 * Credit note document action that adds no search parameters and accepts any configuration. Its
 * behaviour comes from the document base plus the PDF type and text keys given here.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_CreditNote extends AbstractLogisticAction_DocumentBase
{
    /**
     * Becomes the key under which the controller's map stores this action's document text key.
     */
    public static final String PDF_TYPE = "PDFCreditNote";

    @Override
    public LogisticActionController.ActionType getActionEnumType()
    {
        return LogisticActionController.ActionType.CREDIT_NOTE;
    }

    @Override
    public String getPdfType()
    {
        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams( LogisticActionConfiguration config )
    {
        return null;
    }

    @Override
    public void validate( LinkedHashMap<String, Object> config )
        throws Exception
    {

    }

    @Override
    public String getDocumentName()
    {
        return PlentyText.getString( getDocumentI18nKey() );
    }

    @Override
    public String getDocumentNamePlural()
    {
        // The plural uses its own text key, separate from the singular key returned below.
        return PlentyText.getString( "documentNamePluralCreditNote" );
    }

    @Override
    public String getDocumentI18nKey()
    {
        return "documentNameCreditNote";
    }

}
