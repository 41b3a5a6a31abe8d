/*
 * Matches when compareTo returns zero; a null currentValue throws NullPointerException before any
 * comparison.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.strategies;

public class EqualsMatcher<T extends Comparable> implements MatchingStrategy<T>
{
	@Override
	public boolean match(final T currentValue, final T configValue)
	{
		return currentValue.compareTo(configValue) == 0;
	}
}
