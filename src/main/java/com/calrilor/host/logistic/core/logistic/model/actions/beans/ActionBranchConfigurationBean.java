/*
 * Turns the loosely typed settings map of one branch action into typed filter fields. The
 * constructor keeps the map, then reads each field once under the key named by its
 * BranchAttributes constant. It uses a private helper per field kind: single values go through
 * PlentyLogisticValidationHelper, lists through PlentyLinkedListHelper, and nested filter objects
 * through PlentyLinkedHashMapHelper into the filter object constructors. After construction the
 * getters and setters work on the parsed fields only, and the map and the fields are not kept in
 * step.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.lib.json.PlentyLinkedListHelper;
import com.calrilor.host.logistic.core.logistic.model.filter.filters_objects.CombinedFilterObject;
import com.calrilor.host.logistic.core.logistic.model.filter.filters_objects.DateFilterObject;
import com.calrilor.host.logistic.core.logistic.model.filter.filters_objects.SimpleComparatorFilter;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Stores the branch filter settings of branch actions.
 *
 */
public class ActionBranchConfigurationBean
{
  /**
   * List and filter-object fields stay null when their key is absent or null in the map;
   * single-value fields hold whatever the validation helper returns for a missing value.
   */
  private Integer targetActionId;
  private String conditionType;
  private String orderItemsStatus;
  private Integer collectedItemQuantity;
  private String registerItemsSelectedOrder;
  private Double filterOrderStatus;
  private Integer filterUserId;
  private LinkedList<Double> filterReferrer;
  private LinkedList<Integer> filterMultishopId;
  private Integer filterGoodIssueStatus;
  private Integer filterPaymentStatus;
  private LinkedList<Integer> filterMopId;
  private Integer filterOrderFlag;
  private Integer filterShippingDestinationId;
  private LinkedList<Integer> filterCountryId;
  private Integer filterPackstation;
  private LinkedList<Integer> filterParcelServiceId;
  private LinkedList<Integer> filterPspId;
  private Integer filterExpress;
  private Integer filterTypeOfOrder;
  private DateFilterObject filterDate;
  private CombinedFilterObject filterInvoiceAmount;
  private CombinedFilterObject filterShippingCosts;
  private CombinedFilterObject filterWeight;
  private LinkedList<Integer> filterCustomerClassId;
  private SimpleComparatorFilter filterOrderItemQuantity;
  private SimpleComparatorFilter filterCumulatedItemQuantity;
  private Integer filterSepaMandateAvailable;
  private String filterSepaDebitMethod;
  private String filterSepaPaymentMethod;
  private Integer filterSepaIsFirstDebit;
  private Integer filterContainsIbanAndBic;
  private Integer filterSerialnumber;
  private Integer filterEmail;
  private Integer filterWarehouseId;

  /**
   * The raw map this bean was built from, kept as given rather than copied, so later changes to it
   * by the caller show through getConfiguration but never reach the parsed fields.
   */
  private LinkedHashMap<String, Object> configuration;

