/*
 * Tells the client which box a scanned item belongs in, together with scan counts. Callers fill
 * the fields through setters and then call getParams. getParams converts the box and item beans to
 * maps and adds the flag and counts under the public key constants.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.LogisticBoxBean;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;

import java.util.LinkedHashMap;

/**
 *
 * Target box for a scanned item
 */
public class PlentyGwtCallClientSetTargetBox implements PlentyGwtCallBase
{

  /**
   * Map keys written by getParams. They are public constants so other code can refer to the same
   * names.
   */
  public static final String TARGET_BOX = "targetBox";
  public static final String SCANNED_ITEM = "scannedItem";
  public static final String IS_MAX_SCAN_AMOUNT = "isMaxScanAmount";
  public static final String REMAINING_ITEM_COUNT = "remainingItemCount";
  public static final String TOTAL_ITEM_COUNT = "totalItemCount";
  public static final String SCANNED_ITEM_COUNT = "scannedItemCount";

  /**
   * Must be set before getParams is called, because getParams calls toLinkedHashMap on it. A null
   * here throws NullPointerException.
   */
  private LogisticBoxBean targetBox;
  /**
   * Likewise required before getParams, for the same reason as the target box.
   */
  private ClientIterationElementBean_OrderRow scannedItem;
  /**
   * The flag and count fields are passed through unchanged, so any that was never set is sent as
   * null.
   */
  private Boolean isMaxScanAmount;
  private Integer remainingItemCount;
  private Integer totalItemCount;
  private Integer scannedItemCount;

  @Override
  public LinkedHashMap<String, Object> getParams()
  {
    LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();

    // The two beans are sent in their map form produced by toLinkedHashMap, not as the bean
    // objects themselves.
    param.put(TARGET_BOX, targetBox.toLinkedHashMap());
    param.put(SCANNED_ITEM, scannedItem.toLinkedHashMap());
    param.put(IS_MAX_SCAN_AMOUNT, isMaxScanAmount);
    param.put(REMAINING_ITEM_COUNT, remainingItemCount);
    param.put(TOTAL_ITEM_COUNT, totalItemCount);
    param.put(SCANNED_ITEM_COUNT, scannedItemCount);

    return (param);
  }

  public LogisticBoxBean getTargetBox()
  {
    return targetBox;
  }

  public void setTargetBox(LogisticBoxBean targetBox)
  {
    this.targetBox = targetBox;
  }

  public ClientIterationElementBean_OrderRow getScannedItem()
  {
    return scannedItem;
  }

  public void setScannedItem(ClientIterationElementBean_OrderRow scannedItem)
  {
    this.scannedItem = scannedItem;
  }

  public Boolean getIsMaxScanAmount()
  {
    return isMaxScanAmount;
  }

  public void setIsMaxScanAmount(Boolean isMaxScanAmount)
  {
    this.isMaxScanAmount = isMaxScanAmount;
  }

  public Integer getRemainingItemCount()
  {
    return remainingItemCount;
  }

  public void setRemainingItemCount(Integer remainingItemCount)
  {
    this.remainingItemCount = remainingItemCount;
  }

  public Integer getTotalItemCount()
  {
    return totalItemCount;
  }

  public void setTotalItemCount(Integer totalItemCount)
  {
    this.totalItemCount = totalItemCount;
  }

  public Integer getScannedItemCount()
  {
    return scannedItemCount;
  }

  public void setScannedItemCount(Integer scannedItemCount)
  {
    this.scannedItemCount = scannedItemCount;
  }


}
