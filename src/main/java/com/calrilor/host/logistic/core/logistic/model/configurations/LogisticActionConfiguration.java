package com.calrilor.host.logistic.core.logistic.model.configurations;

public class LogisticActionConfiguration extends LogisticStepConfiguration
{

	/**
	 * Defaults to 0 like the step id until setActionId is called.
	 */
	private Integer actionId = 0;

	/**
	 * @return actionId
	 */
	public Integer getActionId()
	{
		return actionId;
	}

	/**
	 * @param actionId actionId
	 */
	public void setActionId(Integer actionId)
	{
		this.actionId = actionId;
	}

}