  /**
   * Simple enum to hold all parameter/attribute names.
   */
  public enum BranchAttributes
  {
    /**
     * Each key must match the text stored in the configuration map exactly; renaming a constant is
     * harmless, but changing its string stops that field from being read.
     */
    PARAM_TARGET_ACTION_ID("targetActionId"),
    PARAM_CONDITION_TYPE("conditionType"),
    PARAM_ORDER_ITEMS_STATUS("orderItemsStatus"),
    PARAM_COLLECTED_ITEM_QUANTITY("collectedItemQuantity"),
    PARAM_REGISTER_ITEMS_SELECTED_ORDER("registerItemsSelectedOrder"),
    PARAM_FILTER_ORDER_STATUS("filterOrderStatus"),
    /**
     * The user id field is read from the key filterOrderOwnerFlag, so stored configurations must
     * use that exact text for it.
     */
    PARAM_FILTER_USER_ID("filterOrderOwnerFlag"),
    PARAM_FILTER_MULTISHOP_ID("filterMultishopId"),
    PARAM_FILTER_MOP_ID("filterMopId"),
    PARAM_FILTER_ORDER_FLAG("filterOrderFlag"),
    PARAM_FILTER_SHIPPING_DESTINATION_ID("filterShippingDestinationId"),
    PARAM_FILTER_COUNTRY_ID("filterCountryId"),
    PARAM_FILTER_PARCEL_SERVICE_ID("filterParcelServiceId"),
    PARAM_FILTER_PSP_ID("filterPspId"),
    PARAM_FILTER_REFERRER("filterReferrer"),
    PARAM_FILTER_PAYMENT_STATUS("filterPaymentStatus"),
    PARAM_FILTER_PACKSTATION("filterPackstation"),
    PARAM_FILTER_EXPRESS("filterExpress"),
    PARAM_FILTER_GOOD_ISSUE_STATUS("filterGoodIssueStatus"),
    PARAM_FILTER_TYPE_OF_ORDER("filterTypeOfOrder"),
    PARAM_FILTER_DATE("filterDate"),
    PARAM_FILTER_SEPA_MANDATE_AVAILABLE("filterSepaMandateAvailable"),
    PARAM_FILTER_SEPA_DEBIT_METHOD("filterSepaDebitMethod"),
    PARAM_FILTER_SEPA_PAYMENT_METHOD("filterSepaPaymentMethod"),
    PARAM_FILTER_SEPA_IS_FIST_DEBIT("filterSepaIsFirstDebit"),
    PARAM_FILTER_CONTAINS_IBAN_AND_BIC("filterContainsIbanAndBic"),
    PARAM_FILTER_SERIAL_NUMBER("filterSerialnumber"),
    PARAM_FILTER_EMAIL("filterEmail"),
    PARAM_FILTER_WAREHOUSE_ID("filterWarehouseId"),
    PARAM_FILTER_INVOICE_AMOUNT("filterInvoiceAmount"),
    PARAM_FILTER_SHIPPING_COSTS("filterShippingCosts"),
    PARAM_FILTER_WEIGHT("filterWeight"),
    PARAM_FILTER_CUSTOMER_CLASS_ID("filterCustomerClassId"),
    PARAM_FILTER_ORDER_ITEM_QUANTITY("filterOrderItemQuantity"),
    PARAM_FILTER_CUMULATED_ITEM_QUANTITY("filterCumulatedItemQuantity");

    /**
     * Lookup text passed to configuration.get by every reader helper below.
     */
    private String key;

    BranchAttributes(String key)
    {
      this.key = key;
    }

    public String getKey()
    {
      return key;
    }
  }

