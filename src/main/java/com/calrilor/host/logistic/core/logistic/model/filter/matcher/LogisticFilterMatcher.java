package com.calrilor.host.logistic.core.logistic.model.filter.matcher;

/**
 * Interface to organize all Logistic Matchers.
 */
public interface LogisticFilterMatcher {
}
