/*
 * Defines the invoice document action, giving the shared document base its action type, PDF type
 * and localized names. Unlike the other plain document actions, every search it makes carries one
 * fixed extra parameter.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_PDFInvoice extends AbstractLogisticAction_DocumentBase
{

	public static final String PDF_TYPE = "PDFInvoice"; //$NON-NLS-1$
	/**
	 * Key of the one extra search parameter that getAdditionalSearchParams adds on every call.
	 */
	public static final String NO_HHVM = "noHHVM"; //$NON-NLS-1$

	@Override
	public LogisticActionController.ActionType getActionEnumType()
	{
		return LogisticActionController.ActionType.PDF_INVOICE;
	}

	@Override
	public String getPdfType()
	{
		return PDF_TYPE;
	}

	@Override
	public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config)
	{
		// A new map is built on each call, with the NO_HHVM entry as its only entry.
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put(NO_HHVM, ""); //$NON-NLS-1$
		return params;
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
		// both. The plural name uses its own key.
		return PlentyText.getString(getDocumentI18nKey());
	}

	@Override
	public String getDocumentNamePlural()
	{
		return PlentyText.getString("documentNamePluralInvoice"); //$NON-NLS-1$
	}

	@Override
	public String getDocumentI18nKey()
	{
		return "documentNameInvoice"; //$NON-NLS-1$
	}
}
