/*
 * Hands out matching strategies for filter comparisons: strings always get an equality matcher,
 * numbers get the comparison picked by the comparator type, and dates get a date matcher. Each
 * call builds a new instance, so callers never share matcher objects. The private constructor
 * leaves only the static methods.
 */
package com.calrilor.host.logistic.core.logistic.model.filter;

import com.calrilor.host.logistic.core.logistic.model.filter.matcher.DateFilterMatcher;
import com.calrilor.host.logistic.core.logistic.model.filter.strategies.EqualsMatcher;
import com.calrilor.host.logistic.core.logistic.model.filter.strategies.GreaterEqualsMatcher;
import com.calrilor.host.logistic.core.logistic.model.filter.strategies.GreaterThanMatcher;
import com.calrilor.host.logistic.core.logistic.model.filter.strategies.LessEqualsMatcher;
import com.calrilor.host.logistic.core.logistic.model.filter.strategies.LessThanMatcher;
import com.calrilor.host.logistic.core.logistic.model.filter.strategies.MatchingStrategy;
import com.calrilor.host.logistic.core.logistic.model.filter.values.ComparatorTypes;

public class MatcherFactory {


    private MatcherFactory() {
    }


    public static MatchingStrategy<String> getStringMatcher() {
        return new EqualsMatcher<>();
    }

    /**
     * Maps each of the five comparator constants to its strategy; the raw Comparable bound is what
     * needs the suppressed warnings. A null comparatorType makes the switch throw a
     * NullPointerException.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T extends Number & Comparable> MatchingStrategy<T> getNumberMatcher(ComparatorTypes comparatorType, Class<T> elemClass) {

        MatchingStrategy<T> matchingStrategy = null;
        switch (comparatorType) {
            case EQ:
                matchingStrategy = new EqualsMatcher<>();
                break;
            case LT:
                matchingStrategy = new LessThanMatcher<>();
                break;
            case LE:
                matchingStrategy = new LessEqualsMatcher<>();
                break;
            case GT:
                matchingStrategy = new GreaterThanMatcher<>();
                break;
            case GE:
                matchingStrategy = new GreaterEqualsMatcher<>();
                break;
            // Any other comparator constant leaves the result null, so callers must check for
            // null.
            default:
                break;
        }
        return matchingStrategy;
    }


    public static DateFilterMatcher getDateFilterMatcher() {
        return new DateFilterMatcher();
    }


}
