/*
 * Defines the address label document action, produced as one single file. The search parameters
 * always carry the configured format id and carry the group-by value only when it is set. validate
 * accepts the configuration only when the format id parses as an integer. Problems with the
 * group-by value are only logged.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_PDFAddressLabel extends AbstractLogisticAction_DocumentBase
{

	public static final String PDF_TYPE = "PDFAddressLabel"; //$NON-NLS-1$
	/**
	 * Configuration key that is required and also sent under the same name as a search parameter.
	 */
	public static final String ADDRESS_LABEL_FORMAT_ID = "addressLabelFormatId"; //$NON-NLS-1$
	/**
	 * Configuration key of the optional grouping. Its value is sent under
	 * ADDRESS_LABEL_PARAM_GROUP_BY, not under this key.
	 */
	public static final String ADDRESS_LABEL_GROUP_BY = "addressLabelGroupBy"; //$NON-NLS-1$
	public static final String ADDRESS_LABEL_PARAM_GROUP_BY = "groupBy"; //$NON-NLS-1$

	@Override
	public LogisticActionController.ActionType getActionEnumType()
	{
		return LogisticActionController.ActionType.PDF_ADDRESS_LABEL;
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
		//add required parameters
		String formatId = config.getConfiguration().get(ADDRESS_LABEL_FORMAT_ID).toString();
		// The format id must be present, otherwise toString throws here; the group-by key is optional.
		Object groupByValue = config.getConfiguration().get(ADDRESS_LABEL_GROUP_BY);
		String groupBy = groupByValue != null ? groupByValue.toString() : null;

		LinkedHashMap<String, Object> searchParams = new LinkedHashMap<>();
		searchParams.put(ADDRESS_LABEL_FORMAT_ID, formatId);
		// A null group-by is left out. Example: {addressLabelFormatId: 3, addressLabelGroupBy: 2}
		// gives {addressLabelFormatId: "3", groupBy: "2"}, and without the group-by entry only the
		// format id is sent.
		if (groupBy != null)
		{
			searchParams.put(ADDRESS_LABEL_PARAM_GROUP_BY, groupBy);
		}

		return searchParams;
	}

	@Override
	public boolean isSingleFileDocument()
	{
		// Marks this document as a single file.
		return true;
	}

	@Override
	public void validate(LinkedHashMap<String, Object> configuration) throws Exception
	{

		if (configuration != null && !configuration.isEmpty())
		{
			boolean validConfigurationFound = false;

			if (configuration.containsKey(LogisticAction_PDFAddressLabel.ADDRESS_LABEL_FORMAT_ID))
			{
				// "12" parses to 12 and passes. A non-numeric value such as "abc" makes
				// Integer.valueOf throw a NumberFormatException out of validate.
				Integer addressLabelFormatId = Integer.valueOf(configuration.get(ADDRESS_LABEL_FORMAT_ID).toString());
				if (addressLabelFormatId != null)
				{
					validConfigurationFound = true;
				}
				else
				{
					logger.debug("invalid addressLabelFormatId: " + addressLabelFormatId); //$NON-NLS-1$
				}
			}
			else
			{
				logger.error("invalid configuration, no addressLabelFormatId found!"); //$NON-NLS-1$
			}

			// Group-by checks only log; they never make the configuration invalid.
			if (configuration.containsKey(LogisticAction_PDFAddressLabel.ADDRESS_LABEL_GROUP_BY))
			{
				String addressLabelGroupBy = configuration.get(ADDRESS_LABEL_GROUP_BY) == null ? null : configuration.get(ADDRESS_LABEL_GROUP_BY).toString();
				if (addressLabelGroupBy == null || addressLabelGroupBy.isEmpty())
				{
					logger.error("invalid addressLabelGroupBy: " + addressLabelGroupBy); //$NON-NLS-1$
				}

			}
			else
			{
				logger.error("invalid configuration, no addressLabelGroupBy found!"); //$NON-NLS-1$
			}

			// Only the format id decides whether the configuration is valid.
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
		return PlentyText.getString("documentNamePluralAdressLabel"); //$NON-NLS-1$
	}

	@Override
	public String getDocumentI18nKey()
	{
		// getDocumentName looks up its text through this key.
		return "documentNameAdressLabel"; //$NON-NLS-1$
	}
}
