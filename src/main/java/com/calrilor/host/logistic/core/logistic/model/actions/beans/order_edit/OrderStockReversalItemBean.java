/*
 * Holds one order item for a stock reversal. It carries item, variation, price and value set ids,
 * three quantities, warehouse and storage location, and order, order item and parent order item
 * ids. It also keeps the raw map the item came from. Jackson skips that map because of
 * @JsonIgnore, so JSON carries only the typed fields. Each field is boxed and null until set, and
 * setters store arguments without checks.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.order_edit;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;

public class OrderStockReversalItemBean
{
    /**
     * Jackson ignores this property in both directions, so it is filled only through setOriginItem
     * in code.
     */
    @JsonIgnore
    private LinkedHashMap<String, Object> originItem;

    private Integer itemId;
    private Integer variationId;
    private Integer priceId;
    private Integer valueSetId;

    /**
     * No relation among quantity, original and reversed quantity is checked here; each holds what
     * its setter was given.
     */
    private Double quantity;
    /**
     * The JSON property name follows the accessor spelling originalQuantiy, so JSON data must use
     * exactly that key.
     */
    private Double originalQuantiy;
    private Double reversedQuantity;

    private Integer warehouseId;
    private Integer storageLocation;
    private Integer orderId;
    private Integer orderItemId;
    private Integer parentOrderItemId;

    public Integer getItemId()
    {
        return itemId;
    }

    public void setItemId(Integer itemId)
    {
        this.itemId = itemId;
    }

    public Integer getPriceId()
    {
        return priceId;
    }

    public void setPriceId(Integer priceId)
    {
        this.priceId = priceId;
    }

    public Integer getValueSetId()
    {
        return valueSetId;
    }

    public void setValueSetId(Integer valueSetId)
    {
        this.valueSetId = valueSetId;
    }

    public Double getQuantity()
    {
        return quantity;
    }

    public void setQuantity(Double quantity)
    {
        this.quantity = quantity;
    }

    public Double getOriginalQuantiy()
    {
        return originalQuantiy;
    }

    public void setOriginalQuantiy(Double originalQuantiy)
    {
        this.originalQuantiy = originalQuantiy;
    }

    public Double getReversedQuantity()
    {
        return reversedQuantity;
    }

    public void setReversedQuantity(Double reversedQuantity)
    {
        this.reversedQuantity = reversedQuantity;
    }

    public Integer getWarehouseId()
    {
        return warehouseId;
    }

    public void setWarehouseId(Integer warehouseId)
    {
        this.warehouseId = warehouseId;
    }

    public Integer getStorageLocation()
    {
        return storageLocation;
    }

    public void setStorageLocation(Integer storageLocation)
    {
        this.storageLocation = storageLocation;
    }

    public Integer getOrderId()
    {
        return orderId;
    }

    public void setOrderId(Integer orderId)
    {
        this.orderId = orderId;
    }

    public Integer getOrderItemId()
    {
        return orderItemId;
    }

    public void setOrderItemId(Integer orderItemId)
    {
        this.orderItemId = orderItemId;
    }

    public Integer getParentOrderItemId()
    {
        return parentOrderItemId;
    }

    public void setParentOrderItemId(Integer parentOrderItemId)
    {
        this.parentOrderItemId = parentOrderItemId;
    }

    public LinkedHashMap<String, Object> getOriginItem()
    {
        // Returns the stored map itself, so a caller's changes to it show in this bean.
        return originItem;
    }

    public void setOriginItem(LinkedHashMap<String, Object> originItem)
    {
        this.originItem = originItem;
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