  /**
   * configuration must be assigned before anything else because every helper reads it; a null map
   * throws NullPointerException at the first lookup. Every field is filled in this one pass and is
   * not refreshed afterwards.
   */
  public ActionBranchConfigurationBean(LinkedHashMap<String, Object> configuration)
  {
    this.configuration = configuration;
    targetActionId = getInteger(BranchAttributes.PARAM_TARGET_ACTION_ID);
    conditionType = getString(BranchAttributes.PARAM_CONDITION_TYPE);
    orderItemsStatus = getString(BranchAttributes.PARAM_ORDER_ITEMS_STATUS);
    collectedItemQuantity = getInteger(BranchAttributes.PARAM_COLLECTED_ITEM_QUANTITY);
    registerItemsSelectedOrder = getString(BranchAttributes.PARAM_REGISTER_ITEMS_SELECTED_ORDER);
    filterOrderStatus = getDouble(BranchAttributes.PARAM_FILTER_ORDER_STATUS);
    filterUserId = getInteger(BranchAttributes.PARAM_FILTER_USER_ID);
    filterReferrer = getArrayListDouble(BranchAttributes.PARAM_FILTER_REFERRER);
    filterMultishopId = getArrayListInteger(BranchAttributes.PARAM_FILTER_MULTISHOP_ID);
    filterGoodIssueStatus = getInteger(BranchAttributes.PARAM_FILTER_GOOD_ISSUE_STATUS);
    filterPaymentStatus = getInteger(BranchAttributes.PARAM_FILTER_PAYMENT_STATUS);
    filterMopId = getArrayListInteger(BranchAttributes.PARAM_FILTER_MOP_ID);
    filterOrderFlag = getInteger(BranchAttributes.PARAM_FILTER_ORDER_FLAG);
    filterShippingDestinationId = getInteger(BranchAttributes.PARAM_FILTER_SHIPPING_DESTINATION_ID);
    // Country ids alone use the legacy-aware reader, which also accepts a single value stored as a
    // String instead of a list.
    filterCountryId = getArrayListIntegerWithLegacySupport(BranchAttributes.PARAM_FILTER_COUNTRY_ID);
    filterPackstation = getInteger(BranchAttributes.PARAM_FILTER_PACKSTATION);
    filterParcelServiceId = getArrayListInteger(BranchAttributes.PARAM_FILTER_PARCEL_SERVICE_ID);
    filterPspId = getArrayListInteger(BranchAttributes.PARAM_FILTER_PSP_ID);
    filterExpress = getInteger(BranchAttributes.PARAM_FILTER_EXPRESS);
    filterTypeOfOrder = getInteger(BranchAttributes.PARAM_FILTER_TYPE_OF_ORDER);
    // filterDate and filterTypeOfOrder have no setters, so this constructor is the only place they
    // are assigned.
    filterDate = getDateFilterObject(BranchAttributes.PARAM_FILTER_DATE);
    filterWarehouseId = getInteger(BranchAttributes.PARAM_FILTER_WAREHOUSE_ID);
    filterInvoiceAmount = getCombinedFilterObject(BranchAttributes.PARAM_FILTER_INVOICE_AMOUNT);
    filterShippingCosts = getCombinedFilterObject(BranchAttributes.PARAM_FILTER_SHIPPING_COSTS);
    filterWeight = getCombinedFilterObject(BranchAttributes.PARAM_FILTER_WEIGHT);
    filterCustomerClassId = getArrayListInteger(BranchAttributes.PARAM_FILTER_CUSTOMER_CLASS_ID);
    filterOrderItemQuantity = getSimpleComparatorFilter(BranchAttributes.PARAM_FILTER_ORDER_ITEM_QUANTITY);
    filterCumulatedItemQuantity = getSimpleComparatorFilter(BranchAttributes.PARAM_FILTER_CUMULATED_ITEM_QUANTITY);
    filterSepaMandateAvailable = getInteger(BranchAttributes.PARAM_FILTER_SEPA_MANDATE_AVAILABLE);
    filterSepaDebitMethod = getString(BranchAttributes.PARAM_FILTER_SEPA_DEBIT_METHOD);
    filterSepaPaymentMethod = getString(BranchAttributes.PARAM_FILTER_SEPA_PAYMENT_METHOD);
    filterSepaIsFirstDebit = getInteger(BranchAttributes.PARAM_FILTER_SEPA_IS_FIST_DEBIT);
    filterContainsIbanAndBic = getInteger(BranchAttributes.PARAM_FILTER_CONTAINS_IBAN_AND_BIC);
    filterSerialnumber = getInteger(BranchAttributes.PARAM_FILTER_SERIAL_NUMBER);
    filterEmail = getInteger(BranchAttributes.PARAM_FILTER_EMAIL);
  }

  /**
   * The raw entry, possibly null, goes straight to the validation helper, so conversion and null
   * handling are the helper's for all three single-value readers.
   */
  private Integer getInteger(BranchAttributes param)
  {
    return PlentyLogisticValidationHelper.getInteger(configuration.get(param.getKey()));
  }

  private String getString(BranchAttributes param)
  {
    return PlentyLogisticValidationHelper.getString(configuration.get(param.getKey()));
  }

  private Double getDouble(BranchAttributes param)
  {
    return PlentyLogisticValidationHelper.getDouble(configuration.get(param.getKey()));
  }

  private LinkedList<Double> getArrayListDouble(BranchAttributes param)
  {
    // The null check guards the toString call; the list helper parses the value's text form, so a
    // stored list and a String with the same text give the same result.
    if (configuration.get(param.getKey()) != null)
    {
      return PlentyLinkedListHelper.getArrayListDouble(configuration.get(param.getKey()).toString());
    }
    return null;
  }

