/*
 * Holds string parameter names for PHP stock item requests. Because they are static final String
 * literals, javac inlines them into every class that uses them. After a value changes, those
 * classes must be recompiled to pick it up.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.keys;

/**
 * Contains constants for php keys, which has to be used for php requests.
 *
 */
public class StockItemPhpKeys {

  public static final String PHP_PARAM_ITEM_ID = "itemId";

  public static final String PHP_PARAM_ITEM_NO = "itemNo";

  public static final String PHP_PARAM_ISBN = "isbn";

  /**
   * This is the same "ean" literal as StockIntakePhpKeys.EAN.
   */
  public static final String PHP_PARAM_EAN = "ean";

  public static final String PHP_PARAM_ITEM_NAME = "itemName";

  /**
   * itemName, itemName2 and itemName3 are three separate keys, not one indexed list.
   */
  public static final String PHP_PARAM_ITEM_NAME_2 = "itemName2";

  public static final String PHP_PARAM_ITEM_NAME_3 = "itemName3";

  public static final String PHP_PARAM_HAS_ATTRIBUTES = "hasAttributes";

  public static final String PHP_PARAM_MODEL = "model";

  public static final String PHP_PARAM_PRODUCER_NAME = "producerName";

  public static final String PHP_PARAM_PRICE_SET_LIST = "priceSetList";

  /**
   * This is the same literal as StockIntakePhpKeys.ATTRIBUTE_VALUE_SET_ID.
   */
  public static final String PHP_PARAM_ATTRIBUTE_VALUE_SET_ID = "attributeValueSetId";

  public static final String PHP_PARAM_VARIATION_NAME = "variationName";

  public static final String PHP_PARAM_PURCHASE_PRICE = "purchasePrice";

  public static final String PHP_PARAM_IMAGE_URL = "imageUrl";

  public static final String PHP_PARAM_MARKING = "marking";

}
