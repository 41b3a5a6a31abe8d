/*
 * Enumerates nine order types. Each constant wraps the lowercase snake_case string returned by
 * getOrderType, such as "credit_note" for ORDER_TYPE_CREDIT_NOTE.
 */
package com.calrilor.host.logistic.core.logistic.model.attributes;

/**
 * Enum class providing the order types.
 *
 */
public enum LogisticOrderTypes {

  ORDER_TYPE_ORDER("order"),
  ORDER_TYPE_CREDIT_NOTE("credit_note"),
  ORDER_TYPE_RETURNS("returns"),
  ORDER_TYPE_WARRANTY("warranty"),
  ORDER_TYPE_OFFER("offer"),
  ORDER_TYPE_PRE_ORDER("pre_order"),
  ORDER_TYPE_DELIVERY("delivery"),
  ORDER_TYPE_REPAIR("repair"),
  ORDER_TYPE_MULTI_ORDER("multi_order")
  ;

  LogisticOrderTypes(String orderType) {
    this.orderType = orderType;
  }

  private String orderType;


  public String getOrderType() {
    return this.orderType;
  }
}
