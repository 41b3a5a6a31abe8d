/*
 * Defines the order confirmation document action, giving the shared document base its action type,
 * PDF type and localized singular and plural names. It adds no search parameters and accepts any
 * configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_OrderConfirmation extends AbstractLogisticAction_DocumentBase
{

	public static final String PDF_TYPE = "PDFOrderConfirmation"; //$NON-NLS-1$

	@Override
	public LogisticActionController.ActionType getActionEnumType()
	{
		return LogisticActionController.ActionType.ORDER_CONFIRMATION;
	}

	@Override
	public String getPdfType()
	{
		return PDF_TYPE;
	}

	@Override
	public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config)
	{
		// Returns null rather than an empty map, so it adds no extra search parameters.
		return null;
	}

	/**
	 * No Validation required
	 */
	@Override
	public void validate(LinkedHashMap<String, Object> configuration) throws Exception
	{

	}

	@Override
	public String getDocumentName()
	{
		// The singular name is looked up through getDocumentI18nKey, so changing that key changes
		// both. The plural name uses a separate literal key.
		return PlentyText.getString(getDocumentI18nKey());
	}

	@Override
	public String getDocumentNamePlural()
	{
		return PlentyText.getString("documentNamePluralOrderConfirmation"); //$NON-NLS-1$
	}

	@Override
	public String getDocumentI18nKey()
	{
		return "documentNameOrderConfirmation"; //$NON-NLS-1$
	}
}
