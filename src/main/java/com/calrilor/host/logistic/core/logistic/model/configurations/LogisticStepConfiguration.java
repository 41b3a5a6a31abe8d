/*
 * Adds a numeric step id to the inherited configuration map; the id starts at 0, not null, until
 * it is set.
 */
package com.calrilor.host.logistic.core.logistic.model.configurations;

public class LogisticStepConfiguration extends LogisticConfigurationBase
{

	private Integer stepId = 0;

	/**
	 * @return stepId
	 */
	public Integer getStepId()
	{
		return stepId;
	}

	/**
	 * @param stepId stepId
	 */
	public void setStepId(Integer stepId)
	{
		this.stepId = stepId;
	}

}
