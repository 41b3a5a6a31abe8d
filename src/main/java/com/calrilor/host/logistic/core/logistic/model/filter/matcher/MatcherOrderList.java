/*
 * Declares a class with no fields or methods.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.matcher;

public class MatcherOrderList {
}
