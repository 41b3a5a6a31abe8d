/*
 * Lists the configuration keys that logistic actions read from their configuration maps, such as
 * hidden actions, sound, boxes and ordering. getKey returns the literal string.
 */
package com.calrilor.host.logistic.core.logistic.model.attributes;

/*
 *<br>Contains static tags for used paramters.
 */
public enum LogisticConfigurationAttributes {
  PARAM_HIDE_ACTION("hideActionValue")
  ,PARAM_PSEUDO_ACTION_ID("pseudoActionId")
  ,PARAM_PSEUDO_SUB_ACTION_ID("pseudoSubActionId")
  ,PARAM_SOUND_ID("soundId")
  ,USE_BOXRANGES("useBoxranges")
  ,ON_EDIT_ACTION_ID("onEditActionId")
  ,BOXES("boxes")
  ,TARGET_BOX("targetBox")
  ,SCANNED_ITEM("scannedItem")
  ,ORDER_COMPLETE_COUNT("orderCompleteCount")
  ,ORDER_BY("orderBy")
  ;

  LogisticConfigurationAttributes(String key) {
    this.key = key;
  }

  private String key;

  public String getKey() {
    return key;
  }
}
