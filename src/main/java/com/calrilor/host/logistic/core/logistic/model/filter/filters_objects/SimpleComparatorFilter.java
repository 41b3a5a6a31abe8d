/*
 * Holds one comparator and one integer value. They are either read from a parameter map under the
 * CFG_KEY_ constants or given directly through the second constructor, and validate requires both
 * to be non-null.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.filters_objects;

import com.calrilor.host.logistic.core.logistic.model.filter.ResultObject;
import com.calrilor.host.logistic.core.logistic.model.filter.values.ComparatorTypes;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class SimpleComparatorFilter {

    public static final String CFG_KEY_COMPARATOR = "comparator";
    public static final String CFG_KEY_VALUE = "value";

    private ComparatorTypes comparator;
    private Integer value;

    public SimpleComparatorFilter(LinkedHashMap<String, Object> params) {
        this.comparator = ComparatorTypes.getTypeById(PlentyLogisticValidationHelper.getInteger(params.get(CFG_KEY_COMPARATOR)));
        this.value = PlentyLogisticValidationHelper.getInteger(params.get(CFG_KEY_VALUE));
    }

    /**
     * Fixes the comparator to EQ, so a filter built this way always describes an equality check
     * against the given value. A null value still makes validate return false.
     */
    public SimpleComparatorFilter(Integer value) {
        this.value = value;
        this.comparator = ComparatorTypes.EQ;
    }

    public boolean validate() {
        ResultObject result = new ResultObject();
        result.update((this.comparator != null && this.value != null));
        return result.getResultOrFalseOnNull();
    }

    public ComparatorTypes getComparator() {
        return this.comparator;
    }

    public Integer getValue() {
        return this.value;
    }
}