  private LinkedList<Integer> getArrayListInteger(BranchAttributes param)
  {
    // Same pattern as the Double reader: null for an absent key, otherwise the value's text form
    // is parsed into Integers.
    if (configuration.get(param.getKey()) != null)
    {
      return PlentyLinkedListHelper.getArrayListInteger(configuration.get(param.getKey()).toString());
    }
    return null;
  }

  private LinkedList<Integer> getArrayListIntegerWithLegacySupport(BranchAttributes param)
  {
    if (configuration.get(param.getKey()) != null)
    {
      Object value = configuration.get(param.getKey());
      
      // A String value is the older single-number form: for example "12" becomes the one-element
      // list [12]. When the helper yields no Integer, the result is null rather than an empty
      // list.
      if (value instanceof String)
      {
        /**
         * add support to the old filter field, save a basic Integer filter.
         */
        Integer intValue = PlentyLogisticValidationHelper.getInteger(configuration.get(param.getKey()));
        
        if (intValue != null)
        {
          LinkedList<Integer> arrayList = new LinkedList<Integer>();
          arrayList.add(intValue);
          return arrayList;
        } 
        
        return null;
      }
      else
      {
        // Any other type, such as a list, is parsed from its text form exactly as
        // getArrayListInteger does.
        return PlentyLinkedListHelper.getArrayListInteger(configuration.get(param.getKey()).toString());
      }
    }
    return null;
  }
  
  /**
   * Accepts three stored shapes: a numeric String, an Integer, or anything else, which is treated
   * as a settings map.
   */
  private SimpleComparatorFilter getSimpleComparatorFilter(BranchAttributes param)
  {
    if (configuration.get(param.getKey()) != null)
    {
      Object filterSettings = configuration.get(param.getKey());
      if (filterSettings instanceof String)
      {
        // new Integer throws NumberFormatException for non-numeric text such as "abc", and that
        // exception escapes this bean's constructor; "4" gives the same filter as the Integer 4.
        return new SimpleComparatorFilter(new Integer((String)filterSettings));
      }
      else if (filterSettings instanceof Integer)
      {
        return new SimpleComparatorFilter((Integer) filterSettings);
      }
      else
      {
        // Any other shape, for example a nested map from parsed JSON, is converted to a
        // String-keyed map and handed to the filter's map constructor.
        return new SimpleComparatorFilter(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(filterSettings));
      }
    }
    return null;
  }
  
  /**
   * Shared by invoice amount, shipping costs and weight: null for an absent key, otherwise the
   * value is converted to a String-keyed map for CombinedFilterObject.
   */
  private CombinedFilterObject getCombinedFilterObject(BranchAttributes param)
  {
    if (configuration.get(param.getKey()) != null)
    {
      return new CombinedFilterObject(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(configuration.get(param.getKey())));
    }
    return null;
  }
  
  
  /**
   * Same as getCombinedFilterObject, but the converted map builds a DateFilterObject.
   */
  private DateFilterObject getDateFilterObject(BranchAttributes param)
  {
    if (configuration.get(param.getKey()) != null)
    {
      return new DateFilterObject(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(configuration.get(param.getKey())));
    }
    return null;
  }
  

  public Integer getTargetActionId()
  {
    return targetActionId;
  }

  /**
   * Setters change only the parsed field and never write back into configuration, so the two can
   * diverge after a set.
   */
  public void setTargetActionId(Integer targetActionId)
  {
    this.targetActionId = targetActionId;
  }

  public String getConditionType()
  {
    return conditionType;
  }

  public void setConditionType(String conditionType)
  {
    this.conditionType = conditionType;
  }

  public String getOrderItemsStatus()
  {
    return orderItemsStatus;
  }

  public void setOrderItemsStatus(String orderItemsStatus)
  {
    this.orderItemsStatus = orderItemsStatus;
  }

  public Double getFilterOrderStatus()
  {
    return filterOrderStatus;
  }

  public void setFilterOrderStatus(Double filterOrderStatus)
  {
    this.filterOrderStatus = filterOrderStatus;
  }

  public Integer getFilterUserId()
  {
    return filterUserId;
  }

