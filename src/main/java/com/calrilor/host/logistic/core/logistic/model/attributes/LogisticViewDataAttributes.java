/*
 * Holds view data keys; ORDER_ID wraps the "orderId" literal used in view maps.
 */
package com.calrilor.host.logistic.core.logistic.model.attributes;

public enum LogisticViewDataAttributes {
  ORDER_ID("orderId")
  ;

  LogisticViewDataAttributes(String key) {
    this.key = key;
  }

  private String key;

  public String getKey() {
    return key;
  }
}
