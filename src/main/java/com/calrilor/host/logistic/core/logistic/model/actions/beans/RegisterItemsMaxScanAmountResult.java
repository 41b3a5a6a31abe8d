/*
 * Carries the result of a scan-limit check: a flag plus remaining, total and scanned item counts.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

public class RegisterItemsMaxScanAmountResult
{
    /**
     * Every field is boxed and stays null until set, so unboxing an unset value throws
     * NullPointerException.
     */
    private Boolean isMaxScanAmount;
    /**
     * Nothing here keeps remaining equal to total minus scanned; each value is whatever its setter
     * received.
     */
    private Integer remainingItemCount;
    private Integer totalItemCount;
    private Integer scannedItemCount;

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
