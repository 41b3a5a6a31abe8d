package com.calrilor.host.logistic.core.logistic.model.configurations;

public class LogisticSubActionConfiguration extends LogisticActionConfiguration
{

	/**
	 * Defaults to 0 like the step and action ids until setSubActionId is called.
	 */
	private Integer subActionId = 0;

	/**
	 * @return subActionId
	 */
	public Integer getSubActionId()
	{
		return subActionId;
	}

	/**
	 * @param subActionId subActionId
	 */
	public void setSubActionId(Integer subActionId)
	{
		this.subActionId = subActionId;
	}

}
