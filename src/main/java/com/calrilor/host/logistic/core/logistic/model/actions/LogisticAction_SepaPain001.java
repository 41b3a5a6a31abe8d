/*
 * Builds the document action for SEPA pain 001 files on top of the shared document base. validate
 * must accept a configuration before getAdditionalSearchParams reads it, because that method calls
 * toString on each configured SEPA value with no null handling. Validation first checks every
 * required key through the validation helper. It then checks that the usage text holds at least
 * one of three bracketed placeholder tokens, and a failure there is reported on the status
 * controller. Both results end in one exception if either check fails.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigAttributes_SepaPain;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class LogisticAction_SepaPain001 extends AbstractLogisticAction_DocumentBase
{
    /**
     * Bracketed tokens of which the configured usage text must contain at least one, matched
     * case-sensitively and exactly as written, brackets included; the same three are also passed
     * as arguments to the status message shown when none is found.
     */
    public static final String OID = "[OID]";

    public static final String CID = "[CID]";

    public static final String INV = "[INV]";

    public static final String PAIN_TYPE = "painType";

    public static final String PAIN_VERSION = "painVersion";

    public static final String FILE_TYPE = "fileType";

    public static final String IBAN = "iban";

    public static final String BIC = "bic";

    public static final String COMPANY_NAME = "companyName";

    public static final String USAGE = "usage";

    public static final String MERGE_TRANSACTION_FILES = "mergeTransactionFiles";

    public static final String SEPA_BOOKING_TIME = "sepaBookingTime";

    public static final String VALUE_PAIN_TYPE = "001";

    public static final String VALUE_PDF_TYPE = "Pain";

    /**
     * Evaluates to "Pain001"; getPdfType returns this joined value while the search map carries
     * the two parts under separate keys.
     */
    public static final String PDF_TYPE = VALUE_PDF_TYPE + VALUE_PAIN_TYPE;

    @Override
    public LogisticActionController.ActionType getActionEnumType()
    {
        return LogisticActionController.ActionType.SEPA_PAIN_001;
    }

    @Override
    public String getPdfType()
    {
        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(
            final LogisticActionConfiguration config)
    {
        // Insertion order fixes the key order callers see when iterating. Each toString call below
        // throws NullPointerException when its configuration key has no value; every key read here
        // is also among those validate passes to the helper.
        LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();
        // Only the "Pain" prefix goes under pdfType; the "001" part follows separately under
        // painType.
        searchParams.put("pdfType", VALUE_PDF_TYPE);
        searchParams.put(PAIN_TYPE, VALUE_PAIN_TYPE);
        searchParams.put(PAIN_VERSION, config.getConfiguration().get(
                LogisticConfigAttributes_SepaPain.VERSION.getKey()).toString());
        searchParams.put(FILE_TYPE, config.getConfiguration()
                .get(LogisticConfigAttributes_SepaPain.SEPA_FILE_TYPE.getKey()).toString());
        searchParams.put(IBAN, config.getConfiguration()
                .get(LogisticConfigAttributes_SepaPain.IBAN.getKey()).toString());
        searchParams.put(BIC, config.getConfiguration()
                .get(LogisticConfigAttributes_SepaPain.BIC.getKey()).toString());
        searchParams.put(COMPANY_NAME, config.getConfiguration()
                .get(LogisticConfigAttributes_SepaPain.BANK_ACCOUNT_OWNER.getKey()).toString());
        searchParams.put(USAGE, config.getConfiguration()
                .get(LogisticConfigAttributes_SepaPain.USAGE.getKey()).toString());
        searchParams.put(MERGE_TRANSACTION_FILES, config.getConfiguration()
                .get(LogisticConfigAttributes_SepaPain.MERGE_TRANSACTION_FILES.getKey())
                .toString());
        searchParams.put(SEPA_BOOKING_TIME, config.getConfiguration()
                .get(LogisticConfigAttributes_SepaPain.SEPA_BOOKING_TIME.getKey()).toString());
        return searchParams;
    }

    @Override
    public void validate(final LinkedHashMap<String, Object> configuration) throws Exception
    {
        // Null or empty input is rejected before the helper runs, so neither the helper nor
        // isFoundUsageKey ever receives a null map.
        if (configuration == null || configuration.isEmpty())
        {
            throw new Exception("no configuration available");
        }
        boolean validConfigurationFound = PlentyLogisticValidationHelper
                .newValidation(configuration)
                .checkParam(LogisticConfigAttributes_SepaPain.VERSION.getKey(), true)
                .checkParam(LogisticConfigAttributes_SepaPain.SEPA_FILE_TYPE.getKey(), true)
                .checkParam(LogisticConfigAttributes_SepaPain.IBAN.getKey(), true)
                .checkParam(LogisticConfigAttributes_SepaPain.BIC.getKey(), true)
                .checkParam(LogisticConfigAttributes_SepaPain.BANK_ACCOUNT_OWNER.getKey(), true)
                .checkParam(LogisticConfigAttributes_SepaPain.USAGE.getKey(), true)
                .checkParam(LogisticConfigAttributes_SepaPain.MERGE_TRANSACTION_FILES.getKey(),
                        true)
                .checkParam(LogisticConfigAttributes_SepaPain.SEPA_BOOKING_TIME.getKey(), true)
                .isValidConfiguration();
        // Runs whatever the helper result was, so the placeholder message is shown even when
        // required keys are also at fault; both failures end in the single exception below.
        if (!isFoundUsageKey(configuration))
        {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                    PlentyText.getString("actionSepaPainReferrerWithoutPlaceholder", OID, CID, INV));
            validConfigurationFound = false;
        }
        if (!validConfigurationFound)
        {
            throw new Exception("no valid configuration found");
        }
    }

    /**
     * Returns true only when the usage entry is non-null and its string form contains one of the
     * three tokens; for example "Payment [INV]" passes, while "Payment [inv]" and "Payment 123"
     * fail because matching is case-sensitive and includes the brackets.
     */
    private boolean isFoundUsageKey(final LinkedHashMap<String, Object> configuration)
    {
        boolean result = false;
        if (configuration.get(LogisticConfigAttributes_SepaPain.USAGE.getKey()) != null)
        {
            final String usage = configuration
                    .get(LogisticConfigAttributes_SepaPain.USAGE.getKey()).toString();
            if (usage.contains(OID) || usage.contains(CID) || usage.contains(INV))
            {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isSingleFileDocument()
    {
        return true;
    }

    @Override
    public String getDocumentName()
    {
        // Resolves the key from getDocumentI18nKey, so changing that key changes the singular name
        // too; the plural name uses its own fixed key.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural()
    {
        return PlentyText.getString("documentNamePluralPain001");
    }

    @Override
    public String getDocumentI18nKey()
    {
        return "documentNamePain001";
    }
}
