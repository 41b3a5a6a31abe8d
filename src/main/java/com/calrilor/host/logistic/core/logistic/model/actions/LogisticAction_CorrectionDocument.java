/*
 * Document action for correction documents that adds no search parameters and accepts any
 * configuration, so generation rests on its document base. Its PDF type and text key also go into
 * the controller's map of PDF types to document keys.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_CorrectionDocument extends AbstractLogisticAction_DocumentBase
{
    public static final String PDF_TYPE = "PDFCorrectionDocument";

    @Override
    public LogisticActionController.ActionType getActionEnumType()
    {
        return LogisticActionController.ActionType.CORRECTION_DOCUMENT;
    }

    @Override
    public String getPdfType()
    {
        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams( LogisticActionConfiguration config )
    {
        // Gives null rather than an empty map, so callers of this method must accept null for this
        // document type.
        return null;
    }

    @Override
    public void validate( LinkedHashMap<String, Object> config ) throws Exception
    {

    }

    @Override
    public String getDocumentName() {
        // Looks up the same key that getDocumentI18nKey returns, which keeps the singular name and
        // the controller's map in step.
        return PlentyText.getString( getDocumentI18nKey() );
    }

    @Override
    public String getDocumentNamePlural()
    {
        return PlentyText.getString( "documentNamePluralCorrectionDocument" );
    }

    @Override
    public String getDocumentI18nKey()
    {
        return "documentNameCorrectionDocument";
    }
}
