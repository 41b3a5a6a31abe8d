/*
 * Decides whether currentValue matches configValue; swapping the arguments reverses the direction
 * of ordered comparisons.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.strategies;

public interface MatchingStrategy<T>
{
	boolean match(T currentValue, T configValue);
}
