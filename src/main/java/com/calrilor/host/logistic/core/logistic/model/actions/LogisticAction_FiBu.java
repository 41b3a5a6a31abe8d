/*
 * Accounting-export document action built on the document base class. Validate demands both a CSV
 * separator entry and a format entry. getAdditionalSearchParams later copies those two values from
 * the action configuration into a new map of extra search parameters. The action reports itself as
 * a single-file document and names itself through localized texts.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class LogisticAction_FiBu extends AbstractLogisticAction_DocumentBase
{
    public static final String PARAM_CSV_SEPARATOR = "csvSeparator";
    public static final String PARAM_FIBU_FORMAT   = "fiBuFormat";
    public static final String PDF_TYPE            = "FiBu";

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config)
    {
        LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();
        // Keys are copied under the same names, and a missing entry is stored as a null value
        // instead of being left out, so the map always holds exactly these two keys.
        searchParams.put(PARAM_CSV_SEPARATOR, config.getConfiguration().get(PARAM_CSV_SEPARATOR));
        searchParams.put(PARAM_FIBU_FORMAT, config.getConfiguration().get(PARAM_FIBU_FORMAT));

        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
        // A null or empty configuration fails at once; otherwise both parameters are checked with
        // the flag true, and if either check fails the action throws.
        if ((config != null) && !config.isEmpty())
        {
            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(config).checkParam(PARAM_CSV_SEPARATOR, true)
                    .checkParam(PARAM_FIBU_FORMAT, true).isValidConfiguration();

            if (!validConfigurationFound)
            {
                throw new Exception("no valid configuration found");
            }
        }
        else
        {
            throw new Exception("no configuration available");
        }
    }

    @Override
    public LogisticActionController.ActionType getActionEnumType()
    {
        return LogisticActionController.ActionType.FIBU;
    }

    @Override
    public String getPdfType()
    {
        return PDF_TYPE;
    }

    @Override
    public boolean isSingleFileDocument()
    {
        return true;
    }

    @Override
    public String getDocumentName()
    {
        // The singular name reuses the key from getDocumentI18nKey, so both stay tied to one text
        // key.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural()
    {
        return PlentyText.getString("documentNamePluralFiBu");
    }

    @Override
    public String getDocumentI18nKey()
    {
        return "documentNameFiBu";
    }
}
