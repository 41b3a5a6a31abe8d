package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

/**
 * SubAction handler for saving picking list documents.
 */
public class LogisticSubAction_SavingPicklist implements LogisticSubAction {

	/**
	 * Not in use yet. Returns an empty data map.
	 */
	@Override
	public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		//#TODO implement this
		final LinkedHashMap<String, Object> data = new LinkedHashMap<>();
		//
		return data;
	}

	/**
	 * Not in use yet.
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		//#TODO implement this
		return true;
	}

	/**
	 * Not in use yet.
	 */
	@Override
	public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {
		//#TODO implement this
	}

}
