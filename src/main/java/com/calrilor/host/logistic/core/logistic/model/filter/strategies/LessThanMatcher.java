/*
 * Matches only on a strictly negative compareTo result: current 4 against configured 5 matches,
 * while current 5 does not.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.strategies;

public class LessThanMatcher<T extends Number & Comparable> implements MatchingStrategy<T>
{
	@Override
	public boolean match(final T currentValue, final T configValue)
	{
		if (currentValue.compareTo(configValue) < 0)
		{
			return true;
		}

		return false;
	}
}