  public void setFilterUserId(Integer filterUserId)
  {
    this.filterUserId = filterUserId;
  }

  /**
   * List getters return the stored list itself, not a copy, so a caller that changes it changes
   * this bean.
   */
  public LinkedList<Double> getFilterReferrer()
  {
    return filterReferrer;
  }

  public void setFilterReferrer(LinkedList<Double> filterReferrer)
  {
    this.filterReferrer = filterReferrer;
  }

  public LinkedList<Integer> getFilterMultishopId()
  {
    return filterMultishopId;
  }

  public void setFilterMultishopId(LinkedList<Integer> filterMultishopId)
  {
    this.filterMultishopId = filterMultishopId;
  }

  public Integer getFilterGoodIssueStatus()
  {
    return filterGoodIssueStatus;
  }

  public void setFilterGoodIssueStatus(Integer filterGoodIssueStatus)
  {
    this.filterGoodIssueStatus = filterGoodIssueStatus;
  }

  public Integer getFilterPaymentStatus()
  {
    return filterPaymentStatus;
  }

  public void setFilterPaymentStatus(Integer filterPaymentStatus)
  {
    this.filterPaymentStatus = filterPaymentStatus;
  }

  public LinkedList<Integer> getFilterMopId()
  {
    return filterMopId;
  }

  public void setFilterMopId(LinkedList<Integer> filterMopId)
  {
    this.filterMopId = filterMopId;
  }

  public Integer getFilterOrderFlag()
  {
    return filterOrderFlag;
  }

  public void setFilterOrderFlag(Integer filterOrderFlag)
  {
    this.filterOrderFlag = filterOrderFlag;
  }

  public Integer getFilterShippingDestinationId()
  {
    return filterShippingDestinationId;
  }

  public void setFilterShippingDestinationId(Integer filterShippingDestinationId)
  {
    this.filterShippingDestinationId = filterShippingDestinationId;
  }

  public LinkedList<Integer> getFilterCountryId()
  {
    return filterCountryId;
  }

  public void setFilterCountryId(LinkedList<Integer> filterCountryId)
  {
    this.filterCountryId = filterCountryId;
  }

  public Integer getFilterPackstation()
  {
    return filterPackstation;
  }

  public void setFilterPackstation(Integer filterPackstation)
  {
    this.filterPackstation = filterPackstation;
  }

  public LinkedList<Integer> getFilterParcelServiceId()
  {
    return filterParcelServiceId;
  }

  public void setFilterParcelServiceId(LinkedList<Integer> filterParcelServiceId)
  {
    this.filterParcelServiceId = filterParcelServiceId;
  }

  public LinkedList<Integer> getFilterPspId()
  {
    return filterPspId;
  }

  public void setFilterPspId(LinkedList<Integer> filterPspId)
  {
    this.filterPspId = filterPspId;
  }

  public Integer getFilterExpress()
  {
    return filterExpress;
  }

  public void setFilterExpress(Integer filterExpress)
  {
    this.filterExpress = filterExpress;
  }

  public Integer getCollectedItemQuantity()
  {
    return collectedItemQuantity;
  }

  public void setCollectedItemQuantity(Integer collectedItemQuantity)
  {
    this.collectedItemQuantity = collectedItemQuantity;
  }

  /**
   * Null when the filterDate key was absent; callers must check before use.
   */
  public DateFilterObject getFilterDate()
  {
    return filterDate;
  }

  /**
   * Set only in the constructor; no setter exists for this field.
   */
  public Integer getFilterTypeOfOrder()
  {
    return filterTypeOfOrder;
  }
  
  public Integer getFilterSepaMandateAvailable()
  {
    return filterSepaMandateAvailable;
  }

  public void setFilterSepaMandateAvailable(Integer filterSepaMandateAvailable)
  {
    this.filterSepaMandateAvailable = filterSepaMandateAvailable;
  }

  public String getFilterSepaDebitMethod()
  {
    return filterSepaDebitMethod;
  }

  public void setFilterSepaDebitMethod(String filterSepaDebitMethod)
  {
    this.filterSepaDebitMethod = filterSepaDebitMethod;
  }

