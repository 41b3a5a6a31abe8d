/*
 * Plain holder for one order item to be created: quantity, item and variation, row comment, status
 * and percent, warehouse and storage location, and its own and its parent's order item ids. Every
 * field is a boxed type that stays null until set, and no setter checks or converts its argument.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.order_edit;

public class OrderCreateItemBean
{
    /**
     * Field names match constants in OrderReturnKeys such as parentOrderItemId, quantity, itemId,
     * rowComment, rowStatus, rowPercent, storageLocation, orderItemId and warehouseId. variationId
     * has no identical key there, since ITEM_VARIATION_ID is "itemVariationId".
     */
    private Integer parentOrderItemId;
    /**
     * Quantity and row percent are Double, so fractional values such as 1.5 are kept as given.
     */
    private Double quantity;
    private Integer itemId;
    private String rowComment;
    private Integer rowStatus;
    private Double rowPercent;
    private Integer variationId;
    private Integer storageLocation;
    private Integer warehouseId;
    private Integer orderItemId;

    public Integer getParentOrderItemId()
    {
        return parentOrderItemId;
    }

    public void setParentOrderItemId(Integer parentOrderItemId)
    {
        this.parentOrderItemId = parentOrderItemId;
    }

    public Double getQuantity()
    {
        return quantity;
    }

    public void setQuantity(Double quantity)
    {
        this.quantity = quantity;
    }

    public Integer getItemId()
    {
        return itemId;
    }

    public void setItemId(Integer itemId)
    {
        this.itemId = itemId;
    }

    public String getRowComment()
    {
        return rowComment;
    }

    public void setRowComment(String rowComment)
    {
        this.rowComment = rowComment;
    }

    public Integer getRowStatus()
    {
        return rowStatus;
    }

    public void setRowStatus(Integer rowStatus)
    {
        this.rowStatus = rowStatus;
    }

    public Double getRowPercent()
    {
        return rowPercent;
    }

    public void setRowPercent(Double rowPercent)
    {
        this.rowPercent = rowPercent;
    }

    public Integer getStorageLocation()
    {
        return storageLocation;
    }

    public void setStorageLocation(Integer storageLocation)
    {
        this.storageLocation = storageLocation;
    }

    public Integer getOrderItemId()
    {
        return orderItemId;
    }

    public void setOrderItemId(Integer orderItemId)
    {
        this.orderItemId = orderItemId;
    }

    public Integer getWarehouseId()
    {
        return warehouseId;
    }

    public void setWarehouseId(Integer warehouseId)
    {
        this.warehouseId = warehouseId;
    }

    public Integer getVariationId()
    {
        return variationId;
    }

    public void setVariationId(Integer variationId)
    {
        this.variationId = variationId;
    }
}
