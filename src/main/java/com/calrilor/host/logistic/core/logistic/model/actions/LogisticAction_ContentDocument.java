/*
 * Document action that produces a single content document chosen by id. validate requires a
 * documentId entry, converts it to an Integer and keeps it in a field. getAdditionalSearchParams
 * later passes that stored id back as text under the same key, so a successful validate must come
 * first. It also reports that it needs no order ids and that it yields a single file.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class LogisticAction_ContentDocument extends AbstractLogisticAction_DocumentBase {

    public static final String PDF_TYPE = "ContentDocument";
    public static final String DOCUMENT_ID = "documentId";

    /**
     * Null until a successful validate and reset to null when validation fails;
     * getAdditionalSearchParams needs it to be non-null, because it calls toString on it.
     */
    private Integer documentId = null; // id of the content document

    @Override
    public LogisticActionController.ActionType getActionEnumType() {
        return LogisticActionController.ActionType.CONTENT_DOCUMENT;
    }

    @Override
    public String getPdfType() {
        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {
        LinkedHashMap<String, Object> searchParams = new LinkedHashMap<>();
        // Sent as a string; for example an id of 42 becomes "42".
        searchParams.put(DOCUMENT_ID, this.documentId.toString());
        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config)
        throws Exception
    {
        if( config != null && !config.isEmpty() ) {
            boolean validConfigurationFound =
                PlentyLogisticValidationHelper.newValidation( config )
                    .checkParam( DOCUMENT_ID, true )
                    .isValidConfiguration();
            if( validConfigurationFound ) {
                this.documentId = PlentyLogisticValidationHelper.getInteger( config.get(DOCUMENT_ID) );
            } else {
                this.documentId = null;
                // Cleared before throwing so that an id from an earlier valid configuration is not
                // reused after a failed one.
                throw new Exception( "no valid configuration found" );
            }
        } else {
            throw new Exception( "no configuration available" );
        }
    }

    @Override
    public boolean needsOrderIds() {
        return false;
    }

    @Override
    public boolean isSingleFileDocument() {
        return true;
    }

    @Override
    public String getDocumentName() {
        return PlentyText.getString( getDocumentI18nKey() );
    }

    @Override
    public String getDocumentNamePlural() {
        return PlentyText.getString( "documentNamePluralContentDocument" );
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNameContentDocument";
    }
}