  public String getFilterSepaPaymentMethod()
  {
    return filterSepaPaymentMethod;
  }

  public void setFilterSepaPaymentMethod(String filterSepaPaymentMethod)
  {
    this.filterSepaPaymentMethod = filterSepaPaymentMethod;
  }

  public Integer getFilterSepaIsFirstDebit()
  {
    return filterSepaIsFirstDebit;
  }

  public void setFilterSepaIsFirstDebit(Integer filterSepaIsFirstDebit)
  {
    this.filterSepaIsFirstDebit = filterSepaIsFirstDebit;
  }

  public Integer getFilterContainsIbanAndBic()
  {
    return filterContainsIbanAndBic;
  }

  public void setFilterContainsIbanAndBic(Integer filterContainsIbanAndBic)
  {
    this.filterContainsIbanAndBic = filterContainsIbanAndBic;
  }

  public Integer getFilterSerialnumber()
  {
    return filterSerialnumber;
  }

  public void setFilterSerialnumber(Integer filterSerialnumber)
  {
    this.filterSerialnumber = filterSerialnumber;
  }

  public CombinedFilterObject getFilterInvoiceAmount()
  {
    return filterInvoiceAmount;
  }

  public void setFilterInvoiceAmount(CombinedFilterObject filterInvoiceAmount)
  {
    this.filterInvoiceAmount = filterInvoiceAmount;
  }

  public CombinedFilterObject getFilterShippingCosts()
  {
    return filterShippingCosts;
  }

  public void setFilterShippingCosts(CombinedFilterObject filterShippingCosts)
  {
    this.filterShippingCosts = filterShippingCosts;
  }

  public CombinedFilterObject getFilterWeight()
  {
    return filterWeight;
  }

  public void setFilterWeight(CombinedFilterObject filterWeight)
  {
    this.filterWeight = filterWeight;
  }

  public LinkedList<Integer> getFilterCustomerClassId()
  {
    return filterCustomerClassId;
  }

  public void setFilterCustomerClassId(LinkedList<Integer> filterCustomerClassId)
  {
    this.filterCustomerClassId = filterCustomerClassId;
  }
  
  /**
   * Returns the same map instance the bean holds, not a copy.
   */
  public LinkedHashMap<String, Object> getConfiguration()
  {
    return configuration;
  }

  /**
   * Replacing the map re-reads no field; the parsed values still come from the map given to the
   * constructor.
   */
  public void setConfiguration(LinkedHashMap<String, Object> configuration)
  {
    this.configuration = configuration;
  }

  /**
   * Null when the key was absent; a present value may have come from a String, an Integer or a
   * map, as getSimpleComparatorFilter shows.
   */
  public SimpleComparatorFilter getFilterOrderItemQuantity()
  {
    return filterOrderItemQuantity;
  }

  public void setFilterOrderItemQuantity(SimpleComparatorFilter filterOrderItemQuantity)
  {
    this.filterOrderItemQuantity = filterOrderItemQuantity;
  }

  public SimpleComparatorFilter getFilterCumulatedItemQuantity()
  {
    return filterCumulatedItemQuantity;
  }

  public void setFilterCumulatedItemQuantity(SimpleComparatorFilter filterCumulatedItemQuantity)
  {
    this.filterCumulatedItemQuantity = filterCumulatedItemQuantity;
  }

  public Integer getFilterWarehouseId()
  {
    return filterWarehouseId;
  }

  public void setFilterWarehouseId(Integer filterWarehouseId)
  {
    this.filterWarehouseId = filterWarehouseId;
  }

  public Integer getFilterEmail()
  {
    return filterEmail;
  }

  public void setFilterEmail(Integer filterEmail)
  {
    this.filterEmail = filterEmail;
  }

  /**
   * Read with getString under registerItemsSelectedOrder; like the other setters, setting it
   * leaves configuration unchanged.
   */
  public String getRegisterItemsSelectedOrder()
  {
    return registerItemsSelectedOrder;
  }

  public void setRegisterItemsSelectedOrder(String registerItemsSelectedOrder)
  {
    this.registerItemsSelectedOrder = registerItemsSelectedOrder;
  }

}
