/*
 * Reads two comparator/value pairs from a parameter map keyed by the PARAM_ constants and exposes
 * them through getters. The constructor converts each raw entry with the validation helper, and
 * turns comparator ids into ComparatorTypes through getTypeById. validate then reports whether the
 * first pair is usable.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.filters_objects;

import com.calrilor.host.logistic.core.logistic.model.filter.ResultObject;
import com.calrilor.host.logistic.core.logistic.model.filter.values.ComparatorTypes;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class CombinedFilterObject {

    public static final String PARAM_COMPARATOR_1 = "comparator1";
    public static final String PARAM_COMPARATOR_2 = "comparator2";
    public static final String PARAM_VALUE_1 = "value1";
    public static final String PARAM_VALUE_2 = "value2";

    private ComparatorTypes comparator1;
    private ComparatorTypes comparator2;
    private Double value1;
    private Double value2;

    public CombinedFilterObject(LinkedHashMap<String, Object> params) {
        this.comparator1 = ComparatorTypes.getTypeById(PlentyLogisticValidationHelper.getInteger(params.get(PARAM_COMPARATOR_1)));
        this.comparator2 = ComparatorTypes.getTypeById(PlentyLogisticValidationHelper.getInteger(params.get(PARAM_COMPARATOR_2)));
        this.value1 = PlentyLogisticValidationHelper.getDouble(params.get(PARAM_VALUE_1));
        this.value2 = PlentyLogisticValidationHelper.getDouble(params.get(PARAM_VALUE_2));
    }

    /**
     * Only the first pair is required here. comparator2 and value2 are read but never checked, so
     * a filter with just comparator1 and value1 set passes.
     */
    public boolean validate() {
        ResultObject result = new ResultObject();
        result.update((this.comparator1 != null && this.value1 != null));
        return result.getResultOrFalseOnNull();
    }

    public ComparatorTypes getComparator1() {
        return this.comparator1;
    }

    public ComparatorTypes getComparator2() {
        return this.comparator2;
    }

    public Double getValue1() {
        return this.value1;
    }

    public Double getValue2() {
        return this.value2;
    }
}
