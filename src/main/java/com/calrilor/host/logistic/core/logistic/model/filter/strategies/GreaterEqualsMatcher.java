/*
 * Matches when currentValue.compareTo(configValue) is zero or positive, so a current 5 against a
 * configured 5 matches.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.strategies;

public class GreaterEqualsMatcher<T extends Number & Comparable> implements MatchingStrategy<T>
{
	@Override
	public boolean match(final T currentValue, final T configValue)
	{
		if (currentValue.compareTo(configValue) >= 0)
		{
			return true;
		}

		return false;
	}
}
