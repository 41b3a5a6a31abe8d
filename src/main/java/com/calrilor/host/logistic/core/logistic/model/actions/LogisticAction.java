package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

/**
 * Interface defining the contract LogisticAction implementations are obliged to fulfill.
 */
public interface LogisticAction
{

    /**
     * Called before the logistic action is executed.
     *
     * @param allActions the action configuration
     */
    void doBefore(LinkedHashMap<String, Object> allActions);

    /**
     * Builds the data a view shows for this action from its configuration. The implementations
     * here that override it return a new empty map, never null.
     */
    LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> config);

    /**
     * Execute the action.<BR>
     * Each subaction will implement it's own behaviour.
     *
     * @return whether the action completed
     */
    Boolean execute(LogisticActionConfiguration c);

    /**
     * Validate the action
     * config for errors
     *
     * @param config
     */
    void validate(LinkedHashMap<String, Object> config) throws Exception;

    /**
     * @return the plenty action behind this action
     */
    String getActionType();
}
