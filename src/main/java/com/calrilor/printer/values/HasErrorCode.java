/*
 * Contract for any value that exposes a numeric error code.
 */
package com.calrilor.printer.values;

public interface HasErrorCode {

	Integer getErrorCode();
}
