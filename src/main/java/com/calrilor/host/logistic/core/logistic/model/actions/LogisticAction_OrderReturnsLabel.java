/*
 * Defines the order returns label document action, which needs an orderReturnsType entry in its
 * configuration. validate checks that the entry is present. getAdditionalSearchParams passes its
 * value on under the same key. The document names are localized.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_OrderReturnsLabel extends AbstractLogisticAction_DocumentBase
{
	public static final String PDF_TYPE = "OrderReturnsLabel"; //$NON-NLS-1$

	@Override
	public LogisticActionController.ActionType getActionEnumType()
	{
		return LogisticActionController.ActionType.ORDER_RETURNS_LABEL;
	}

	@Override
	public String getPdfType()
	{
		return PDF_TYPE;
	}

	/**
	 * Get additional value parameters that are required for search
	 */
	@Override
	public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config)
	{
		// This literal must match the key checked in validate.
		final String ORDER_RETURNS_TYPE = "orderReturnsType"; //$NON-NLS-1$

		// Passed on in its string form; the entry must be present with a non-null value.
		String orderReturnsType = config.getConfiguration().get(ORDER_RETURNS_TYPE).toString();

		LinkedHashMap<String, Object> additionalSearchParams = new LinkedHashMap<>();
		additionalSearchParams.put(ORDER_RETURNS_TYPE, orderReturnsType);
		return additionalSearchParams;
	}

	@Override
	public void validate(LinkedHashMap<String, Object> configuration) throws Exception
	{
		final String ORDER_RETURNS_TYPE_KEY = "orderReturnsType"; //$NON-NLS-1$

		// A null or empty configuration throws "no configuration available". A configuration
		// without the key is logged and throws "no valid configuration found".
		if (configuration != null && !configuration.isEmpty())
		{
			boolean validConfigurationFound = false;
			if (configuration.containsKey(ORDER_RETURNS_TYPE_KEY))
			{
				validConfigurationFound = true;
			}
			else
			{
				logger.error("invalid configuration, no ORDER_RETURNS_TYPE found!"); //$NON-NLS-1$
			}

			if (!validConfigurationFound)
			{
				throw new Exception("no valid configuration found"); //$NON-NLS-1$
			}
		}
		else
		{
			throw new Exception("no configuration available"); //$NON-NLS-1$
		}

	}

	@Override
	public String getDocumentName()
	{
		return PlentyText.getString(getDocumentI18nKey());
	}

	@Override
	public String getDocumentNamePlural()
	{
		return PlentyText.getString("documentNamePluralOrderReturnsLabel"); //$NON-NLS-1$
	}

	@Override
	public String getDocumentI18nKey()
	{
		// getDocumentName looks up its text through this key.
		return "documentNameOrderReturnsLabel"; //$NON-NLS-1$
	}
}
