/*
 * Unchecked exception with no message or cause, so it can be thrown without a throws clause.
 */
package com.calrilor.host.logistic.core.logistic.exception;

public class LogisticProcessInterruptedException extends RuntimeException {
	
	public LogisticProcessInterruptedException () {
		super();
	}
}
