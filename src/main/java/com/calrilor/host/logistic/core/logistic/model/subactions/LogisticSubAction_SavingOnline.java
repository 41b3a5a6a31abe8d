/*
 * Implements the sub action contract with no effect: view data is an empty map, execution reports
 * success, and validation accepts any configuration without throwing.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticSubAction_SavingOnline implements LogisticSubAction {

	/** log4j logger component */
	private static Logger logger = Logger.getLogger("CalriLor");
	
	public LogisticSubAction_SavingOnline() {
		super();
	}

	/**
	 * A new empty map is built on each call, so the view gets no keys whatever the configuration
	 * or parent action holds.
	 */
	@Override
	public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration config, final LogisticAction parentAction) {		
		//#TODO: implement if required!
		final LinkedHashMap<String, Object> data = new LinkedHashMap<>();
		//
		return data;
	}

	/**
	 * Returns true without reading either argument, so this step never reports a failure.
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		//#TODO: implement if required!
		return true;
	}

	@Override
	public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {
		//#TODO: implement if required!
	}

}
