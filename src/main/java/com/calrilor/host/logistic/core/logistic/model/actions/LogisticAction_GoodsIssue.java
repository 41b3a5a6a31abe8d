/*
 * Goods-issue action with no behaviour of its own: the hooks are empty, the view data is a new
 * empty map, any configuration passes validation and execute always returns true.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_GoodsIssue implements LogisticAction
{
    @Override
    public void doBefore(LinkedHashMap<String, Object> config)
    {
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public Boolean execute(LogisticActionConfiguration config)
    {
        // No configuration is read, so execute cannot fail.
        return true;
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.GOODS_ISSUE.getActionType();
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
    }

}
