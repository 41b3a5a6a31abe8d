/*
 * Names two order item states, "complete" and "default", each returned as a string by getStatus.
 */
package com.calrilor.host.logistic.core.logistic.model.attributes;

public enum LogisticOrderItemStatus {

  COMPLETE("complete")
  ,DEFAULT("default")
  ;

  LogisticOrderItemStatus(String orderItemStatus) {
    this.orderItemStatus = orderItemStatus;
  }

  private String orderItemStatus;

  public String getStatus() {
    return orderItemStatus;
  }


}
