package com.calrilor.host.logistic.core.logistic.model.filter.matcher;

/**
 * Interface for matchers that provide a combined result.
 */
public interface LogisticStackMatcher {

    /**
     * Boxed Boolean, so callers should be ready for a null result.
     */
    public Boolean getResult();
}
