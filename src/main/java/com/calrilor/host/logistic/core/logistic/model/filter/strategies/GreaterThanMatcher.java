/*
 * Matches only on a strictly positive compareTo result, so current 5 against configured 5 fails,
 * while 6 passes.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.strategies;

public class GreaterThanMatcher<T extends Number & Comparable> implements MatchingStrategy<T>
{
	@Override
	public boolean match(final T currentValue, final T configValue)
	{
		if (currentValue.compareTo(configValue) > 0)
		{
			return true;
		}

		return false;
	}
}
