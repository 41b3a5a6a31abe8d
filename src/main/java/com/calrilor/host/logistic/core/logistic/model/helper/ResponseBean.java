/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.calrilor.host.logistic.core.logistic.model.helper;

public class ResponseBean {
}
