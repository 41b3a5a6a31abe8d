/*
 * Builds a date filter from a parameter map: a date type, a list of named date selections, and an
 * optional explicit from/to range. The constructor resolves the type and each selection key
 * through the enums' getEntryByKey lookups and parses the range strings into Calendar values.
 * validate then decides whether enough of this was supplied to apply the filter.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.filters_objects;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.model.filter.ResultObject;
import com.calrilor.host.logistic.core.logistic.model.filter.values.DateSelection;
import com.calrilor.host.logistic.core.logistic.model.filter.values.DateType;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.utils.DateUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class DateFilterObject {

    public static final String PARAM_DATE_TYPE = "dateType";
    public static final String PARAM_DATE_SELECTION = "dateSelection";
    public static final String PARAM_DATE_FROM = "dateFrom";
    public static final String PARAM_DATE_TO = "dateTo";

    private DateType dateType = null;
    private LinkedList<DateSelection> dateSelections = new LinkedList<DateSelection>();
    private Calendar dateFrom = null;
    private Calendar dateTo = null;

    public DateFilterObject(LinkedHashMap<String, Object> params) {
        String dateTypeValue = PlentyLogisticValidationHelper.getString(params.get(PARAM_DATE_TYPE));
        this.dateType = DateType.getEntryByKey(dateTypeValue);

        // The selection parameter is read as a map whose values are the selection keys, and its
        // own keys are ignored. Entries for which getEntryByKey returns null are skipped, so the
        // list holds only resolved selections, in map order.
        LinkedHashMap<String, Object> dateSelectionMap = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(params.get(PARAM_DATE_SELECTION));
        for (Object selectionEntry : dateSelectionMap.values()) {
            String selectionKey = PlentyLogisticValidationHelper.getString(selectionEntry);
            DateSelection dateSelection = DateSelection.getEntryByKey(selectionKey);
            if (dateSelection != null) {
                this.dateSelections.add(dateSelection);
            }
        }

        // Both range bounds must be written as a four-digit year, a two-digit month and a
        // two-digit day, separated by hyphens.
        String datePattern = "yyyy-MM-dd";
        String formattedDateFromStr = PlentyLogisticValidationHelper.getString(params.get(PARAM_DATE_FROM));
        String formattedDateToStr = PlentyLogisticValidationHelper.getString(params.get(PARAM_DATE_TO));

        // A null, empty or whitespace-only string leaves the bound null instead of being parsed;
        // each bound is handled independently.
        if (formattedDateFromStr != null && !formattedDateFromStr.trim().isEmpty()) {
            this.dateFrom = DateUtils.getDateFromFormattedString(formattedDateFromStr, datePattern);
        }
        if (formattedDateToStr != null && !formattedDateToStr.trim().isEmpty()) {
            this.dateTo = DateUtils.getDateFromFormattedString(formattedDateToStr, datePattern);
        }
    }

    public boolean validate() {
        ResultObject result = new ResultObject();
        // Valid means a date type plus either at least one selection or both range bounds. A
        // single bound does not count: dateFrom set with dateTo missing and no selections gives
        // false.
        boolean targetDateExists = !this.dateSelections.isEmpty() || (this.dateFrom != null && this.dateTo != null);
        result.update((this.dateType != null && targetDateExists));
        return result.getResultOrFalseOnNull();
    }

    public DateType getDateType() {
        return this.dateType;
    }

    public LinkedList<DateSelection> getDateSelections() {
        return this.dateSelections;
    }

    public Calendar getDateFrom() {
        return this.dateFrom;
    }

    public Calendar getDateTo() {
        return this.dateTo;
    }
}
